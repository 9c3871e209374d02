package com.pelnotra.musicmedia.splashexit.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.pelnotra.musicmedia.splashexit.model.AppList;

import java.io.File;
import java.util.ArrayList;

/**
 * State and helpers shared by the splash, exit and today-apps screens. Every value is kept in one
 * preferences file, named after the package.
 */
public class Globals {
    /** The app-list server; README's start command serves these two lists on this machine. */
    public static String splashstr = "http://localhost:8765/splash.json";
    public static String exitstr = "http://localhost:8765/exit.json";
    public static String accountLink;
    public static String privacyPolicy;
    public static ArrayList<AppList> splashAppList = new ArrayList<>();
    public static ArrayList<AppList> exitAppList = new ArrayList<>();

    public static boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getRateClick(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setRateClick(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static Typeface setFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "teen.ttf");
    }

    /** The app's folder of that name on external storage, made when missing. */
    public static File createDirIfNotExists(String path) {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
