package com.zaldeto.MoonlitNight.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager turned vertical: touch axes are swapped before the superclass sees them, and pages
 * are repositioned along Y.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        final VerticalPageTransformer verticalPageTransformer = new VerticalPageTransformer();

        // Install the page transformer, drawn in reverse order
        setPageTransformer(true, verticalPageTransformer);

        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Swap coordinates.
        swapEventAxes(ev);

        // Intercept the event. Really intercept, not just check.
        boolean intercepted = super.onInterceptTouchEvent(ev);

        // Swap coordinates back.
        swapEventAxes(ev);

        return intercepted;

    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {

        // Swap coordinates.
        swapEventAxes(ev);

        // Return the touch event.
        return super.onTouchEvent(ev);

    }

    // Swap X and Y coordinates of an event.
    public final void swapEventAxes(MotionEvent ev) {

        float width  = getWidth();
        float height = getHeight();

        // Scales each axis to the other's size. Example: on a 1080x1920 view, (540, 480) becomes
        // (270, 960), and a second swap gives back (540, 480). Needs a non-zero size.
        float swappedX = (ev.getY() / height) * width;
        float swappedY = (ev.getX() / width) * height;

        ev.setLocation(swappedX, swappedY);

    }

    // Mirror `transformPage` coordinates.
    public final class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            if (position < -1) { //[-Infinity,-1)
                // This page is way off-screen to the left

                view.setAlpha(0);

            } else if (position <= 1) { //[-1,1]
                view.setAlpha(1);

                // Counteract the default slide transition
                view.setTranslationX(view.getWidth() * - position);

                //set Y position to swipe in from top
                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);

            } else { //(1,+Infinity]
                // This page is way off-screen to the right

                view.setAlpha(0);

            }

        }

    }
}
