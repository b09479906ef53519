/*
 * Collects a payment request from the caller and starts LoadingActivty with the order fields
 * passed as intent extras. The constructor stores the web-pay listener and activity in static
 * fields and reads the saved user id from the "LoginCount" preferences. It then saves the order
 * fields and calls initPay at once. initUI is a separate path: it shows a full-screen dialog that
 * cannot be cancelled. Its two image buttons start the same activity with an extra "type" of
 * "alipay" or "weixin". Because the activity, dialog and listener are static, each new instance
 * replaces them for every instance.
 */
package com.dalnezo.gp.UILogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnezo.gp.SdkTool.LoadingActivty;
import com.dalnezo.gp.SdkTool.LogTools;
import com.dalnezo.gp.SdkTool.MResource;
import com.dalnezo.gp.SdkTool.DalnezoUtil;
import com.dalnezo.gp.listenerCallback.OnFloatLintener;
import com.dalnezo.gp.listenerCallback.OnLoginCallbackListener;
import com.dalnezo.gp.listenerCallback.OnWebPayCallbackListener;
import com.dalnezo.usdklib.R;

public class PayDialog {

	private LinearLayout layoutLogin;
	private static Activity mActivity;
	
	public static final int LOGIN_REQUESTCODE = 1;
	public static int LOGIN_RESULTCODE = 2;
	boolean enableButtons;
	private Message msg;
	private SharedPreferences preferences;
	private String Login_password;
	private String Login_name;
	private String FBAPP_ID;
	private String title;
	private String message;
	// facebook
	private String facebookUrl;
	private SharedPreferences sp;

	private String isOpen;
	private String GAME_ID;
	private String CLIENT_SECRET ;
	private String btn;
	private OnFloatLintener onFloatLintener;
	private String deviceId;
	private String zeName = "";
	 private static Dialog mDialog;
	private TextView registeredTv;
	private static Dialog regMDialog;
	private MProgressWheel progressWheel;
	private String sdkUid;
	private boolean flag1, flag2, flag3;
	  
	private static OnLoginCallbackListener mOnLoginListener;
	private static OnWebPayCallbackListener mOnWebPayListener;
	public ImageView alipay;
	public Button btn_cancel;
	public ImageView weixin;
	public String sdkUserId;
	private static Dialog verfiyDialog;
	private static Dialog verifyDialogDoData;
	public  String mServerId;
	public  String mRoleId;
	public  String mCporderId;
	public  String mSku;
	public  String mCtext;

	/**
	 * 保存支付参数并启动支付页面，监听为空时不启动
	 * 
	 * @param activity
	 */
	public PayDialog(Activity activity,String serverId,String roleId,String cpOrderId,String sku,String cText,
			OnWebPayCallbackListener onWebPayListener) {
		// The listener is assigned before the null check, so a null listener still overwrites the
		// static one. The constructor then returns with the order fields unset and starts nothing.
		mOnWebPayListener = onWebPayListener;
		mActivity = activity;
		
		if (mOnWebPayListener == null) {
			LogTools.d("mOnWebPayListener 监听失败");
			return ;
		}else{
			sp = activity.getSharedPreferences("LoginCount", Context.MODE_PRIVATE);
			// The default is an empty string when no "paysdkUid" was stored, and that value is
			// sent as userId unchanged.
			sdkUid = sp.getString("paysdkUid", "");
			mServerId= serverId;
			mRoleId =roleId;
			mCporderId = cpOrderId;
			mSku = sku;
			mCtext =cText;
			// initPay reads every field set above, so it must run after them.
			initPay();
		}
	}

	public void initPay() {
		
		// The listener is handed to LoadingActivty statically before the start, since the intent
		// carries only strings.
		LoadingActivty.setOnWebPayListener(mOnWebPayListener);
		
		Intent intent = new Intent(mActivity, LoadingActivty.class);
		intent.putExtra("userId" , sdkUid);
		intent.putExtra("serverId" , mServerId);
		intent.putExtra("roleId" , mRoleId);
		intent.putExtra("cpOrderId" , mCporderId);
		intent.putExtra("cText" , mCtext);
		intent.putExtra("Sku" , mSku);
		// Unlike the chooser buttons in initUI, this launch sets no "type" extra.
		mActivity.startActivity(intent);
	}
	public void initUI() {
		// This relies on mActivity and sdkUid having been set by a constructor that received a
		// non-null listener.
		preferences = mActivity.getSharedPreferences("LoginCount", Context.MODE_PRIVATE);
		DalnezoUtil.getInstance().changeLang(mActivity);
		// Style, animation and layout ids are looked up by name at runtime through MResource
		// rather than taken from R.
		mDialog = new Dialog(mActivity, MResource.getIdByName(mActivity,
				"style", "Dialog_Fullscreen"));
		mDialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(mActivity, "style", "dialogAnim");
		
		mDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 设置无title
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(MResource.getIdByName(mActivity, "layout",
				"pay_choose"));
		// Since the dialog cannot be cancelled, only the cancel button or a payment choice closes
		// it.
		mDialog.setCancelable(false);
		mDialog.show();

		// findViewById only works after setContentView, so these lookups must follow it.
		btn_cancel = mDialog.findViewById(R.id.btn_cancel);
		alipay = mDialog.findViewById(R.id.alipay);
		weixin = mDialog.findViewById(R.id.weixin);

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		alipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The alipay handler dismisses before starting the activity, while the weixin
				// handler starts first and dismisses afterwards; either way the dialog ends up
				// closed.
				mDialog.dismiss();
				Intent intent = new Intent(mActivity, LoadingActivty.class);
				intent.putExtra("userId", sdkUid);

				intent.putExtra("serverId" , mServerId); 
				intent.putExtra("roleId" , mRoleId);
				intent.putExtra("type", "alipay");
				intent.putExtra("cpOrderId" , mCporderId);
				intent.putExtra("cText" , mCtext);
				intent.putExtra("Sku" , mSku);
				mActivity.startActivity(intent);
			}
		});

		weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mActivity, LoadingActivty.class);
				intent.putExtra("userId", sdkUid);
				intent.putExtra("serverId" , mServerId);
				intent.putExtra("type", "weixin");
				intent.putExtra("cpOrderId" , mCporderId);
				intent.putExtra("roleId" , mRoleId);
				intent.putExtra("cText" , mCtext);
				intent.putExtra("Sku" , mSku);
				mActivity.startActivity(intent);
				mDialog.dismiss();
			}
		});

	}

}
