/*
 * A ScrollView that keeps its vertical scroll offset and uses it to set the strength of the top
 * and bottom fading edges. It tells an optional FadeListener whether each end has been reached.
 * The framework calls the two strength methods while drawing, so the listener can fire many times
 * with the same value. onScrollChanged updates scrollY, which both strength methods read.
 */
package com.fenlelio.sswc.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ubl.spellmaster.R;

public class FadingEdgeScrollBar extends ScrollView {

    public interface FadeListener {
        void onTopReached(boolean reached);
        void onBottomReached(boolean reached);
    }

    int scrollY;
    FadeListener listener;

    @Override
    protected float getBottomFadingEdgeStrength() {
        // With no child there is nothing to fade, and the listener is not called.
        if (getChildCount() == 0) {
            return 0.0f;
        }
        int fading = getVerticalFadingEdgeLength();
        // Example: child bottom 2000, scrollY 1000, view height 900 and dimen 100 give height 800
        // and bottom 200. With a 250 px fade length, that counts as reached.
        int height = getHeight() - this.getContext().getResources().getDimensionPixelSize(R.dimen.play_menu_topic_fade_length);
        int bottom = getChildAt(0).getBottom() - scrollY  - height;
        if (bottom <= fading) {
            if (listener != null)
                listener.onBottomReached(true);
            return 0.0f;
        }
        if (listener != null)
            listener.onBottomReached(false);
        return 1.0f;
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        if (getChildCount() == 0) {
            return 0.0f;
        }
        int length = getVerticalFadingEdgeLength();
        if (scrollY < length) {
            if (listener != null)
                listener.onTopReached(true);
            // Near the top the strength scales with the offset: with length 60 and scrollY 30 it
            // is 0.5, and at scrollY 0 it is 0.
            return scrollY / (float)length;
        }
        if (listener != null)
            listener.onTopReached(false);
        return 1.0f;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the vertical offset t is kept; the strength methods read this field instead of
        // getScrollY.
        scrollY = t;

    }

    public FadingEdgeScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(FadeListener listener) {
        this.listener = listener;
    }
}
