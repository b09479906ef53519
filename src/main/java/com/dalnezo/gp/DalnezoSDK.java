/*
 * Wraps a game SDK's setup behind one process-wide object. sdkInitialize builds the single
 * instance, and its constructor starts and binds a floating-view service and a comment-view
 * service. It then sets up the TapTap login and ad SDKs, runs the helper utility's init and an
 * upgrade check, and reports the result to a stored init listener. initPrivacy shows a consent
 * dialog on first launch, keyed by a flag in the LoginCount preferences. Reward video ads go
 * through getSpaceInfo and showRewardVideoAd, which share a reward flag in the TapAdn preferences
 * to decide between success and failure when the ad closes; onResume, onStop and onDestroy show,
 * hide and tear down the service views.
 */
package com.dalnezo.gp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tapsdk.tapad.group.DirichletAdConfig;
import com.tapsdk.tapad.group.DirichletAdCustomController;
import com.tapsdk.tapad.group.DirichletAdManager;
import com.tapsdk.tapad.group.DirichletAdNative;
import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.DirichletSdk;
import com.tapsdk.tapad.group.ads.DirichletRewardVideoAd;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.dalnezo.gp.SdkTool.LoadingPrivacy;
import com.dalnezo.gp.SdkTool.LogTools;
import com.dalnezo.gp.SdkTool.MResource;
import com.dalnezo.gp.SdkTool.DalnezoButtonUtil;
import com.dalnezo.gp.SdkTool.DalnezoUtil;
import com.dalnezo.gp.UILogin.MLoginUserDialog;
import com.dalnezo.gp.UILogin.PayDialog;
import com.dalnezo.gp.listenerCallback.IFuntionCheck;
import com.dalnezo.gp.listenerCallback.OnFloatLintener;
import com.dalnezo.gp.listenerCallback.OnInitListener;
import com.dalnezo.gp.listenerCallback.OnInitPrivacyListener;
import com.dalnezo.gp.listenerCallback.OnInitSDKListener;
import com.dalnezo.gp.listenerCallback.OnLoginCallbackListener;
import com.dalnezo.gp.listenerCallback.OnMotivateCallback;
import com.dalnezo.gp.listenerCallback.OnUpGradeListener;
import com.dalnezo.gp.listenerCallback.OnVideoCallback;
import com.dalnezo.gp.listenerCallback.OnWebPayCallbackListener;
import com.dalnezo.gp.service.FloatViewService;
import com.dalnezo.gp.service.TapCommentViewService;
import com.dalnezo.gp.widget.FloatView;
import com.dalnezo.gp.widget.TapCommentView;
import com.dalnezo.usdklib.R;

/**
 * Most state is static or tied to the single instance, so sdkInitialize must be called first: the
 * sp field initializer reads mActivity while the constructor runs.
 */
public class DalnezoSDK {
    /**
     * Set in sdkInitialize and reset to null in onDestroy, so a later sdkInitialize or getInstance
     * builds a new instance.
     */
    private static DalnezoSDK instance;
    private static Dialog privacyDialog;
    private static Activity mActivity;
    private static Application mApp;
    public OnMotivateCallback callback;
    public OnVideoCallback videoCallback;
    /**
     * Gets success from the constructor after setup and again from initPrivacy. It gets fail from
     * the constructor on an exception, or when the user declines the privacy dialog.
     */
    private static OnInitSDKListener onSDKInit;

    private FloatViewService mFloatViewService;
    private TapCommentViewService mTapCommentViewService;
    public OnFloatLintener onFloatLintener;
    private DalnezoPay googlePay;
    private FloatView floatView;
    private TapCommentView tapCommentView;
    private LocationManager locationManager;
    private LocationListener locationListener;
    public boolean isFunctionChecked = false;
    public int taptap_video_id;
    public TextView privacy;
    public TextView privacy_share;
    public Button btn_agree;
    public Button btn_no_agreee;
    /**
     * Holds the first-launch flag read in initPrivacy: "0", which is also the default when the key
     * is absent, shows the dialog, and "1" skips it.
     */
    public String isHasOpenLuanch;
    /**
     * Field initializers run before the constructor body, so mActivity must already be set here;
     * sdkInitialize assigns it before calling the constructor.
     */
    private SharedPreferences sp = mActivity.getSharedPreferences("LoginCount", Context.MODE_PRIVATE);
    /** The context that bound both services; a later sdkInitialize may replace mActivity. */
    private final Context mBindContext;

    /**
     * The services are started as well as bound, so they keep running until destroy stops them.
     * Any exception from starting, binding or initSDK, such as a non-numeric media id parsed in
     * initTapADN, is caught and reported as fail instead of success.
     */
    public DalnezoSDK(Context mContext){
        mBindContext = mContext;
        try {
            final Intent mIntent = new Intent(mContext, FloatViewService.class);
            final Intent TapCommentService = new Intent(mContext, TapCommentViewService.class);
            mContext.startService(mIntent);
            mContext.startService(TapCommentService);
            // bindService returns at once; the service fields stay null until onServiceConnected
            // runs, so show and hide calls made before then do nothing.
            mContext.bindService(mIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            mContext.bindService(TapCommentService, mTapCommentServiceConnection, Context.BIND_AUTO_CREATE);
            initSDK(mContext);
            LogTools.i("SDK初始化完成回调结果======");
            // Success here only means the setup calls returned without throwing; asynchronous
            // results such as the ad SDK's init outcome are only logged.
            onSDKInit.success();
        } catch (Exception e) {
            LogTools.i("SDK初始化失败回调结果======");
            onSDKInit.fail();
        }
    }

    /**
     * The activity, application and listener are overwritten on every call, even when an instance
     * already exists. A second call therefore changes the activity used for dialogs and prefs, but
     * not the context the services were bound with. The second null check inside the lock stops
     * two racing threads from each running the constructor.
     */
    public static DalnezoSDK sdkInitialize(Activity mContext, Application mApp, OnInitSDKListener onInitListener){
        mActivity = mContext;
        onSDKInit = onInitListener;
        DalnezoSDK.mApp = mApp;
        if (instance == null) {
            synchronized (DalnezoSDK.class) {
                if (instance == null) {
                    instance = new DalnezoSDK(mActivity);
                    Log.d("yf_game","new DalnezoSDK========");
                }
            }
        }
        return instance;
    }

    /**
     * Rebuilds the instance from the last activity, application and listener passed to
     * sdkInitialize, for example after onDestroy has set instance to null.
     */
    public static DalnezoSDK getInstance() {
        if (instance == null) {
                synchronized (DalnezoSDK.class) {
                    if (instance == null) {
                        sdkInitialize(mActivity, mApp, onSDKInit);
                    }
                }
        }
        return instance;
    }
    /**
     * The permission argument is only a display label placed in the message text; nothing is
     * checked or requested here.
     */
    public static void showPermissionDialog(Context context, String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("权限申请");
        builder.setMessage("需要" + permission + "权限，请前往设置界面开启对应权限");

        // Cancel button
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // OK button to open application settings
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Open application settings
                goToAppSettings(context);
            }
        });
        builder.setCancelable(false); // Prevent dialog from being dismissed by touching outside or pressing back button
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens the system details page for this app's own package, using a package URI built from
     * getPackageName.
     */
    private static void goToAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 and above: start in a new, cleared task
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // Android 9 and below: start in a new task
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // NEW_TASK is set on both branches, which startActivity needs when the context is not an
        // Activity.
        context.startActivity(intent);
    }

    /**
     * Runs inside the constructor's try block, so any exception here becomes the fail callback.
     */
    public void initSDK(Context mContext){
        LogTools.w("----init---");
        DalnezoUtil.uInitialize(mContext);
        // An empty LOGINURL after uInitialize is taken to mean the utility was not set up, so
        // onResetUgameUtil runs before initUData uses it.
        if(TextUtils.isEmpty(DalnezoUtil.getInstance().LOGINURL)) {
            DalnezoUtil.getInstance().onResetUgameUtil(mContext);
            LogTools.k("没有实例化,强制实例化");
        }
        initUData(mContext);
        LogTools.k("___init iiuData 之后");
    }
    public void initPrivacy(Context context,OnInitPrivacyListener onInitPrivacyListener){
        sp = mActivity.getSharedPreferences("LoginCount", Context.MODE_PRIVATE);
        isHasOpenLuanch = sp.getString("isHasOpenLuanch", "0");
        // The dialog is built on mActivity, not the context argument. Its style and layout ids are
        // looked up by name through MResource at runtime.
        privacyDialog = new Dialog(mActivity,MResource.getIdByName(mActivity,"style", "Dialog_Fullscreen"));
        LogTools.k("mActivity === " + mActivity);
        LogTools.k("privacyDialog === " + privacyDialog);
        privacyDialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(mActivity,"style", "dialogAnim");
        privacyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        privacyDialog.setContentView(MResource.getIdByName(mActivity,"layout", "dialog_privacy"));
        privacyDialog.setCancelable(false);
        btn_no_agreee = privacyDialog.findViewById(R.id.btn_no_agreee);
        btn_agree = privacyDialog.findViewById(R.id.btn_agree);
        privacy = privacyDialog.findViewById(R.id.privacy);
        privacy_share = privacyDialog.findViewById(R.id.privacy_share);
        // setFlags replaces the paint's whole flag set with the underline flag alone.
        privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacy_share.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btn_no_agreee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSDKInit.fail();
                privacyDialog.dismiss();
                // System.exit ends the process right after fail and dismiss, so the listener's
                // fail handler has only that synchronous call to react in.
                System.exit(0);
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both links open LoadingPrivacy with the page address passed as the url extra;
                // the dialog stays open underneath.
                Intent intent = new Intent(mActivity, LoadingPrivacy.class);
                intent.putExtra("url","https://sdkapi.gamevendor.example/privacy_cn.html");
                mActivity.startActivity(intent);
            }
        });
        privacy_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, LoadingPrivacy.class);
                intent.putExtra("url","https://sdkapi.gamevendor.example/share_cn.html");
                mActivity.startActivity(intent);
            }
        });
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The privacy listener is told first. The flag is then written with commit, which
                // writes synchronously, so "1" is stored before the dialog closes and onSDKInit
                // succeeds.
                onInitPrivacyListener.success();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("isHasOpenLuanch", "1");
                editor.commit();
                 privacyDialog.dismiss();
                onSDKInit.success();
            }
        });
        // Trace: on first launch the default "0" shows the dialog and both callbacks wait for a
        // button. After agreeing, the stored "1" takes the else branch and both listeners succeed
        // at once with no UI.
        if(isHasOpenLuanch.equals("0")){
            privacyDialog.show();
        }else  {
            onInitPrivacyListener.success();
            onSDKInit.success();
        }
    }
    /**
     * A null context returns before any setup, so nothing is initialized. Otherwise the order is
     * TapTap, ads, language, key hash, utility init, then the upgrade check.
     */
    public void initUData(Context context){
        if (context == null) {
            return;
        }
        LogTools.d("initUData");
        initTapTap(context);
        initTapADN(context);
        DalnezoUtil.getInstance().changeLang(context);
        DalnezoUtil.getInstance().getKeyhash(context);
        // googlePay is set only when this callback runs; until then getUgamePay returns null, and
        // checkFailBill and onDestroy skip the payment work.
        DalnezoUtil.getInstance().init(context,new OnInitListener(){
             @Override
             public void initGooglePay(DalnezoPay ugamePay) {
                googlePay = ugamePay;
                LogTools.d("googlePay" + googlePay);
             }
        });
        // sdkCollect runs on both outcomes, so a failed upgrade check does not block it; only the
        // log text differs.
        DalnezoUtil.getInstance().getUpGradeGame(context,new OnUpGradeListener() {
                @Override
                public void success() {
                    LogTools.k("UgameSDK-initEd更新");
                    DalnezoUtil.getInstance().sdkCollect(context);

                }
                @Override
                public void faile() {
                    DalnezoUtil.getInstance().sdkCollect(context);
                    LogTools.k("UgameSDK-initEd失败");
                }
            }
        );
    }
    public void initTapTap(Context context)  {
        LogTools.w("initTapTap 开始=="+context);
        // Values are read by key through DalnezoUtil.getDatainfo; the token is masked in the log
        // whenever it is non-empty.
        String taptap_id = DalnezoUtil.getDatainfo(context,"TAPTAP_ID");
        String taptap_token = DalnezoUtil.getDatainfo(context,"TAPTAP_TOKEN");
        String taptap_url = DalnezoUtil.getDatainfo(context,"TAPTAP_URL");
        LogTools.d("taptap_id=="+taptap_id);
        LogTools.d("taptap_token=="+(TextUtils.isEmpty(taptap_token) ? "" : "***"));
        LogTools.d("taptap_url=="+taptap_url);
        TapTapSdk.init(context, new TapTapSdkOptions(taptap_id, taptap_token, 0));
    }
    public  void initTapADN(Context context)  {
        //初始化TAPTAP参数
        String taptap_id = DalnezoUtil.getDatainfo(context,"TAPTAP_ID");
        // TAPTAP_MEDIA_ID must be a decimal long: "12345" becomes 12345L. A missing or non-numeric
        // value throws NumberFormatException, which the constructor catches and reports as fail.
        long taptap_media_id = Long.parseLong(DalnezoUtil.getDatainfo(context,"TAPTAP_MEDIA_ID"));
        String taptap_media_name= DalnezoUtil.getDatainfo(context, "TAPTAP_MEDIA_NAME");
        String taptap_media_key = DalnezoUtil.getDatainfo(context,"TAPTAP_MEDIA_KEY");
        // The ad SDK is given the application context, not the context passed in.
        Context adn_context = context.getApplicationContext();
        LogTools.k("TAPADN media_id 参数======"+taptap_media_id);
        LogTools.k("TAPADN taptap_media_name 参数======"+taptap_media_name);
        LogTools.k("TAPADN taptap_media_key 参数======"+(TextUtils.isEmpty(taptap_media_key) ? "" : "***"));
        LogTools.k("TAPADN taptap_id 参数======"+taptap_id);
        // 创建配置
        DirichletAdConfig config = new DirichletAdConfig.Builder()
                .withMediaId(taptap_media_id)
                .withMediaName(taptap_media_name)
                .withMediaKey(taptap_media_key)
                .withTapClientId(taptap_id)
                .enableDebug(true)  // 开启调试模式
                .withCustomController(new DirichletAdCustomController() {
                    @Override
                    public boolean isCanUseLocation() { return true; } //可以获取地理位置信息

                    @Override
                    public boolean isCanUsePhoneState() { return true; } // 可以获取设备识别码

                    @Override
                    public boolean isCanUseAndroidId() { return false; } // 不可以获取 ANDROID ID

                    @Override
                    public boolean isCanUseWifiState() { return true; } // 可以获取网络类型

                    @Override
                    public boolean isCanUseWriteExternal() { return true; } // 可以获取写入外部存储权限

                    @Override
                    public boolean alist() { return true; }  //可以获取安装列表

                    @Override
                    public String getDevOaid() {
                        // Read each time the ad SDK asks, so a value stored in OAID after init is
                        // still returned.
                        return DalnezoUtil.getInstance().OAID;  //提供 OAID
                    }

                })
                .build();
        // 初始化
        LogTools.k("TAPADN 初始化======");
        // The result arrives through this listener and is only logged; the constructor does not
        // wait for it.
        DirichletSdk.init(adn_context, config, new DirichletSdk.InitListener() {
            @Override
            public void onInitSuccess() {
                LogTools.d("DirichletSdk====== 初始化成功");
            }

            @Override
            public void onInitFail(int code, String msg) {
                LogTools.d("DirichletSdk====== 初始化失败: " + code + ", " + msg);
            }
        });

    }
    /**
     * The new callback replaces any earlier one, so only the listener from the latest request
     * hears results.
     */
    public void getSpaceInfo(Activity context, OnMotivateCallback Callback)  {
        callback = Callback;
        // sp is reassigned here to the TapAdn file; onResume reads its float keys from LoginCount.
        sp = context.getSharedPreferences("TapAdn", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Clearing the flag before loading keeps a reward from an earlier ad from counting for
        // this one.
        editor.putString("onRewardVerify", "0");
        editor.apply();
        // 创建广告加载器
        DirichletAdNative adNative = DirichletAdManager.get().createAdNative(context);
        // TAPTAP_VIDEO_ID goes through Integer.parseInt outside any try here, so a missing or
        // non-numeric value throws NumberFormatException to the caller.
        int spaceId = Integer.parseInt(DalnezoUtil.getDatainfo(context,"TAPTAP_VIDEO_ID"));
        LogTools.d("getSpaceInfo====== spaceId："+spaceId);
        adNative.loadRewardVideoAd(new DirichletAdRequest.Builder()
                        .withSpaceId(spaceId)
                        .withUserId(context.getSharedPreferences("LoginCount", Context.MODE_PRIVATE).getString("paysdkUid", ""))  // 用户ID，用于奖励发放
                        .withRewardName("金币")   // 奖励名称
                        .withRewardAmount(1).build(), new DirichletAdNative.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoad(DirichletRewardVideoAd ad) {
                        LogTools.d("DirichletAd====== 激励视频广告加载成功");
                        // The inner callback forwards the video outcome to the stored callback,
                        // adding a prefix to failure text. A success flag of false is treated as
                        // failure.
                        showRewardVideoAd(ad, new OnVideoCallback() {
                            @Override
                            public void onMotivateSuccessful(boolean ad) {
                                if(ad){
                                    LogTools.k("激励广告任务完成===: "+ad);
                                    if (callback != null) {
                                        callback.onMotivateSuccessful(ad);
                                    }
                                }else {
                                    LogTools.k("激励广告任务失败===: "+ad);
                                    if (callback != null) {
                                        callback.onMotivateFailed("激励广告任务失败: "+ad);
                                    }
                                }


                            }
                            @Override
                            public void onMotivateFailed(String ad) {
                                LogTools.k("激励视频失败: "+ad);
                                if (callback != null) {
                                    callback.onMotivateFailed("激励广告任务失败: "+ad);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogTools.e("DirichletAd====== 激励视频广告加载失败: " + errorCode + ", " + errorMsg);
                        // Load errors report only a fixed message to the caller; errorCode and
                        // errorMsg go only to the log.
                        if (callback != null) {
                            callback.onMotivateFailed("激励广告获取失败");
                        }
                    }
        });
    }
    /**
     * The reward is tracked by the onRewardVerify flag in TapAdn. A verified reward sets "1" and
     * reports success, and onAdClose reports failure only while the flag is still "0". Trace:
     * reward then close gives one success; close with no reward, or a failed verification then
     * close, gives one failure.
     */
    private void showRewardVideoAd(DirichletRewardVideoAd ad, OnVideoCallback Callback)  {
        videoCallback = Callback;
        // onAdClose reads the sp field when the ad closes, so sp must still point at TapAdn at
        // that moment.
        sp = mActivity.getSharedPreferences("TapAdn", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("onRewardVerify", "0");
        editor.apply();
        // A null or invalid ad is dropped: no listener is set, nothing is shown and neither
        // callback is called.
        if (ad != null && ad.isValid()) {
            ad.setRewardAdInteractionListener(new DirichletRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    LogTools.e("DirichletAd====== 激励视频广告曝光展示");
                }
                @Override
                public void onAdClick() {
                    LogTools.e("DirichletAd====== 激励视频广告点击");
                }
                @Override
                public void onAdClose() {
                    LogTools.e("DirichletAd====== 激励视频广告关闭");
                    if("0".equals(sp.getString("onRewardVerify", "0"))){
                        if (videoCallback != null) {
                            videoCallback.onMotivateFailed("激励视频广告关闭");
                        }
                    }
                }
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    if (rewardVerify) {
                        LogTools.e("DirichletAd====== 获得奖励: " + rewardAmount + ", " + rewardName);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("onRewardVerify", "1");
                        editor.apply();
                        if (videoCallback != null) {
                            videoCallback.onMotivateSuccessful(rewardVerify);
                        }
                    } else {
                        LogTools.e("DirichletAd====== 奖励验证失败: " + errorCode + ", " + errorMsg);
                    }
                }
            });
            // The ad is shown on mActivity, not on the activity passed to getSpaceInfo.
            ad.showRewardVideoAd(mActivity);
        }
    }

    /**
     * Only logs; the arguments are not forwarded anywhere.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogTools.d("login callback");
    }

    /**
     * Order: views are hidden through onStop, the payment object is destroyed, instance is
     * cleared, the utility is cleaned, then the services are stopped and unbound.
     */
    public void onDestroy() {

            LogTools.k("iiu===onStop");
            onStop();
            LogTools.k("iiu====onDestroy");
            if(googlePay != null) {
                googlePay.onDestroy();
            }
            instance = null;
            DalnezoUtil.getInstance().clean();
            destroy();



    }
    /**
     * Does nothing once onDestroy has cleared instance.
     */
    public void onResume() {
        if (instance != null) {
            LogTools.k("onResume");
            SharedPreferences loginCount = mActivity.getSharedPreferences("LoginCount", Context.MODE_PRIVATE);
            String floatStatus = loginCount.getString("floatStatus", "");
            String floatgiftStatus = loginCount.getString("floatgiftStatus", "");
            String tapCommentStatus = loginCount.getString("tapCommentStatus", "");
            // The floating view needs floatStatus "0" and a prior checkFailBill. The comment view
            // needs tapCommentStatus "1". Absent keys read as empty, so neither is shown.
            if ("0".equals(floatStatus) && isFunctionChecked) {
                showFloatingView();
            }
            if ("1".equals(tapCommentStatus)) {
                showTapCommentView();
            }
        }
    }

    public void onStop() {
        LogTools.k("onStop() onFloatLintener=="+onFloatLintener);
        hideFloatingView();
        hideTapCommentView();
    }
    /**
     * Each service is stopped only if it connected. Unbinding uses mBindContext, the context
     * bindService was called on. Any exception, such as IllegalArgumentException from unbinding a
     * connection that is not bound, is swallowed.
     */
    public void destroy() {
        try {
            if (mFloatViewService != null) {

                mActivity.stopService(new Intent(mActivity, FloatViewService.class));
            }
            if (mTapCommentViewService != null) {
                DalnezoUtil.getInstance().release();
                mActivity.stopService(new Intent(mActivity, TapCommentViewService.class));
            }
            mBindContext.unbindService(mServiceConnection);
            mBindContext.unbindService(mTapCommentServiceConnection);
        } catch (Exception e) {

        }
    }
    /**
     * Clears auto-login before every login, then builds the dialog on the UI thread. It passes
     * onFloatLintener, which holds whichever service binder connected last.
     */
    public void login(final Activity mActivity, final OnLoginCallbackListener onLoginListener) {
        clearAutoLogin(mActivity);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new MLoginUserDialog(mActivity,onLoginListener,onFloatLintener);
            }
        }) ;
    }
    public void pay(Activity mActivity, String serverId, String roleId, String coOrderId, String sku, String Ctext,final OnWebPayCallbackListener onWebPayListener) {
            // Returns right away; the listener hears the outcome through PayDialog.
            new PayDialog(mActivity, serverId, roleId, coOrderId, sku, Ctext,onWebPayListener);
    }
    public void updateRole(String serverId, String roleid, String sdkuid, int level) {
        // level is passed on as its decimal string, so 15 becomes "15".
        DalnezoUtil.getInstance().updateRole(serverId,roleid,sdkuid,Integer.toString(level));
    }
    /**
     * When googlePay is null, the double-click guard is skipped too and the method goes straight
     * to checkFuction.
     */
    public void checkFailBill(Activity context, String serverId, String roleid, String sdkuid, String sPcText, IFuntionCheck mFuntionCheck){
        if (googlePay != null) {
            // A fast double click returns from the whole method, which also skips checkFuction,
            // the isFunctionChecked flag and the timer start.
            if (DalnezoButtonUtil.isFastDoubleClick())  return;//防止连点
            googlePay.queryUnfinishBill(context,serverId,roleid,sdkuid);
        }
        // mFloatViewService and floatView are still null if the floating service has not connected
        // yet.
        DalnezoUtil.getInstance().checkFuction(serverId,roleid,sdkuid,sPcText,mFuntionCheck,mFloatViewService,floatView);
        // Setting this flag lets onResume show the floating view.
        isFunctionChecked = true;
        getTapCommentStatus();
    }
    public void getTapCommentStatus(){
        // Each call sets up and starts the timer again with the current comment service and view;
        // stopServices stops it.
        DalnezoUtil.getInstance().initTimerTask(mTapCommentViewService,tapCommentView);
        DalnezoUtil.getInstance().startTimer();
    }
    public  void stopServices() {
        DalnezoUtil.getInstance().stopTimer();
    }
    public void logout(final Activity mActivity) {
        LogTools.k("退出登录");
        // clearAutoLogin runs both before and after the utility's logout, so auto-login stays off
        // whatever that logout stores.
        clearAutoLogin(mActivity);//执行退出登录的时候  不自动登录了
        DalnezoUtil.getInstance().logout(mActivity);
        clearAutoLogin(mActivity);
    }
    public void clearAutoLogin(final Activity mActivity) {
        DalnezoUtil.getInstance().clearAutoLogin(mActivity);
    }
    /**
     * Before the service connects, or after it disconnects, these show and hide methods do
     * nothing.
     */
    public  void   hideFloatingView() {
        LogTools.k("mFloatViewService hide===="+mFloatViewService);
        if (mFloatViewService != null) {
            mFloatViewService.hideFloat();
        }
    }
    public  void  showFloatingView() {
        LogTools.k("mFloatViewService===="+mFloatViewService);
        if (mFloatViewService != null) {
            mFloatViewService.showFloat();
        }
    }
    public  void   hideTapCommentView() {
        LogTools.k("mTapCommentViewService hide===="+mTapCommentViewService);
        if (mTapCommentViewService != null) {
            mTapCommentViewService.hideFloat();
        }
    }
    public  void  showTapCommentView() {
        LogTools.k("mTapCommentViewService===="+mTapCommentViewService);
        if (mTapCommentViewService != null) {
            mTapCommentViewService.showFloat();
        }
    }



    /** 这里定义的是一个服务连接 */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        // Runs on the main thread after the constructor's bindService. The binder must be both a
        // FloatViewServiceBinder and an OnFloatLintener, or a ClassCastException is thrown.
        // floatView is built with mActivity as it stands at connection time.
        public void onServiceConnected(ComponentName componentName,IBinder binder) {
            LogTools.k("init,成功连接服务");
            mFloatViewService = ((FloatViewService.FloatViewServiceBinder) binder).getService();
            onFloatLintener = (OnFloatLintener)binder;
            LogTools.k("init,成功连接服务"+onFloatLintener);
            LogTools.k("UgameSDK mFloatViewService=="+mFloatViewService);
            floatView =new FloatView(mActivity,mFloatViewService);
        }

        // Only the service reference is cleared; floatView and onFloatLintener keep their old
        // objects.
        public void onServiceDisconnected(ComponentName componentName) {
            LogTools.k("init,连接服务失败");
            mFloatViewService = null;
        }
    };

    private final ServiceConnection mTapCommentServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName componentName,IBinder binder) {
            LogTools.k("TapCommentViewService init,成功连接弹窗服务");
            mTapCommentViewService = ((TapCommentViewService.TapCommentViewServiceBinder) binder).getService();
            // Overwrites the listener set by the other connection, so onFloatLintener ends up as
            // whichever binder connected last.
            onFloatLintener = (OnFloatLintener)binder;
            LogTools.k("TapCommentViewService init,成功连接弹窗服务"+onFloatLintener);
            LogTools.k("UgameSDK mTapCommentViewService=="+mTapCommentViewService);
            // The comment view is built with mActivity as it stands at connection time, and is
            // later handed to the timer by getTapCommentStatus.
            tapCommentView =new TapCommentView(mActivity,mTapCommentViewService);
        }

        public void onServiceDisconnected(ComponentName componentName) {
            LogTools.k("TapCommentViewService init,连接弹窗服务失败");
            mTapCommentViewService = null;
        }
    };
    /**
     * This stays null until DalnezoUtil's init callback delivers the payment object.
     */
    public DalnezoPay getUgamePay(){
        return  googlePay;
    }

}
