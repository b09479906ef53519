// Stand-in for the iQiyi ad SDK (an ad service, not rebuilt here): only the members that this
// project calls or overrides.
package com.mcto.sspsdk;

public interface IQyAppDownloadListener {
    void onDownloadActive(float percent, String name);

    void onDownloadPaused(float percent, String name);

    void onDownloadFailed(String name);

    void onDownloadFinished(String name);

    void onIdle();

    void onInstalled(String name);
}
