/* Stand-in for the Audience Network SDK (com.facebook.ads), which is not rebuilt here: a load
 * always succeeds, on the main looper, with a plain test ad. See README. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class Ad {
    private boolean loaded;

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                onLoaded();
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    void consume() {
        loaded = false;
    }

    abstract void onLoaded();
}
