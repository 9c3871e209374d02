/* Stand-in for the Audience Network SDK (com.facebook.ads), which is not rebuilt here: a load
 * always succeeds, on the main looper, with a plain test ad. See README. */
package com.facebook.ads;

import android.content.Context;

/** Has no screen of its own: show() reports displayed, then dismissed, at once. */
public class InterstitialAd extends Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onLoaded() {
        listener.onAdLoaded(this);
    }

    public boolean show() {
        consume();
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
        return true;
    }
}
