// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides: an adapter's media extras, handed on as a copy.
package com.tapsdk.tapad.group.utils;

import java.util.HashMap;
import java.util.Map;

public class UIUtils {
    public static Map<String, Object> transferExtraInfo(Map<String, Object> extra) {
        return new HashMap<>(extra);
    }
}
