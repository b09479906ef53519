/*
 * Bridges the Unity game with the Dalnezo SDK and the YF data SDK from the game's main activity.
 * onCreate records the activity in a static slot and shows the privacy dialog. Only acceptance of
 * that dialog starts yfSdkInit, and only the SDK's init success sets isInit. The public yfSdk
 * methods post each SDK call to the UI thread. Their callbacks pack results into A2UProto
 * messages, which Send2Unity turns into JSON and delivers with UnitySendMessage to a configurable
 * GameObject and method. The tracking methods pass straight through to YFDataAgent, and getRegoin
 * reports back to Unity the same way.
 */
package com.norterex.yf;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.fineboost.sdk.dataacqu.listener.RegionCallback;
import com.fineboost.utils.JsonUtils;
import com.unity3d.player.UnityPlayer;
import com.dalnezo.gp.PrivacyAgreementManager;
import com.dalnezo.gp.DalnezoSDK;
import com.dalnezo.gp.listenerCallback.IFuntionCheck;
import com.dalnezo.gp.listenerCallback.OnInitPrivacyListener;
import com.dalnezo.gp.listenerCallback.OnInitSDKListener;
import com.dalnezo.gp.listenerCallback.OnLoginCallbackListener;
import com.dalnezo.gp.listenerCallback.OnMotivateCallback;
import com.dalnezo.gp.listenerCallback.OnWebPayCallbackListener;

import java.util.Map;

public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerActivity {

    private static final String TAG = "MyPlugin";
    /**
     * Assigned in onCreate and never cleared, so GetInstance returns null before the first
     * onCreate. The SDK calls below pass this object as their Activity.
     */
    private static UnityPlayerActivity s_Instance;
    /**
     * Gates only LogDebug output; the Log.e calls during privacy and init log regardless of this
     * flag.
     */
    private boolean isDebug = false;
    /**
     * Becomes true only in the SDK init success callback. Until then, lifecycle events are not
     * forwarded to DalnezoSDK, including after a failed init or a declined privacy dialog.
     */
    private boolean isInit = false;

    /**
     * Target GameObject name and method name for UnitySendMessage. These defaults apply until
     * SetU2AGoName or SetU2AHandler replaces them.
     */
    private String U2AGoName = "Android2Unity";
    private String U2AHandler = "OnHandJson";

    public static UnityPlayerActivity GetInstance() {
        return s_Instance;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public void LogDebug(String msg) {
        if (isDebug)
            Log.i(TAG, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is stored before the dialog opens because yfSdkInit passes s_Instance to
        // sdkInitialize.
        s_Instance = this;
        ShowPrivacy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isInit)
            DalnezoSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isInit)
            DalnezoSDK.getInstance().onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isInit)
            DalnezoSDK.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isInit)
            DalnezoSDK.getInstance().onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //region YF隐私权限
    void ShowPrivacy() {
        // 先显示隐私协议，同意后再初始化SDK
        PrivacyAgreementManager.getInstance().showPrivacyDialog(this, new OnInitPrivacyListener() {
            @Override
            public void success() {
                // SDK initialization starts only from here. fail() only logs, and nothing shows
                // the dialog again, so Unity never receives any init message in that case.
                yfSdkInit();
                Log.e(TAG, "ShowPrivacy success");
                LogDebug("OnInitPrivacyListenerSuccess");
            }

            @Override
            public void fail() {
                LogDebug("OnInitPrivacyListenerFail");
            }
        });
    }

    //init
    public void yfSdkInit() {
        Log.e(TAG, "yfSdkInit");
        // This message is sent before sdkInitialize is called, so Unity hears about the attempt
        // before either init result message.
        Send2Unity(A2UProto.Create("OnYfSdkInit"));
        DalnezoSDK.sdkInitialize(s_Instance, s_Instance.getApplication(), new OnInitSDKListener() {
            @Override
            public void success() {
                Log.e(TAG, "yfSdkInit success");
                // This sets the flag through the static instance; that is the same object as this
                // activity while s_Instance points at it.
                UnityPlayerActivity.GetInstance().isInit=true;
                Send2Unity(A2UProto.Create("OnInitSDKListenerSuccess"));
            }

            @Override
            public void fail() {
                Log.e(TAG, "yfSdkInit fail");
                Send2Unity(A2UProto.Create("OnInitSDKListenerFail"));
            }
        });
    }

    public void yfSdkLogin(){
        LogDebug("yfSdkLogin");

        // The login call is posted to the main thread and the method returns at once. When the
        // caller already is the UI thread, the Runnable runs immediately. The outcome only reaches
        // Unity later through Send2Unity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DalnezoSDK.getInstance().login(s_Instance,new OnLoginCallbackListener() {
                    @Override
                    public void onLoginSuccessful(String userId, String sdk, String sessionId) {
                        // Unity receives the values as Param[0]=userId, Param[1]=sdk and
                        // Param[2]=sessionId.
                        Send2Unity(A2UProto.Create("onLoginSuccessful",userId,sdk,sessionId));
                        // 登录成功
                        LogDebug("yfSdkLogin onLoginSuccessful");
                    }

                    @Override
                    public void onLoginFailed(String error) {
                        // 登录失败
                        Send2Unity(A2UProto.Create("onLoginFailed",error));
                        LogDebug("yfSdkLogin onLoginFailed");
                    }
                });
            }
        });
    }

    public void yfSdkLogout(){
        LogDebug("yfSdkLogout");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DalnezoSDK.getInstance().logout(s_Instance);
                // onLogoutSuccessful is sent as soon as logout returns; no SDK callback confirms
                // it.
                Send2Unity(A2UProto.Create("onLogoutSuccessful"));
            }
        });
    }

    public void yfSdkClearAutoLogin(){
        LogDebug("yfSdkClearAutoLogin");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike login and logout, clearing auto-login sends nothing back to Unity.
                DalnezoSDK.getInstance().clearAutoLogin(s_Instance);
            }
        });
    }

    public void yfSdkPay(String serverId,String roleName,String orderId,String sku,String dsc){
        // The log string is built before LogDebug checks isDebug, so the concatenation runs on
        // every call.
        LogDebug("yfSdkPay serverId="+serverId+" roleName="+roleName+" orderId="+orderId+" sku="+sku+" dsc="+dsc);
        runOnUiThread(()->DalnezoSDK.getInstance().pay(s_Instance, serverId, roleName, orderId, sku, dsc, new OnWebPayCallbackListener() {
            @Override
            public void onWebPaySuccessful(Boolean isSpaceInfoOpen) {
                // 支付成功
                Send2Unity(A2UProto.Create("onWebPaySuccessful",isSpaceInfoOpen?"1":"0"));
            }

            @Override
            public void onWebPayFailed(String error) {
                // 支付失败
                Send2Unity(A2UProto.Create("onWebPayFailed",error));
            }
        }));
    }

    /**
     * @param serverId 服务器ID
     * @param roleId   角色ID
     * @param sdkUid   sdk用户ID
     */
    public void yfSdkCheckFailBill(String serverId, String roleId, String sdkUid, String sPcText) {
        LogDebug("yfSdkCheckFailBill serverId=" + serverId + " roleId=" + roleId + " sdkUid=" + sdkUid + " sPcText=" + sPcText);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DalnezoSDK.getInstance().checkFailBill(s_Instance, serverId, roleId, sdkUid, sPcText, new IFuntionCheck() {
                    @Override
                    public void checkFunctionOpen(String fbflag, String rateFlag, String paymentflag) {
                        // The three flags are forwarded in callback order: Param[0]=fbflag,
                        // Param[1]=rateFlag and Param[2]=paymentflag.
                        Send2Unity(A2UProto.Create("checkFunctionOpen",fbflag,rateFlag,paymentflag));

                        LogDebug("checkFunctionOpen fbflag=" + fbflag + " rateFlag=" + rateFlag + " paymentflag=" + paymentflag);
                    }
                });
            }
        });
    }

    /**
     * @param serverId 服务器ID
     * @param roleId   角色ID
     * @param sUid     sdk用户ID
     * @param roleLv   角色等级
     */
    public void yfSdkUpdateRole(String serverId, String roleId, String sUid, int roleLv) {
        LogDebug("yfSdkUpdateRole serverId=" + serverId + " roleId=" + roleId + " sdkUid=" + sUid + " roleLv=" + roleLv);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The role update has no callback, so Unity gets no confirmation.
                DalnezoSDK.getInstance().updateRole(serverId, roleId, sUid, roleLv);
            }
        });
    }


    public void yfSdkGetSpaceInfo() {
        LogDebug("yfSdkGetSpaceInfo");
        runOnUiThread(() -> DalnezoSDK.getInstance().getSpaceInfo(s_Instance, new OnMotivateCallback() {
            /**
             * @param back 是否完成广告任务
             */
            @Override
            public void onMotivateSuccessful(boolean back) {
                // An unfinished ad task is reported under the same op name as an SDK error. It
                // differs only by its argument: for example, back=false sends onMotivateFailed
                // with Param ["-999"], while an SDK error sends onMotivateFailed with the SDK's
                // own error text.
                if (back) {
                    LogDebug("激励广告任务完成===: " + back);
                    Send2Unity(A2UProto.Create("onMotivateSuccessful"));
                } else {
                    LogDebug("激励广告任务失败===: " + back);
                    Send2Unity(A2UProto.Create("onMotivateFailed","-999"));
                }
            }

            @Override
            public void onMotivateFailed(String error) {
                LogDebug("激励视频失败: " + error);
                Send2Unity(A2UProto.Create("onMotivateFailed",error));
            }
        }));

    }
    //endregion

    //region YF数据
    public void trackEvents(String evName, String para) {
        LogDebug("trackEvents eventName="+evName+" json="+para);
        // Data calls run on the calling thread and are not gated by isInit, unlike the DalnezoSDK
        // calls.
        YFDataAgent.trackEvents(evName, para);
    }

    public void trackEvents2(String evName, Map<String, Object> para) {
        // para must not be null, because size() is evaluated to build the log text even when debug
        // logging is off.
        LogDebug("trackEvents eventName="+evName+" maps size="+para.size());
        YFDataAgent.trackEvents(evName, para);
    }

    public void trackUserSet(String para) {
        LogDebug("trackUserSet json="+para);
        YFDataAgent.trackUserSet(para);
    }

    public void trackUserAdd(String para) {
        LogDebug("trackUserAdd json="+para);
        YFDataAgent.trackUserAdd(para);
    }

    public void trackUserSetOnce(String para) {
        LogDebug("trackUserSetOnce json="+para);
        YFDataAgent.trackUserSetOnce(para);
    }

    public void flushData() {
        LogDebug("flushData");
        YFDataAgent.flushData();
    }

    public void getRegoin() {
        LogDebug("getRegoin");
        // Each region outcome reaches Unity as a single-argument message, either onRegSuccess with
        // the region or onRegFailed with the error.
        YFDataAgent.getRegion(new RegionCallback() {
            @Override
            public void onRegSuccess(String reg) {
                Send2Unity(A2UProto.Create("onRegSuccess",reg));
                LogDebug("getRegoin onRegSuccess reg = " + reg);

            }

            @Override
            public void onRegFailed(String err) {
                Send2Unity(A2UProto.Create("onRegFailed",err));
                LogDebug("getRegoin onRegFailed error = " + err);
            }
        });
    }

    public void setLoginAccount(String userID, String accountType) {
        LogDebug("setLoginAccount bid="+userID + " platform="+accountType);
        YFDataAgent.setLoginAccount(userID, accountType);
    }

    //endregion

    //region 通信
    public void SetU2AGoName(String name){
        // The new name applies to every later Send2Unity call; messages already sent keep their
        // old target.
        U2AGoName=name;
    }
    public void SetU2AHandler(String handler){
        U2AHandler=handler;
    }
    public void Send2Unity(A2UProto proto){
        // Any exception from serialization or sending is caught and printed. The message is then
        // dropped, and neither Unity nor the calling callback learns of the failure.
        try {
            String json= JsonUtils.toJSON(proto);
            LogDebug("Send2Unity = "+proto.OpMethod+" 序列化="+json);
            // With the defaults, the JSON string goes to the OnHandJson method of the GameObject
            // named Android2Unity.
            UnityPlayer.UnitySendMessage(U2AGoName,U2AHandler,json);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    //endregion
}
