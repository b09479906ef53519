// Small working replacement for the data SDK (com.fineboost): keeps tracked events and the user
// profile (set, add, set-once) and logs them as JSON under the tag "YFDataAgent" when flushed;
// the region is the device locale's country.
package com.fineboost.sdk.dataacqu;

import android.util.Log;

import com.fineboost.sdk.dataacqu.listener.RegionCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class YFDataAgent {
    private static final Gson GSON = new Gson();
    private static final List<Map<String, Object>> events = new ArrayList<>();
    private static final Map<String, Object> profile = new LinkedHashMap<>();
    private static final Map<String, String> account = new LinkedHashMap<>();

    private static Map<String, Object> parse(String json) {
        return GSON.fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
    }

    public static void trackEvents(String eventName, String json) {
        trackEvents(eventName, parse(json));
    }

    public static synchronized void trackEvents(String eventName, Map<String, Object> properties) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event", eventName);
        event.put("properties", properties);
        events.add(event);
    }

    public static synchronized void trackUserSet(String json) {
        profile.putAll(parse(json));
    }

    public static synchronized void trackUserSetOnce(String json) {
        parse(json).forEach(profile::putIfAbsent);
    }

    /** Adds each number to the profile's value under its key, starting from 0. */
    public static synchronized void trackUserAdd(String json) {
        parse(json).forEach((key, value) -> profile.merge(key, value,
                (old, add) -> ((Number) old).doubleValue() + ((Number) add).doubleValue()));
    }

    public static synchronized void setLoginAccount(String userId, String accountType) {
        account.put("userId", userId);
        account.put("accountType", accountType);
    }

    /** Logs the account, the events tracked since the last flush and the profile, then drops the events. */
    public static synchronized void flushData() {
        Map<String, Object> batch = new LinkedHashMap<>();
        batch.put("account", account);
        batch.put("events", events);
        batch.put("profile", profile);
        Log.i("YFDataAgent", GSON.toJson(batch));
        events.clear();
    }

    public static void getRegion(RegionCallback callback) {
        String country = Locale.getDefault().getCountry();
        if (country.isEmpty()) {
            callback.onRegFailed("locale has no country");
        } else {
            callback.onRegSuccess(country);
        }
    }
}
