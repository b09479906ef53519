/*
 * Builds a query from the result type, the impression, space and dsp ids, and the fields of each
 * result. The GET runs on one background thread, so reports go out one at a time in the order they
 * were made. The response code or the failure is only logged and never returned to the caller.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each bid result to the ad network as a GET request to reportUrl, off the main thread. The
 * address is a setting: the system property "iqy.bid.report.url".
 */
class IQYBidInfoReporter {

    /**
     * Read once when the class loads, with "" as the default. The field is non-final, so code in
     * the same package can change it later.
     */
    static String reportUrl = System.getProperty("iqy.bid.report.url", "");

    /**
     * A single thread sends the reports one after another, in the order they were queued.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    static void reportWin(String impressionId, String spaceId, int dspId, long price, String currency) {
        send("win", impressionId, spaceId, dspId, "price", price, "currency", currency);
    }

    static void reportLoss(String impressionId, String spaceId, int dspId, long lossCode, String reason, int type) {
        send("loss", impressionId, spaceId, dspId, "loss_code", lossCode, "reason", reason, "type", type);
    }

    /** keyValues alternates names and values; every value goes into the query URL-encoded. */
    private static void send(String result, String impressionId, String spaceId, int dspId, Object... keyValues) {
        StringBuilder query = new StringBuilder("result=").append(result);
        // Example: reportWin("i1", "s1", 7, 120, "CNY") yields
        // "result=win&impression_id=i1&space_id=s1&dsp_id=7&price=120&currency=CNY".
        Object[] head = {"impression_id", impressionId, "space_id", spaceId, "dsp_id", dspId};
        try {
            for (Object[] pairs : new Object[][]{head, keyValues}) {
                for (int i = 0; i < pairs.length; i += 2) {
                    // Only values are URL-encoded, not names, and String.valueOf turns a null
                    // value into the text "null".
                    query.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(String.valueOf(pairs[i + 1]), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform has to support UTF-8, so this catch is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
        executor.execute(() -> {
            try {
                // reportUrl is read when the task runs, not when it is queued. An empty reportUrl
                // leaves "?query" with no protocol, which new URL rejects, and the catch below
                // then logs it.
                HttpURLConnection connection = (HttpURLConnection) new URL(reportUrl + "?" + query).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // Asking for the response code is what sends the request and waits for the answer.
                Log.d("IQYBidInfoReporter", result + " reported: " + connection.getResponseCode());
                connection.disconnect();
            } catch (Exception e) {
                Log.w("IQYBidInfoReporter", result + " report failed", e);
            }
        });
    }
}
