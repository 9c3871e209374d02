/* Stand-in for the Audience Network SDK (com.facebook.ads), which is not rebuilt here: a load
 * always succeeds, on the main looper, with a plain test ad. See README. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
