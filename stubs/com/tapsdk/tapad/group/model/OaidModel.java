// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides: the device's OAID, which no device gives here.
package com.tapsdk.tapad.group.model;

public class OaidModel {
    public static String getOaid() {
        return "";
    }
}
