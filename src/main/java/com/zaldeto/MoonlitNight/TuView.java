/*
 * Runs a six-page intro pager with a row of dot indicators and Skip and Next buttons. It leaves
 * for OwlPushSend when the user skips or presses Next on the last page. The inner adapter inflates
 * each page from pageLayouts. pageChangeListener redraws the dots and swaps the Next label and the
 * Skip visibility whenever a page is selected. onCreate fills pageLayouts before updateDots and
 * the adapter use it, since both take their size from that array.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TuView extends Activity
{
    /**
     * Set in onCreate; both button listeners use it as the Intent context when leaving for
     * OwlPushSend.
     */
    public static TuView instance;


    public ViewPager viewPager;
    /**
     * Layout ids in display order. Its length sets the page count, the dot count and the index
     * treated as the last page.
     */
    public int[] pageLayouts; // 페이지 레이아웃 배열 리스트
    public LinearLayout dotsLayout;

    /**
     * Replaced with a new array on every updateDots call.
     */
    public TextView[] dots; // 점들을 담을 TextView 배열
    public Button skipButton, nextButton; // 'skip', 'next' 버튼


    // 최초 실행 시 안내페이지 등 사용하기 위한 Pager Adapter
    public final class TuPageAdapter extends PagerAdapter
    {

        @Override
        public final Object instantiateItem ( ViewGroup container, int position )
        {
            // Inflates the page at position fresh each time the pager asks for it and adds it to
            // the container itself. The returned view is the key that isViewFromObject compares
            // against.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(pageLayouts[position], container, false);
            container.addView(view);

            return view;
        }

        @Override
        public final void destroyItem ( ViewGroup container, int position, Object object )
        {
            // Removes the same view that instantiateItem returned as the key for this position.
            View view = ( View ) object;
            container.removeView(view);
        }

        @Override
        public final int getCount ()
        {
            return pageLayouts.length; // 해당 갯수의 화면을 만든다.
        }

        @Override
        public final boolean isViewFromObject ( View view, Object object )
        {
            // An identity check is enough because instantiateItem uses the page view itself as its
            // key.
            return view == object;
        }
    }

    /**
     * Clears and recreates every dot, then recolors the current one. For currentPage 2 with six
     * pages, all six dots get inActiveColor[2], and then dots[2] gets activeColor[2]. Both color
     * arrays are indexed by page, so each needs an entry for every page index.
     */
    public final void updateDots ( int currentPage )
    {
        this.dots = new TextView[pageLayouts.length]; // 화면 갯수만큼 점을 만들기 위해 배열 생성

        int[] activeColor = getResources().getIntArray(R.array.array_dot_active);
        int[] inActiveColor = getResources().getIntArray(R.array.array_dot_inactive);

        // Without removeAllViews, each call would append another full row of dots after the old
        // one.
        dotsLayout.removeAllViews(); // 점 배열을 초기화한다.
        for ( int i = 0; i < dots.length; i++ )
        {

            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;")); // 이 코드는 "•" 이란 문자를 출력한다.
            dots[i].setTextSize(35);
            dots[i].setTextColor(inActiveColor[currentPage]); // 아직 눌리지 않은 탭,

            dotsLayout.addView(dots[i]);
        }

        if ( dots.length > 0 ) // 해당 탭 눌렀을 때 색버 바꾸기
        {

            dots[currentPage].setTextColor(activeColor[currentPage]);
        }
    }

    @Override
    public final void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tu_view);


        MyApplication app = ( MyApplication ) getApplication();
        instance = this;

        // 초기화
        this.viewPager = findViewById(R.id.view_pager);
        this.dotsLayout = findViewById(R.id.layoutDots);
        this.skipButton = findViewById(R.id.btn_skip);
        this.nextButton = findViewById(R.id.btn_next);

        // apply list for 'Page Layout'.
        this.pageLayouts = new int[]{R.layout.page1, R.layout.page2, R.layout.page3, R.layout.page4, R.layout.page5, R.layout.page6};

        // The dots are drawn here because the pager does not call onPageSelected for its starting
        // page.
        this.updateDots(0); // Make initial dots for the first page.

        TuPageAdapter adapter = new TuPageAdapter();
        viewPager.setAdapter(adapter);

        // Add ViewPager's listener.
        // pageChangeListener is an instance field initializer, so it is already non-null when
        // onCreate runs.
        viewPager.addOnPageChangeListener(pageChangeListener);


        skipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // Skip goes straight to OwlPushSend, and finish removes the intro from the back
                // stack so Back does not return to it.
                Intent intent = new Intent(TuView.instance, OwlPushSend.class);
                startActivity(intent);

                finish();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // With six pages, pressing Next on index 5 gives 6, which is not below 6, so it
                // leaves for OwlPushSend the same way Skip does. On lower indexes it only moves
                // one page forward.
                int nextPageIndex = viewPager.getCurrentItem() + 1;

                if(nextPageIndex < pageLayouts.length) {
                    viewPager.setCurrentItem(nextPageIndex);
                } else {
                    Intent intent = new Intent(TuView.instance, OwlPushSend.class);
                    startActivity(intent);

                    finish();
                }
            }
        });
    }

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public final void onPageScrolled ( int position, float positionOffset, int positionOffsetPixels )
        {
        }


        // It will executed when a new page called.
        @Override
        public final void onPageSelected ( int position )
        {
            updateDots(position); // 선택한 탭의 색상 바꾸기

            // Index 5 of 6 is the last page: Next shows the start label and Skip is hidden. Every
            // other page restores both, so swiping back from the end undoes the change.
            if ( position == (pageLayouts.length - 1) )
            {
                nextButton.setText(getString(R.string.start));

                skipButton.setVisibility(View.GONE);
            }
            else
            {
                nextButton.setText(getString(R.string.next));
                skipButton.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public final void onPageScrollStateChanged ( int state )
        {
        }
    };
}
