package com.pelnotra.musicmedia.splashexit.parser;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.pelnotra.musicmedia.splashexit.global.Globals;
import com.pelnotra.musicmedia.splashexit.model.AppList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Fetches an app list from the server, in the shape
 * {"status": true, "ac_link": ..., "privacy_link": ..., "data": [{"app_name", "app_link", "app_icon"}]}.
 */
public class AppListJSONParser {

    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> appList, boolean isExit);
    }

    /**
     * Requests the list off the main thread and hands it to the activity on the main thread: an
     * empty list when the request fails or status is false. A good answer is kept under
     * "exit_json" or "splash_json" for the offline paths.
     */
    public <A extends Activity & AppListListener> void SelectAllApps(final A activity, final String url, final boolean isExit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppList> apps = new ArrayList<>();
                try (InputStream in = new URL(url).openStream()) {
                    String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getBoolean("status")) {
                        Globals.setPrefString(activity, isExit ? "exit_json" : "splash_json", json);
                        if (!TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                            Globals.accountLink = jsonObject.optString("ac_link");
                        }
                        if (!TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                            Globals.privacyPolicy = jsonObject.optString("privacy_link");
                        }
                        apps = SetAppListPropertiesFromJSONArray(jsonObject.getJSONArray("data"));
                    }
                } catch (Exception e) {
                    Log.e("AppListJSONParser", url + ": " + e);
                }
                final ArrayList<AppList> result = apps;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.OnAppListReceived(result, isExit);
                    }
                });
            }
        }).start();
    }

    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) throws JSONException {
        ArrayList<AppList> apps = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject app = jsonArray.getJSONObject(i);
            apps.add(new AppList(app.getString("app_name"), app.getString("app_link"), app.optString("app_icon")));
        }
        return apps;
    }
}
