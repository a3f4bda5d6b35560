package cn.jpush.android.a;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the JPush SDK's WiFi helper, which cannot be had here: it asks WifiManager
 * directly and answers empty when a permission is missing.
 */
public class j {

    private final Context context;

    public j(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The WifiManager, or null on a device without WiFi. */
    public WifiManager b() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /** Whether WiFi is enabled. */
    public boolean a() {
        WifiManager manager = b();
        try {
            return manager != null && manager.isWifiEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** The last scan results as objects with ssid, bssid and level; empty when none. */
    public JSONArray c() {
        JSONArray array = new JSONArray();
        WifiManager manager = b();
        if (manager == null) {
            return array;
        }
        List<ScanResult> results;
        try {
            results = manager.getScanResults();
        } catch (SecurityException e) {
            return array;
        }
        if (results == null) {
            return array;
        }
        for (ScanResult result : results) {
            try {
                JSONObject item = new JSONObject();
                item.put("ssid", result.SSID);
                item.put("bssid", result.BSSID);
                item.put("level", result.level);
                array.put(item);
            } catch (JSONException e) {
                // Skip an entry that cannot be written.
            }
        }
        return array;
    }
}
