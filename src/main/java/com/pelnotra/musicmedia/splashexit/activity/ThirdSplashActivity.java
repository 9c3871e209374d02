/*
 * A hub screen after the splash, built around ads and navigation buttons. On create it shows a
 * progress overlay, starts a Facebook interstitial that shows itself as soon as it loads, and
 * preloads an AdMob interstitial. When Globals.CheckNet returns true, it also fills a Facebook
 * native ad into the layout. The clickId field is shared between onClick and the AdMob close
 * callback, and decides whether closing that ad opens PictureActivity. Back opens ExitActivity for
 * a result, and this screen finishes with RESULT_OK only when ExitActivity returns RESULT_OK.
 */
package com.pelnotra.musicmedia.splashexit.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.pelnotra.musicmedia.hdcamera.R;
import com.pelnotra.musicmedia.hdcamera.activities.MyCreationActivity;
import com.pelnotra.musicmedia.hdcamera.activities.PictureActivity;
import com.pelnotra.musicmedia.splashexit.global.Globals;
import com.pelnotra.musicmedia.splashexit.reciever.NetworkChangeReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that all six buttons handled in onClick share one dispatcher
 * that branches on the view id.
 */
public class ThirdSplashActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * A new instance is created in every onResume and unregistered in the matching onPause, so
     * each registration is paired with one unregister.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private NativeAd nativeAd;
    /**
     * Request code for ExitActivity; onActivityResult acts only on results that carry this code.
     */
    private static final int REQ_LAST = 3;
    private SharedPreferences prefs;
    /**
     * Holds the content or file URI built in share() for the cached banner image.
     */
    private Uri urishare;
    /**
     * Progress overlay that covers the screen while the Facebook interstitial loads; three
     * different paths can hide it.
     */
    private RelativeLayout ll_Ad_Progress;
    private com.google.android.gms.ads.InterstitialAd mBaseInterstitialAd;
    /**
     * Written in onClick just before the AdMob interstitial may be shown, and read later in
     * onAdClosed.
     */
    private int clickId;
    private InterstitialAd interstitialAd;
    private TextView txt_app_name,txt_acc_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_third_splash_with_creation);
        prefs = getSharedPreferences("com.pelnotra.musicmedia.hdcamera", MODE_PRIVATE);
        ll_Ad_Progress = findViewById(R.id.ll_Ad_Progress);
        // The overlay is hidden after 5000 ms whatever the ad does. The Facebook callbacks may
        // hide it sooner, at once on load or 2000 ms after an error.
        ll_Ad_Progress.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_Ad_Progress.setVisibility(View.GONE);
            }
        }, 5000L);
        // The Facebook interstitial request starts here and shows itself from onAdLoaded, so it
        // can appear over this screen at any point after create.
        showFbFullAd();

        // The AdMob ad must be created before it is loaded, because loadAdmobInterstitial does
        // nothing while mBaseInterstitialAd is null.
        initAdmobInterstitial();
        loadAdmobInterstitial();
        txt_app_name = findViewById(R.id.txt_app_name);
        txt_app_name.setTypeface(Globals.setFont(this));

        // The native ad request is made only when Globals.CheckNet returns true; otherwise the
        // native ad container is left as it is.
        setNetworkdetail();
    }

    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            //For Facebook
            showNativeAd(this, findViewById(R.id.native_ad_container) );

        }
    }

    /**
     * Each call replaces the nativeAd field with a new ad, so the listener below reads its text
     * from the most recent request.
     */
    public void showNativeAd(final Context context, final LinearLayout nativeAdContainer) {
        nativeAd = new NativeAd(context, getString(R.string.fb_native));

        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The container becomes visible and is cleared before the new layout is added.
                // Inflating with attachToRoot false and then calling addView keeps exactly one ad
                // layout inside it.
                nativeAdContainer.setVisibility(View.VISIBLE);
                LinearLayout adLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ad_unit_fb_third_splash, nativeAdContainer, false);
                if (nativeAdContainer != null) {
                    nativeAdContainer.removeAllViews();
                }
                nativeAdContainer.addView(adLayout);
                AdIconView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
                TextView sponsored = adLayout.findViewById(R.id.sponsored_label);
                MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                // INVISIBLE, not GONE, keeps the button's space in the layout when the ad has no
                // call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsored.setText(nativeAd.getSponsoredTranslation());

                // The AdChoices view is added to the ad layout's ad_choices_container slot, not to
                // the outer container.
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                LinearLayout ad_choices_container = adLayout.findViewById(R.id.ad_choices_container);
                ad_choices_container.addView(adChoicesView);

                // Only the title and the call-to-action button are registered as click targets.
                // The media view and icon are passed to the SDK separately.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                nativeAd.registerViewForInteraction(adLayout, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Creates and loads the Facebook interstitial. On success the listener hides the overlay and
     * shows the ad, and on failure it hides the overlay after a delay.
     */
    private void showFbFullAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                // On a load error the overlay is hidden after 2000 ms, which can come before the
                // 5000 ms timer set in onCreate.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_Ad_Progress.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Show the interstitial as soon as it is loaded
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    // The overlay is hidden before show() is called, so it does not remain under
                    // the ad.
                    ll_Ad_Progress.setVisibility(View.GONE);
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Interstitial ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged callback
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial ad dismissed callback
            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Creates the AdMob interstitial and its listener. Of the overridden callbacks, only
     * onAdClosed adds behaviour beyond calling super.
     */
    public void initAdmobInterstitial() {
        mBaseInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mBaseInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        mBaseInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // clickId is 111 after iv_start and 0 after iv_creation, so only the ad shown
                // from Start leads on to PictureActivity.
                if (clickId == 111) {
                    startActivity(new Intent(ThirdSplashActivity.this, PictureActivity.class));
                }
                // A new ad is requested after every close, so a later click can find a loaded ad.
                loadAdmobInterstitial();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    public void loadAdmobInterstitial() {
        if (mBaseInterstitialAd != null) {
            mBaseInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Does nothing if the ad is not yet loaded. No navigation depends on this call.
     */
    public void showAdmobIntrestitial() {
        if (mBaseInterstitialAd != null && mBaseInterstitialAd.isLoaded()) {
            mBaseInterstitialAd.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        // Listens for CONNECTIVITY_ACTION broadcasts only while the activity is resumed.
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**unregister broadcast receiver**/
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen directly; it opens ExitActivity and waits for its
        // result.
        startActivityForResult(new Intent(this, ExitActivity.class), REQ_LAST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, if ExitActivity returns RESULT_CANCELED, this screen stays open. Only
        // RESULT_OK with REQ_LAST passes RESULT_OK up and finishes.
        if (resultCode == RESULT_OK && requestCode == REQ_LAST) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_creation:
                // MyCreationActivity is started before the ad is shown, so the user reaches it
                // whether or not an ad is loaded.
                startActivity(new Intent(ThirdSplashActivity.this, MyCreationActivity.class));
                clickId = 0;
                showAdmobIntrestitial();
                break;
            case R.id.iv_start:
                clickId = 111;
                // For one click, PictureActivity is started either here, when no ad is ready, or
                // later from onAdClosed.
                if (mBaseInterstitialAd != null && mBaseInterstitialAd.isLoaded()){
                    mBaseInterstitialAd.show();
                }else {
                    startActivity(new Intent(ThirdSplashActivity.this, PictureActivity.class));
                }
                break;
            case R.id.iv_rate:
                gotoStore();
                break;
            case R.id.iv_privacy:
                // Both conditions are needed, because WebActivity loads Globals.privacyPolicy
                // directly.
                if (Globals.CheckNet(this) && Globals.privacyPolicy != null) {
                    startActivity(new Intent(ThirdSplashActivity.this, WebActivity.class));

                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_more:

                // The online check comes first; moreapp then checks separately that an account
                // link is present.
                if (Globals.CheckNet(this)) {

                    moreapp();
                } else {
                    Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.iv_share:

                share();

                break;
        }
    }



    /**
     * Opens Globals.accountLink in any app that handles ACTION_VIEW. A null or empty link, or any
     * exception while starting the activity, shows the connection toast.
     */
    private void moreapp() {

        try {

            if (Globals.accountLink != null && !Globals.accountLink.equals("")) {
                Uri uri = Uri
                        .parse(Globals.accountLink);
                Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(moreAppsIntent);
            } else {
                Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }


    public void gotoStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent gotoStore = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(gotoStore);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Decodes the banner resource, writes it as a PNG to the external cache, and opens a share
     * chooser with that image and a Play Store link to this package.
     */
    private void share() {


        //share
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);
        // The same image.png name is used on every call, so each share overwrites the previous
        // file.
        File file = new File(getExternalCacheDir() + "/" + "image.png");
        try {
            FileOutputStream fout = new FileOutputStream(file);


            // PNG is lossless, so the quality value 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();

        } catch (Exception e) {
            // A decode or write failure is rethrown as an unchecked exception, and the chooser is
            // not opened.
            throw new RuntimeException(e);
        }

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();

        // From API 23 on, a content URI is built through FileProvider with the authority package
        // name plus ".provider". getUriForFile needs a provider registered under that authority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            urishare = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        } else {
            // Below API 23, a plain file URI to the cached image is shared.
            urishare = Uri.fromFile(file);
        }
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, urishare);
        startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
    }
}
