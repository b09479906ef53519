/*
 * Must be started after setOnWebPayListener, with the order fields as string extras. It shows only
 * a progress wheel, and the server's answer, delivered on the main thread, picks which listener
 * method runs before the page closes.
 */
package com.dalnezo.gp.SdkTool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalnezo.gp.UILogin.MProgressWheel;
import com.dalnezo.gp.listenerCallback.OnWebPayCallbackListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one order, from its extras, to the server's pay route while a progress wheel shows, then
 * reports the answer to the listener last set and finishes.
 */
public class LoadingActivty extends Activity {
    /**
     * Static, so the listener last set serves every later page until it is replaced.
     */
    private static OnWebPayCallbackListener mOnWebPayListener;

    public static void setOnWebPayListener(OnWebPayCallbackListener listener) {
        mOnWebPayListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new MProgressWheel(this));
        Intent intent = getIntent();
        Map<String, String> order = new HashMap<>();
        for (String key : new String[]{"userId", "serverId", "roleId", "cpOrderId", "cText", "Sku", "type"}) {
            // Absent extras are left out of the form rather than sent empty.
            if (intent.hasExtra(key)) {
                order.put(key, intent.getStringExtra(key));
            }
        }
        DalnezoUtil.getInstance().request("pay", order, (JSONObject json) -> {
            if (DalnezoUtil.isOk(json)) {
                // spaceInfoOpen is false when the answer does not have it.
                mOnWebPayListener.onWebPaySuccessful(json.optBoolean("spaceInfoOpen"));
            } else {
                mOnWebPayListener.onWebPayFailed(DalnezoUtil.errorOf(json));
            }
            // The page closes after either outcome, a failed call included.
            finish();
        });
    }
}
