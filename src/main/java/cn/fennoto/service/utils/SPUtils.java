/*
 * Reads and writes the user id, name, token, a guide flag and arbitrary string keys in one private
 * SharedPreferences file named "duanxin", which every method opens itself. Writes use apply, so
 * they update memory at once and reach disk in the background. getAuthorization turns the stored
 * name and token into an HTTP Basic header value.
 */
package cn.fennoto.service.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.fennoto.service.feature.http.ResultException;

import okhttp3.Credentials;

public class SPUtils {
    public static final String USERINFO = "userInfo";
    public static final String USERID = "userId";
    public static final String GUIDES = "guides";
    public static final String USERNAME = "userName";
    public static final String DYNAMICTOKEN = "DynamicToken";


    //存值
    public static void setKey(Context context, String key, String value) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("duanxin", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    //取值
    public static String getKey(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("duanxin", Activity.MODE_PRIVATE);
        // A missing key comes back as an empty string.
        return sharedPreferences.getString(key, "");
    }

    /**
     * Takes id, then name, then token, by position; e.g. setUser(ctx, "42", "ann") stores id and
     * name and leaves any stored token as it was. With zero or more than three values no case
     * matches and nothing is written.
     */
    public static void setUser(Context context, String... value) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("duanxin", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // cases fall through so every given field is stored
        switch (value.length) {
            case 3:
                editor.putString(DYNAMICTOKEN, value[2]);
            case 2:
                editor.putString(USERNAME, value[1]);
            case 1:
                editor.putString(USERID, value[0]);
                editor.apply();
                break;
        }
    }

    /**
     * Clears the whole file, including the guide flag and any setKey entries, unlike removeUser.
     */
    public static void clean(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("duanxin", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * False until setGuides has been called, and false again after clean.
     */
    public static boolean getGuides(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("duanxin", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean(GUIDES, false);
    }

    public static void setGuides(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("duanxin", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(GUIDES, true);
        editor.apply();
    }

    /**
     * Removes only the user entries and keeps the guide flag and other keys set through setKey.
     */
    public static void removeUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("duanxin", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(USERNAME);
        editor.remove(DYNAMICTOKEN);
        editor.remove(USERID);
        editor.remove(USERINFO);
        editor.apply();
    }

    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("duanxin", Activity.MODE_PRIVATE);
        return sharedPreferences.getString(USERID, "");
    }

    /**
     * Returns what Credentials.basic builds, "Basic " followed by the Base64 of name:token, or an
     * empty string when either is missing. For example, name "a" and token "b" give "Basic YTpi".
     */
    public static String getAuthorization(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("duanxin", Activity.MODE_PRIVATE);
            String userName = sharedPreferences.getString(USERNAME, "");
            String DynamicToken = sharedPreferences.getString(DYNAMICTOKEN, "");
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(DynamicToken)) {
                return Credentials.basic(userName, DynamicToken);
            } else {
                return "";
            }
        } catch (NullPointerException e) {
            throw new ResultException("NullPointerException");
        }
    }
}
