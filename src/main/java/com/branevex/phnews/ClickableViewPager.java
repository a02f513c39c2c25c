/*
 * A ViewPager that reports single taps as clicks while leaving swipes to the pager. Each touch
 * event is fed to a GestureDetector, and a confirmed single tap calls the stored listener with the
 * pager as the view.
 */
package com.branevex.phnews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ClickableViewPager extends ViewPager {

    public View.OnClickListener onClickListener;

    public ClickableViewPager(Context context) {
        this(context, null);
    }

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        final GestureDetector onSingleTapConfirmedGestureDetector = new GestureDetector(context, new OnSingleTapConfirmedGestureListener(this));

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onSingleTapConfirmedGestureDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the pager still handles paging.
                return false;
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Stores the listener instead of passing it to View, so normal View click handling never
        // fires and clicks come only from confirmed single taps.
        this.onClickListener = onClickListener;
    }

    public class OnSingleTapConfirmedGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final View view;

        public OnSingleTapConfirmedGestureListener(View view) {
            this.view = view;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (onClickListener != null)
                onClickListener.onClick(view);
            return true;
        }
    }
}
