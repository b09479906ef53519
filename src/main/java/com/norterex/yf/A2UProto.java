/*
 * Holds one message for Unity: an operation name plus an ordered list of string arguments. The
 * activity builds it through the Create factories and serializes it to JSON.
 */
package com.norterex.yf;

import java.util.ArrayList;
import java.util.List;

public class A2UProto {
    public String OpMethod="";
    public List<String> Param=new ArrayList<>();

    /**
     * Copies each vararg into a new list in call order, so the argument order becomes the index
     * order the receiver reads. For example, Create("a", "x", "y") gives Param ["x", "y"].
     */
    public static A2UProto Create( String opMethod, String... param) {
        A2UProto proto=new A2UProto();
        proto.setOpMethod(opMethod);
        List<String>lParam=new ArrayList<>();
        for (String s : param) {
            lParam.add(s);
        }
        proto.setParam(lParam);
        return proto;
    }

    /**
     * A call with only a name picks this overload over the varargs one, so Param keeps the empty
     * list from its field initializer.
     */
    public static A2UProto Create( String opMethod ){
        A2UProto proto=new A2UProto();
        proto.setOpMethod(opMethod);
        return proto;
    }

    public String getOpMethod() {
        return OpMethod;
    }

    public void setOpMethod(String opMethod) {
        OpMethod = opMethod;
    }

    public List<String> getParam() {
        return Param;
    }

    public void setParam(List<String> param) {
        Param = param;
    }
}
