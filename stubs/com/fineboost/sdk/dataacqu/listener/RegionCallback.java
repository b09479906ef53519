// Small working replacement for the data SDK: the answer to YFDataAgent.getRegion.
package com.fineboost.sdk.dataacqu.listener;

public interface RegionCallback {
    void onRegSuccess(String region);

    void onRegFailed(String error);
}
