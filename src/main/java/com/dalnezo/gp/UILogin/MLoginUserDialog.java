/*
 * Builds a full-screen login dialog from resources looked up by name and shows it as soon as it is
 * constructed. The button sends the trimmed account and the raw password to the shared DalnezoUtil
 * instance under the "login" route. The JSON answer then decides which of the two listener calls
 * is made.
 */
package com.dalnezo.gp.UILogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.dalnezo.gp.SdkTool.DalnezoUtil;
import com.dalnezo.gp.SdkTool.MResource;
import com.dalnezo.gp.listenerCallback.OnFloatLintener;
import com.dalnezo.gp.listenerCallback.OnLoginCallbackListener;
import com.dalnezo.usdklib.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The login dialog: account, password and a login button. An empty field is refused with a
 * message and no request. A login the server accepts stores the user id as "paysdkUid" and the
 * session as "sessionId" in the prefs "LoginCount", closes the dialog and reports
 * onLoginSuccessful; a refused one reports onLoginFailed and leaves the dialog open.
 */
public class MLoginUserDialog {

	private final Activity mActivity;
	private final OnLoginCallbackListener mOnLoginListener;
	private final Dialog mDialog;

	public MLoginUserDialog(Activity activity, OnLoginCallbackListener onLoginListener, OnFloatLintener onFloatLintener) {
		mActivity = activity;
		mOnLoginListener = onLoginListener;
		// A style name that does not resolve gives id 0 here.
		mDialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"));
		mDialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_login"));
		// The back key cannot close the dialog, so it only goes away through the dismiss after a
		// successful login.
		mDialog.setCancelable(false);
		EditText account = mDialog.findViewById(R.id.login_account);
		EditText password = mDialog.findViewById(R.id.login_password);
		// Only the account is trimmed: " alice " is sent as "alice", but spaces in the password
		// are kept.
		mDialog.findViewById(R.id.btn_login).setOnClickListener(
				v -> login(account.getText().toString().trim(), password.getText().toString()));
		mDialog.show();
	}

	private void login(String account, String password) {
		// The check runs after trimming, so an account made only of spaces counts as empty.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			Toast.makeText(mActivity, R.string.login_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("account", account);
		params.put("password", password);
		DalnezoUtil.getInstance().request("login", params, json -> {
			if (!DalnezoUtil.isOk(json)) {
				// The failure text comes from the server's answer through errorOf, and the dialog
				// stays open for another try.
				mOnLoginListener.onLoginFailed(DalnezoUtil.errorOf(json));
				return;
			}
			// optString gives "" for a missing key, so a success without ids stores and reports
			// empty strings.
			String userId = json.optString("userId");
			String sessionId = json.optString("sessionId");
			// The prefs are written before dismiss and the callback, so a listener that reads
			// "paysdkUid" or "sessionId" already sees the new values.
			mActivity.getSharedPreferences("LoginCount", Context.MODE_PRIVATE).edit()
					.putString("paysdkUid", userId).putString("sessionId", sessionId).apply();
			mDialog.dismiss();
			mOnLoginListener.onLoginSuccessful(userId, json.optString("sdk"), sessionId);
		});
	}
}
