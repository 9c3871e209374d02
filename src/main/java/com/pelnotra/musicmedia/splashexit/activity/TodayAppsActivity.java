/*
 * Shows a grid of promoted apps and opens an app's URL when its cell is tapped. When
 * Globals.CheckNet returns true, it shows the cached Globals.splashAppList at once and then asks
 * AppListJSONParser for a fresh list; the result arrives in OnAppListReceived, which stores it in
 * Globals and rebuilds the grid. When offline, it parses the JSON saved under the "splash_json"
 * preference instead. A connectivity receiver is registered for as long as the screen is resumed.
 */
package com.pelnotra.musicmedia.splashexit.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.pelnotra.musicmedia.hdcamera.R;
import com.pelnotra.musicmedia.splashexit.adapter.AppListAdapterToday;
import com.pelnotra.musicmedia.splashexit.global.Globals;
import com.pelnotra.musicmedia.splashexit.model.AppList;
import com.pelnotra.musicmedia.splashexit.parser.AppListJSONParser;
import com.pelnotra.musicmedia.splashexit.reciever.NetworkChangeReceiver;
import com.pelnotra.musicmedia.splashexit.view.MyGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AppListListener so that results from SelectAllApps come back through
 * OnAppListReceived.
 */
public class TodayAppsActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {


    private MyGridView rvApplist;
    BroadcastReceiver mNetworkBroadcastReceiver;
    AppListJSONParser objAppListJSONParser;
    private AppListAdapterToday objAppListAdapter;
    ArrayList<AppList> appList;
    private RelativeLayout ll_Ad_Progress;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_today_apps);
        // The parser must exist before setNetworkdetail runs, because both requestAppList and
        // showMoreApps use it.
        objAppListJSONParser = new AppListJSONParser();
        // Looks up rvApplist, which must be done before any setRecyclerView call.
        bindConfirmExit();
        setNetworkdetail();
    }

    private void bindConfirmExit() {
        appList = new ArrayList<>();
        rvApplist = findViewById(R.id.rvApplist);

    }

    /**
     * Each call sets a new adapter and a new click listener. The listener captures the list passed
     * in, so a tap at position p opens the URL of item p from the list of the latest call.
     */
    private void setRecyclerView(final ArrayList<AppList> lstAppLists) {
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppListAdapterToday(TodayAppsActivity.this, lstAppLists);
        rvApplist.setAdapter(objAppListAdapter);
        rvApplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // The stored app URL is opened as given. When no app handles it, the resulting
                    // ActivityNotFoundException becomes a toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lstAppLists.get(position).getAppUrl())));


                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(TodayAppsActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result.
        finish();
    }


    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            // The cached list is shown first, and the grid is rebuilt again when the fresh list
            // arrives.
            if (Globals.splashAppList.size() > 0) {
                setRecyclerView(Globals.splashAppList);
            }
            //apps
            requestAppList();

        } else {
            showMoreApps();
        }


    }

    private void requestAppList() {
        objAppListJSONParser.SelectAllApps(TodayAppsActivity.this, Globals.splashstr, false);
    }

    /**
     * Passing true sends the result to the exit branch of OnAppListReceived, which only stores it
     * in Globals.exitAppList.
     */
    private void requestAppListExit() {
        objAppListJSONParser.SelectAllApps(TodayAppsActivity.this, Globals.exitstr, true);
    }

    /**
     * Rebuilds the grid from cached JSON. optString returns an empty string for a missing key, so
     * only non-empty links overwrite the globals. For example,
     * {"status":true,"ac_link":"x","data":[]} sets accountLink but leaves the grid unchanged. A
     * missing "status" or "data" key throws JSONException, which is caught and printed.
     */
    private void showMoreApps() {
        String pref = Globals.getPrefString(TodayAppsActivity.this, "splash_json");
        if (!TextUtils.isEmpty(pref)) {
            try {
                JSONObject jsonObject = new JSONObject(pref);
                if (jsonObject.getBoolean("status")) {
                    if (jsonObject.optString("ac_link") != null &&
                            !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                        Globals.accountLink = jsonObject.optString("ac_link");
                    }
                    if (jsonObject.optString("privacy_link") != null &&
                            !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                        Globals.privacyPolicy = jsonObject.optString("privacy_link");
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray.length() != 0) {
                        ArrayList<AppList> appLists = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonArray);
                        setRecyclerView(appLists);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The argument is parsed as a complete URI and opened with ACTION_VIEW.
     */
    public void gotoStore(String appId) {
        Uri uri = Uri.parse(appId);
        Intent gotoStore = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(gotoStore);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(TodayAppsActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * In the splash branch the grid is always rebuilt; a null or empty result becomes a new empty
     * list, which clears the grid. The exit branch only stores its list.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> lstAppLists, boolean isExitapp) {
        if (!isExitapp) {
            if (lstAppLists != null && lstAppLists.size() > 0) {
                Globals.splashAppList = lstAppLists;
                setRecyclerView(lstAppLists);
            } else {
                Globals.splashAppList = new ArrayList<>();
                setRecyclerView(Globals.splashAppList);
            }
        } else {
            if (lstAppLists != null && lstAppLists.size() > 0) {
                Globals.exitAppList = lstAppLists;
            } else {
                Globals.exitAppList = new ArrayList<>();
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so the directory is checked again each time the
        // screen returns.
        initDate();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    protected void onPause() {
        super.onPause();
        /**unregister broadcast receiver**/
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    private void initDate() {
        // The directory name comes from the app_name string resource of the R class referenced
        // here.
        Globals.createDirIfNotExists(getResources().getString(com.zomato.photofilters.R.string.app_name));
    }
}
