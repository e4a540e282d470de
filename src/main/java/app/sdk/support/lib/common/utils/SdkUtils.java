/*
 * Static helpers for the SDK: network and toast shortcuts, a repeated-click check, and a private
 * SharedPreferences file holding permissions, nick, state and login time. It also packs session
 * ids into Base64, looks up resources by name, and makes a blocking HTTP call. Its only shared
 * state is lastClickTime and the public apiUrl base, which the init, login and web-login code
 * builds on.
 */
package app.sdk.support.lib.common.utils;

import app.sdk.core.login.model.LoginSession;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class SdkUtils {

    public static String apiUrl = "http://127.0.0.1:8090";

    /**
     * Updated on every isFastClick call, not only on clicks that are let through.
     */
    private static long lastClickTime;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // 500ms 内的重复点击
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // For example, with clicks at 1000, 1400 and 1800 ms, the second and third both count as
        // fast, because each is measured from the click just before it.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    // 初始化时服务端下发的权限
    public static boolean checkPermission(Context context, long id) {
        String ids = prefs(context).getString("permissions", "");
        // Wrapping both sides in commas matches whole ids only. For example, stored "12,3" gives
        // ",12,3,", which contains ",3," but not ",2,".
        return ("," + ids + ",").contains("," + id + ",");
    }

    public static String getPrefsName() {
        return "app_sdk";
    }

    public static void saveNick(Context context, String nick) {
        prefs(context).edit().putString("nick", nick).commit();
    }

    public static void saveState(Context context, String state) {
        prefs(context).edit().putString("state", state).commit();
    }

    public static void saveLoginTime(Context context, long seconds) {
        prefs(context).edit().putLong("login_time", seconds).commit();
    }

    public static void clearCache(Context context) {
        // Only the session keys are removed, so the permissions from init stay.
        prefs(context).edit().remove("nick").remove("state").remove("accessToken").remove("login_time").commit();
    }

    public static String encodeSession(LoginSession session) {
        // For example, account a, platform p and rid r give "a|p|r" before encoding; the nick is
        // not included.
        String state = session.account + "|" + session.platform + "|" + session.rid;
        return Base64.encodeToString(state.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeState(String state) {
        try {
            // This only undoes the Base64 step and does not split the text back into its parts.
            return new String(Base64.decode(state, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // Malformed Base64 yields an empty string instead of throwing.
            return "";
        }
    }

    public static int getResId(Context context, String name) {
        // getIdentifier returns 0 when no resource has that name and type.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    // 阻塞请求：body 为空时 GET，否则 POST JSON，返回响应文本
    public static String request(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes HttpURLConnection send a POST.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for HTTP error statuses, so those reach the caller as an
        // IOException.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of the input, so next returns the whole
            // body; an empty body gives "".
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }
}
