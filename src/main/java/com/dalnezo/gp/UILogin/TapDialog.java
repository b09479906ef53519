/*
 * Starts LoadingTapActivity from the given activity as soon as it is constructed, keeping that
 * activity in a static field.
 */
package com.dalnezo.gp.UILogin;

import android.app.Activity;
import android.content.Intent;

import com.dalnezo.gp.SdkTool.LoadingTapActivity;

public class TapDialog {

	private static Activity mActivity;

	public TapDialog(Activity activity) {
		mActivity = activity;
		initPay();
	}

	public void initPay() {
		Intent intent = new Intent(mActivity, LoadingTapActivity.class);
		mActivity.startActivity(intent);
	}

}
