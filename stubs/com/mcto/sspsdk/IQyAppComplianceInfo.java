// Stand-in for the iQiyi ad SDK (an ad service, not rebuilt here): only the members that this
// project calls or overrides: the compliance details of the app that an ad offers.
package com.mcto.sspsdk;

import java.util.Map;

public class IQyAppComplianceInfo {
    private final String appName;
    private final Map<String, String> allInfo;

    IQyAppComplianceInfo(String appName, Map<String, String> allInfo) {
        this.appName = appName;
        this.allInfo = allInfo;
    }

    public String getAppName() {
        return appName;
    }

    public Map<String, String> getAllInfoKV() {
        return allInfo;
    }
}
