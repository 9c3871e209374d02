/* Stand-in for the Audience Network SDK (com.facebook.ads), which is not rebuilt here: a load
 * always succeeds, on the main looper, with a plain test ad. See README. */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
