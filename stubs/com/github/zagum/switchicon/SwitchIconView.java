// Stand-in for the unserved com.github.zagum:switchicon library: an icon that keeps an enabled
// state and shows it, in full colour when enabled and greyed out when not.
package com.github.zagum.switchicon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SwitchIconView extends AppCompatImageView {
    private boolean iconEnabled = true;

    public SwitchIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isIconEnabled() {
        return iconEnabled;
    }

    public void setIconEnabled(boolean enabled, boolean animate) {
        iconEnabled = enabled;
        if (enabled) {
            clearColorFilter();
        } else {
            setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
        }
    }
}
