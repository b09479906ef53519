// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides: every event an adapter reports for one of its ads.
package com.tapsdk.tapad.group.ads;

import android.app.Activity;
import android.view.View;

public interface IDirichletAdListener {
    void onShow(DirichletInnerAd ad, View view);

    void onClick(DirichletInnerAd ad, View view, Object extra);

    void onCreativeClick(DirichletInnerAd ad, View view, Object extra);

    void onClose(DirichletInnerAd ad);

    void onRenderSuccess(DirichletInnerAd ad, View view, int width, int height);

    void onRenderFail(DirichletInnerAd ad, View view, int code, String message);

    void onVideoPrepared(DirichletInnerAd ad);

    void onVideoStart(DirichletInnerAd ad);

    void onVideoPause(DirichletInnerAd ad);

    void onVideoComplete(DirichletInnerAd ad, long duration);

    void onVideoError(DirichletInnerAd ad, int code, String message);

    void onRewardVerify(DirichletInnerAd ad, boolean verified, int amount, String name, int code, String message);

    void codebitShow(DirichletInnerAd ad, Activity activity);

    void onDownloadStart(DirichletInnerAd ad, long totalBytes, String fileName, String appName);

    void onDownloadProgress(DirichletInnerAd ad, long totalBytes, long apkSize, int progress, String fileName);

    void onDownloadPause(DirichletInnerAd ad, long totalBytes, long apkSize, long currentBytes, String fileName, String appName);

    void onDownloadError(DirichletInnerAd ad, long totalBytes, long apkSize, long currentBytes, String fileName, String appName, int code, String message);

    void onDownloadComplete(DirichletInnerAd ad, long totalBytes, long apkSize, String fileName, String appName);

    void onInstalled(DirichletInnerAd ad, long totalBytes, String fileName, String appName);
}
