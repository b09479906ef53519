/*
 * Checks the stored flag first and, when it is not set, builds a full-screen dialog. Its two
 * underlined text views open policy pages in LoadingPrivacy, and its two buttons decide between
 * success and fail. The listener is always told exactly once per call, at once when the flag is
 * set and otherwise after a button tap.
 */
package com.dalnezo.gp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.Window;
import android.widget.TextView;

import com.dalnezo.gp.SdkTool.LoadingPrivacy;
import com.dalnezo.gp.SdkTool.MResource;
import com.dalnezo.gp.listenerCallback.OnInitPrivacyListener;
import com.dalnezo.usdklib.R;

/**
 * The privacy dialog shown before the SDK starts. Agreeing is remembered as "isHasOpenLuanch" = "1"
 * in the prefs "LoginCount", the flag DalnezoSDK.initPrivacy reads, so later starts skip the
 * dialog. Declining reports fail() and leaves the app running.
 */
public class PrivacyAgreementManager {
    /**
     * Created eagerly with the class; it holds no fields, so every caller shares it.
     */
    private static final PrivacyAgreementManager instance = new PrivacyAgreementManager();

    public static PrivacyAgreementManager getInstance() {
        return instance;
    }

    public void showPrivacyDialog(Activity activity, OnInitPrivacyListener listener) {
        SharedPreferences sp = activity.getSharedPreferences("LoginCount", Context.MODE_PRIVATE);
        // Any stored value other than "1", or none at all, shows the dialog; with "1", success
        // runs before this method returns and no dialog is built.
        if ("1".equals(sp.getString("isHasOpenLuanch", "0"))) {
            listener.success();
            return;
        }
        Dialog dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"));
        dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_privacy"));
        // Not cancelable, so Back cannot dismiss it, and the dialog only closes through one of the
        // two buttons.
        dialog.setCancelable(false);
        link(activity, dialog.findViewById(R.id.privacy), "https://sdkapi.gamevendor.example/privacy_cn.html");
        link(activity, dialog.findViewById(R.id.privacy_share), "https://sdkapi.gamevendor.example/share_cn.html");
        dialog.findViewById(R.id.btn_no_agreee).setOnClickListener(view -> {
            dialog.dismiss();
            listener.fail();
        });
        dialog.findViewById(R.id.btn_agree).setOnClickListener(view -> {
            // commit writes synchronously, so the flag is already stored when success runs and
            // anything it starts will see it.
            sp.edit().putString("isHasOpenLuanch", "1").commit();
            dialog.dismiss();
            listener.success();
        });
        dialog.show();
    }

    private static void link(Activity activity, TextView view, String url) {
        view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Opens the page in LoadingPrivacy, passing the address in the "url" extra.
        view.setOnClickListener(v -> activity.startActivity(new Intent(activity, LoadingPrivacy.class).putExtra("url", url)));
    }
}
