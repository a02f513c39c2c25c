// Stand-in for the ad service's banner view (not served here, and an ad service is not rebuilt):
// a plain banner that shows no real ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setText("Advertisement");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.rgb(255, 236, 179));
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
