/*
 * Reuses LoadingPrivacy's WebView page, changing only where the address comes from.
 */
package com.dalnezo.gp.SdkTool;

/**
 * The game's TapTap page, from the TAPTAP_URL setting.
 */
public class LoadingTapActivity extends LoadingPrivacy {
    @Override
    protected String getUrl() {
        return DalnezoUtil.getDatainfo(this, "TAPTAP_URL");
    }
}
