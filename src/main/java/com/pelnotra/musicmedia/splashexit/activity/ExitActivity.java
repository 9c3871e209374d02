/*
 * Exit screen that shows two lists of promoted apps and a confirmation flow before the activity
 * closes. When online it asks two AdListJSON parsers for the exit and splash lists and shows any
 * lists already kept in Globals; when offline it rebuilds the lists from JSON stored in
 * preferences. Results come back through OnAppListReceived, which stores them in Globals and fills
 * a three-column grid and a shuffled horizontal row. Tapping the view bound as "yes" opens a
 * full-screen thank-you dialog with a native ad, from which the user can leave or go to the store;
 * the one bound as "no" finishes at once. A rate prompt appears one second after creation unless
 * the user has already chosen to rate.
 */
package com.pelnotra.musicmedia.splashexit.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnotra.musicmedia.hdcamera.R;
import com.pelnotra.musicmedia.splashexit.adapter.AppListAdapterBack;
import com.pelnotra.musicmedia.splashexit.adapter.AppListAdapterExitHorizontal;
import com.pelnotra.musicmedia.splashexit.global.Globals;
import com.pelnotra.musicmedia.splashexit.model.AppList;
import com.pelnotra.musicmedia.splashexit.parser.AppListJSONParser;
import com.pelnotra.musicmedia.splashexit.reciever.NetworkChangeReceiver;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends BaseActivity implements AppListJSONParser.AppListListener {

    RecyclerView grid_list;
    private TextView no, yes;
    ArrayList<AppList> appList;
    BroadcastReceiver mNetworkBroadcastReceiver;
    private CardView my_creation_apps_layout;
    private LinearLayout horizontal_recycler;
    private Dialog dialog;
    /**
     * Holds the stored rate flag, read again each time the delayed check in onCreate runs.
     */
    private boolean Rate_Dialog = false;
    /**
     * Null until rateDialog runs; onBackPressed checks for that.
     */
    private Dialog ratePromptDialog;
    private GridLayoutManager layoutManager;
    /**
     * One parser per list: requestAppListExit passes true and requestAppListSplash false, and
     * OnAppListReceived branches on the isExit flag.
     */
    AppListJSONParser objAppListJSONParserSplashData;
    AppListJSONParser objAppListJSONParserExitData;
    private RecyclerView rvSplashApps;
    private AppListAdapterExitHorizontal objAppListAdapter;
    private ImageView txtPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_exit);
        // Both parsers are created before setNetworkdetail, which uses them; bindConfirmExit runs
        // before setRecyclerExitData because it looks up grid_list, which that method then
        // configures.
        objAppListJSONParserSplashData = new AppListJSONParser();
        objAppListJSONParserExitData = new AppListJSONParser();
        bindConfirmExit();
        setRecyclerSplashData();
        setRecyclerExitData();
        setNetworkdetail();
        // The rate prompt appears after 1000 ms, unless the stored "Rate_Dialog" flag says the
        // user already tapped rate, or the screen has been closed by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the delay ends, so a rate tap recorded on an earlier visit
                // suppresses the prompt.
                Rate_Dialog = Globals.getRateClick(ExitActivity.this, "Rate_Dialog");
                if (!Rate_Dialog && !isFinishing()) {
                    rateDialog();
                }
            }
        }, 1000);
    }

    private void setRecyclerExitData() {
        grid_list.setHasFixedSize(true);
        // Three columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        grid_list.setLayoutManager(gridLayoutManager);
    }

    private void bindConfirmExit() {
        appList = new ArrayList<>();
        grid_list = findViewById(R.id.gvAppList);
        no = findViewById(R.id.btnNo);
        yes = findViewById(R.id.btnYes);
        my_creation_apps_layout = findViewById(R.id.my_creation_apps_layout);
        horizontal_recycler = findViewById(R.id.horizontal_recycler);
        // Both sections start hidden and are shown only by setRecyclerView or
        // setRecyclerViewHorizontal when a non-empty list arrives.
        my_creation_apps_layout.setVisibility(View.GONE);
        horizontal_recycler.setVisibility(View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog already exists here: thanksDialog runs at the end of bindConfirmExit,
                // before any tap can happen.
                dialog.show();
            }
        });
        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The privacy page opens only when online and a privacy link has been set from a
                // response or stored JSON; if either is missing the same no-internet toast is
                // shown.
                if (Globals.CheckNet(ExitActivity.this) && Globals.privacyPolicy != null) {
                    Intent intent = new Intent(ExitActivity.this, WebActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(ExitActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Builds the thank-you dialog now, which also starts loading its native ad.
        thanksDialog();
    }

    private void setRecyclerSplashData() {
        rvSplashApps = findViewById(R.id.rv_splash_apps);
        rvSplashApps.setHasFixedSize(true);
        // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
        layoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        rvSplashApps.setLayoutManager(layoutManager);
    }

    /**
     * An empty list hides the section. Otherwise the items are copied into the activity's own
     * appList and a new adapter is made on each call.
     */
    private void setRecyclerView(ArrayList<AppList> appmaster) {
        if (appmaster.size() == 0) {
            my_creation_apps_layout.setVisibility(View.GONE);


        } else {
            my_creation_apps_layout.setVisibility(View.VISIBLE);
            // Clearing first keeps a second call from adding the same apps again.
            appList.clear();
            for (int i = 0; i < appmaster.size(); i++) {
                appList.add(appmaster.get(i));
            }

            final AppListAdapterBack adapterApp = new AppListAdapterBack(this, appList);
            // runOnUiThread posts the adapter change when called off the main thread and runs it
            // at once on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    grid_list.setAdapter(adapterApp);
                }
            });
            grid_list.setVisibility(View.VISIBLE);

        }
    }

    private void setRecyclerViewHorizontal(ArrayList<AppList> appmasterSplash) {
        if (appmasterSplash.size() == 0) {
            horizontal_recycler.setVisibility(View.GONE);
        } else {
            horizontal_recycler.setVisibility(View.VISIBLE);
            // Shuffles the list passed in, in place; when that list is Globals.splashAppList, the
            // shared list itself is reordered on every call.
            Collections.shuffle(appmasterSplash);
            rvSplashApps.setVisibility(View.VISIBLE);
            objAppListAdapter = new AppListAdapterExitHorizontal(this, appmasterSplash);
            rvSplashApps.setAdapter(objAppListAdapter);
        }
    }

    /**
     * Without a call to super, back never closes this screen; it only dismisses the rate prompt
     * when that is showing.
     */
    @Override
    public void onBackPressed() {
        if (ratePromptDialog != null) {
            if (ratePromptDialog.isShowing()) {
                ratePromptDialog.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is registered on every resume and unregistered in onPause, keeping each
        // registration paired with one unregistration.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @SuppressLint("LongLogTag")
    public void setNetworkdetail() {
        // When online, both lists are requested at once, whatever is cached.
        if (Globals.CheckNet(ExitActivity.this)) {

            /* Network is available: request the exit and splash app lists from the server. */
            requestAppListExit();
            requestAppListSplash();

            /* Show the already loaded lists, or request them again if empty. */
            if (Globals.exitAppList.size() > 0) {
                setRecyclerView(Globals.exitAppList);
            } else {
                requestAppListExit();
            }

            if (Globals.splashAppList.size() > 0) {
                setRecyclerViewHorizontal(Globals.splashAppList);
            } else {
                requestAppListSplash();
            }
        } else {
            // Offline, the lists come only from JSON stored in preferences; if nothing is stored,
            // both sections stay hidden.
            showMoreApps();
            showMoreAppsSplash();
        }
    }

    @SuppressLint("LongLogTag")
    private void showMoreApps() {
        String json = Globals.getPrefString(this, "exit_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonExit = new JSONObject(json);
                if (jsonExit.getBoolean("status")) {
                    // A link in Globals is replaced only when the stored JSON carries a non-empty
                    // one; otherwise the earlier value stays.
                    if (jsonExit.optString("ac_link") != null && !TextUtils.isEmpty(jsonExit.optString("ac_link")))
                        Globals.accountLink = jsonExit.optString("ac_link");

                    if (jsonExit.optString("privacy_link") != null && !TextUtils.isEmpty(jsonExit.optString("privacy_link")))
                        Globals.privacyPolicy = jsonExit.optString("privacy_link");

                    JSONArray jsonArray = jsonExit.getJSONArray("data");
                    if (jsonArray.length() != 0) {
                        ArrayList<AppList> apps = objAppListJSONParserExitData.SetAppListPropertiesFromJSONArray(jsonArray);
                        Log.e("setRecyclerView Moreapps", ":====" + apps.size());
                        setRecyclerView(apps);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as showMoreApps, for "splash_json" and the horizontal row; the links it finds
     * overwrite those set by showMoreApps, since it runs second.
     */
    private void showMoreAppsSplash() {
        String json = Globals.getPrefString(this, "splash_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonSplash = new JSONObject(json);
                if (jsonSplash.getBoolean("status")) {
                    if (jsonSplash.optString("ac_link") != null && !TextUtils.isEmpty(jsonSplash.optString("ac_link")))
                        Globals.accountLink = jsonSplash.optString("ac_link");

                    if (jsonSplash.optString("privacy_link") != null && !TextUtils.isEmpty(jsonSplash.optString("privacy_link")))
                        Globals.privacyPolicy = jsonSplash.optString("privacy_link");

                    JSONArray jsonArray = jsonSplash.getJSONArray("data");
                    if (jsonArray.length() != 0) {
                        ArrayList<AppList> apps = objAppListJSONParserSplashData.SetAppListPropertiesFromJSONArray(jsonArray);
                        setRecyclerViewHorizontal(apps);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestAppListSplash() {
        objAppListJSONParserSplashData.SelectAllApps(this, Globals.splashstr, false);
    }

    private void requestAppListExit() {
        objAppListJSONParserExitData.SelectAllApps(this, Globals.exitstr, true);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void OnAppListReceived(ArrayList<AppList> appmaster, boolean isExit) {
        if (isExit) {
            if (appmaster != null && appmaster.size() > 0) {
                Globals.exitAppList = appmaster;
                // Logs the size of the activity's previous copy, before setRecyclerView replaces
                // it.
                Log.e("setRecyclerView OnAppListReceived appmastresize > 0", ":====" + appList.size());
                setRecyclerView(appmaster);
            } else {
                Log.e("setRecyclerView OnAppListReceived appmastresize < 0", ":====" + appList.size());
                Globals.exitAppList = new ArrayList<AppList>();
                setRecyclerView(Globals.exitAppList);
            }
        }

        if (!isExit) {
            if (appmaster != null && appmaster.size() > 0) {
                Globals.splashAppList = appmaster;
                setRecyclerViewHorizontal(appmaster);
            } else {
                Globals.splashAppList = new ArrayList<AppList>();
                setRecyclerViewHorizontal(Globals.splashAppList);
            }
        }

    }

    private void thanksDialog() {
        // Full-screen translucent dialog, built once per activity and reused on every "yes" tap.
        dialog = new Dialog(ExitActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.ad_dailog_thank_you);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Consumes every key event except the release of the back key
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returning true consumes the key. Example: back pressed gives ACTION_DOWN, so
                // true and nothing happens; back released gives false, so the dialog's own back
                // handling runs; any other key gives true.
                return keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP;
            }
        });
        Typeface typeface = Typeface.createFromAsset(ExitActivity.this.getAssets(), "teen.ttf");
        LinearLayout nativeadsLayout = dialog.findViewById(R.id.native_ad_container);
        TextView exit_msg = dialog.findViewById(R.id.exit_msg);
        TextView txt1 = dialog.findViewById(R.id.txt1);
        exit_msg.setTypeface(Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf"));
        txt1.setTypeface(Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf"));
        // The app name is read from the photofilters library's string resources.
        exit_msg.setText("♥ For using " + getString(com.zomato.photofilters.R.string.app_name) + " ♥");

        TextView exitDialog = dialog.findViewById(R.id.exit_dialog);
        exitDialog.setTypeface(typeface);
        exitDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before finish keeps the dialog window from outliving the activity.
                dialog.dismiss();
                // Reported to a caller that started this screen for a result.
                setResult(RESULT_OK);
                finish();
            }
        });

        TextView sendFeedback = dialog.findViewById(R.id.send_feedback);
        sendFeedback.setTypeface(typeface);
        sendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the dialog open; the user returns to it after the store.
                gotoStoreRate();
            }
        });

        // Requested while the dialog is built, so the ad may already be in place when the dialog
        // is first shown.
        showNativeAd(nativeadsLayout);
    }

    /**
     * Opens the store page for this app's package; when no activity can handle the market URI, a
     * toast is shown instead.
     */
    public void gotoStoreRate() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(ExitActivity.this, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();

        }
    }


    private void rateDialog() {

        ratePromptDialog = new Dialog(ExitActivity.this, android.R.style.Theme_Translucent);
        ratePromptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratePromptDialog.setContentView(R.layout.ad_layout_rate);
        // Back cancels the prompt, but a touch outside it does not.
        ratePromptDialog.setCancelable(true);
        ratePromptDialog.setCanceledOnTouchOutside(false);

        ImageView ic_close = ratePromptDialog.findViewById(R.id.ic_close);
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratePromptDialog.dismiss();
            }
        });
        ImageView btn_rate = ratePromptDialog.findViewById(R.id.ic_rate);
        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Saved before the store is opened, so even if opening fails the delayed check in
                // onCreate skips the prompt on later visits.
                Globals.setRateClick(ExitActivity.this, "Rate_Dialog", true);

                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                    // Dismissed only after the store opens; on failure the prompt stays up with
                    // the toast.
                    ratePromptDialog.dismiss();

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();

                }
            }
        });

        ratePromptDialog.show();
    }


}
