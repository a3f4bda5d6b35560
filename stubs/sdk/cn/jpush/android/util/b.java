package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the JPush SDK's device utilities, which cannot be had here: a permission check
 * and a network check, both asked of the platform directly.
 */
public final class b {

    private b() {
    }

    /** Whether this app holds the permission; false for a null name. */
    public static boolean c(Context context, String permission) {
        return permission != null && context.checkCallingOrSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether an active network connection is present. */
    public static boolean w(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }
}
