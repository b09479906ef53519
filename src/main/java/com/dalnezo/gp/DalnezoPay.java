/*
 * Holds no state: each call is a single POST through DalnezoUtil.request, and onDestroy only logs.
 */
package com.dalnezo.gp;

import android.content.Context;

import com.dalnezo.gp.SdkTool.DalnezoUtil;
import com.dalnezo.gp.SdkTool.LogTools;

/**
 * The SDK's payment side. Orders are paid on the server's pages (LoadingActivty); this asks the
 * server to deliver again the paid orders that never reached the game.
 */
public class DalnezoPay {

    public void queryUnfinishBill(Context context, String serverId, String roleId, String sdkUid) {
        // Sends the role's serverId, roleId and userId, then logs "delivered", which is 0 when
        // absent, or "-" when the call failed.
        DalnezoUtil.getInstance().request("bill/unfinished", DalnezoUtil.role(serverId, roleId, sdkUid),
                json -> LogTools.k("queryUnfinishBill delivered: " + (json == null ? "-" : json.optInt("delivered"))));
    }

    /** Nothing is held between calls, so there is nothing to release. */
    public void onDestroy() {
        LogTools.k("DalnezoPay onDestroy");
    }
}
