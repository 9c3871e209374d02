/*
 * Remembers the screen that created it. On any broadcast it calls that screen's setNetworkdetail
 * if the screen is a ThirdSplashActivity, ExitActivity or TodayAppsActivity, and does nothing for
 * other contexts.
 */
package com.pelnotra.musicmedia.splashexit.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnotra.musicmedia.splashexit.activity.ExitActivity;
import com.pelnotra.musicmedia.splashexit.activity.ThirdSplashActivity;
import com.pelnotra.musicmedia.splashexit.activity.TodayAppsActivity;

/** On a connectivity change, the screen that registered it loads again. */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final Context context;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        // The stored context is checked, not the c passed in, and the intent's action is never
        // looked at.
        if (context instanceof ThirdSplashActivity) {
            ((ThirdSplashActivity) context).setNetworkdetail();
        } else if (context instanceof ExitActivity) {
            ((ExitActivity) context).setNetworkdetail();
        } else if (context instanceof TodayAppsActivity) {
            ((TodayAppsActivity) context).setNetworkdetail();
        }
    }
}
