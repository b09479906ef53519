/*
 * Resolves resource ids at run time from a type and a name in the app's own package, instead of
 * through compiled R fields.
 */
package com.dalnezo.gp.SdkTool;

import android.content.Context;

public class MResource {
    /**
     * The id of the app's resource of the given type ("style", "layout", ...) and name, or 0 when
     * there is none.
     */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
