/*
 * Asks for a fixed set of runtime permissions and offers three kinds of ad helpers for subclasses:
 * an AdMob interstitial, a Facebook interstitial and a Facebook native ad placed into a given
 * container. The interstitials are used in order: init creates the ad object in a field, load
 * requests content, and show displays it only once it has loaded. Load and show do nothing until
 * init has run. Each interstitial requests a new ad by itself after the shown one is closed, so a
 * later show call can find one ready. The native ad is loaded fresh on every call and fills its
 * container asynchronously.
 */
package com.pelnotra.musicmedia.splashexit.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelnotra.musicmedia.hdcamera.R;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * Facebook interstitial, null until initFBInterstitial runs; loadFBInterstitial and
     * showFBInterstitial check for null, so before init they do nothing.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Each activity's own AdMob interstitial, created by initAdmobInterstitial.
     */
    public InterstitialAd mBaseInterstitialAd;
    /**
     * The whole array is checked and requested together under request code 100, both at first
     * request and on any repeat in onRequestPermissionsResult.
     */
    String[] permissionsRequired = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE};

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Makes a request only when at least one of the five is missing, and always asks for all five
     * at once; the answer arrives in onRequestPermissionsResult with code 100.
     */
    public void checkStoragePermissions() {
        if (!hasPermissions(this, permissionsRequired)) {
            ActivityCompat.requestPermissions(this, permissionsRequired, 100);
        }
    }

    /**
     * Returns false at the first permission not granted and true otherwise. A null context, a null
     * array or an empty array all give true, because nothing is checked.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 100 is handled, the code used in checkStoragePermissions. While any permission
        // is still denied and one of them may still be asked for, the whole set is requested
        // again. One denied for good would be refused again at once, so it ends the asking.
        if (requestCode == 100) {
            if (!hasPermissions(this, permissionsRequired)) {
                for (String permission : permissionsRequired) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        ActivityCompat.requestPermissions(this, permissionsRequired, 100);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only builds the ad and sets its listener, with the unit id read from resources; nothing
     * loads until loadAdmobInterstitial is called. Calling it again replaces the previous ad
     * object.
     */
    public void initAdmobInterstitial() {
        mBaseInterstitialAd = new InterstitialAd(this);
        mBaseInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        mBaseInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests the next ad as soon as the shown one is closed, so a later show call
                // has one loading or ready.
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

    /**
     * Does nothing before initAdmobInterstitial; each call sends a new default request.
     */
    public void loadAdmobInterstitial() {
        if (mBaseInterstitialAd != null) {
            mBaseInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * If no ad has finished loading yet, this silently does nothing, so callers can't count on an
     * ad appearing.
     */
    public void showAdmobIntrestitial() {
        if (mBaseInterstitialAd != null && mBaseInterstitialAd.isLoaded()) {
            mBaseInterstitialAd.show();
        }
    }

    /**
     * Facebook version of initAdmobInterstitial, with the unit id from fb_inter. Only dismissal is
     * acted on, by loading the next ad; errors and other events are ignored, so a failed load is
     * not retried here.
     */
    public void initFBInterstitial() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFBInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
        });
    }

    /**
     * Skips the request while an ad is already loaded, so repeated calls don't throw away a ready
     * ad.
     */
    public void loadFBInterstitial() {
        if (interstitialAd != null) {
            if (!interstitialAd.isAdLoaded()) {
                interstitialAd.loadAd();
            }
        }
    }

    /**
     * Shows only a loaded ad; otherwise the call has no effect.
     */
    public void showFBInterstitial() {
        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Each call creates and loads a new native ad; the container is filled only when the ad
     * arrives. On error only a log line is written and the container is left as it was.
     */
    public void showNativeAd(final LinearLayout nativeAdContainer) {
        final NativeAd nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("rr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The container becomes visible only after an ad has loaded.
                nativeAdContainer.setVisibility(View.VISIBLE);
                // Inflated without attaching to the container; it is added by hand below, after
                // the old contents are cleared.
                LinearLayout adLayout = (LinearLayout) LayoutInflater.from(BaseActivity.this)
                        .inflate(R.layout.ad_unit, nativeAdContainer, false);
                if (nativeAdContainer != null) {
                    // Clears a layout left by an earlier call, so the container holds only one ad
                    // at a time.
                    nativeAdContainer.removeAllViews();
                }
                nativeAdContainer.addView(adLayout);
                AdIconView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
                TextView sponsoredLabel = adLayout.findViewById(R.id.sponsored_label);
                MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                LinearLayout adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);
                // The AdChoices view is created for this ad and placed in its own container inside
                // the inflated layout.
                AdChoicesView adChoicesView = new AdChoicesView(BaseActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                // Only the title and the call-to-action button are passed as clickable; they go
                // with the layout, media and icon views to registerViewForInteraction.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(adLayout, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        // Loading is asynchronous, so this method returns before the container is filled by
        // onAdLoaded above.
        nativeAd.loadAd();
    }
}
