/*
 * Full-screen image viewer fed a serialized list of AdImage items under the "img_url" intent
 * extra. onCreate copies each item's url into the static imageUrls array. ImagePagerAdapter reads
 * that array for its page count and for each ImageFragment's argument, so the array is filled
 * before the adapter is attached. currentIndex tracks the shown image; both the next/previous
 * buttons and the pager's page-selected listener update it and the "n/total" counter. The
 * PagerActivity base, built with two subtitle PageItems, triggers onPageChanged, which switches
 * between the horizontal and vertical pagers.
 */
package com.zaldeto.MoonlitNight.utility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.listener.PageItem;
import app.listener.PagerActivity;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import com.zaldeto.MoonlitNight.R;

import model.AdImage;

import java.util.ArrayList;
import java.util.Arrays;

public class ViewPagerActivity extends PagerActivity {
    public ViewPager horizontalPager;

    /**
     * Static, so it is shared by every instance and by the adapter; each onCreate replaces it with
     * its own list.
     */
    public static String[] imageUrls;
    /**
     * Zero-based index of the shown image; the counter displays this value plus one.
     */
    public int currentIndex = 0;
    public ArrayList<AdImage> items;

    public ViewPagerActivity() {
        super(Arrays.asList(
                new PageItem(R.string.pager_p1_subtitle),
                new PageItem(R.string.pager_p2_subtitle)));
    }

    @Override
    public void onPageChanged() {

        // currentPage comes from PagerActivity: page 0 shows the horizontal pager, and any other
        // page shows the vertical one.
        if (currentPage == 0) {
            findViewById(R.id.horizontal_pager).setVisibility(View.VISIBLE);
            findViewById(R.id.vertical_pager).setVisibility(View.GONE);
        } else {
            findViewById(R.id.horizontal_pager).setVisibility(View.GONE);
            findViewById(R.id.vertical_pager).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    public ImagePagerAdapter pagerAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra must be present, because a null list would make items.size() throw on the next
        // line.
        items = (ArrayList<AdImage>)getIntent().getSerializableExtra("img_url");

        imageUrls = new String[items.size()];

        // For example, three items give an imageUrls array of length 3, and the counter starts at
        // "1/3".
        for (int i=0; i<items.size(); i++) {
            imageUrls[i] = items.get(i).url;
        }

        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());




        // Horizontal ViewPager
        horizontalPager = findViewById(R.id.horizontal_pager);
        // The adapter reads imageUrls, so it is attached only after the loop above has filled the
        // array.
        horizontalPager.setAdapter(pagerAdapter);

        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNextPage(ViewPagerActivity.this);
            }
        });

        findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPreviousPage(ViewPagerActivity.this);
            }
        });



        ((TextView)findViewById(R.id.note)).setText((currentIndex + 1)+ "/" + items.size());

        // Swipes arrive here as well as button taps, which keeps currentIndex, the counter and the
        // buttons in step with the pager.
        horizontalPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;

                ((TextView)findViewById(R.id.note)).setText((currentIndex + 1)+ "/" + items.size());

                // With 3 items, index 2 hides the next button and index 0 hides the previous
                // button.
                findViewById(R.id.next).setVisibility(currentIndex >= items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                findViewById(R.id.previous).setVisibility(currentIndex > 0 ? View.VISIBLE : View.INVISIBLE);

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

        });
    }

    public static void showNextPage(ViewPagerActivity va) {
        // Advances only while a later item exists: with 3 items, index 1 moves to 2, but index 2
        // stays where it is.
        if (va.items.size() > va.currentIndex + 1) {
            va.currentIndex += 1;

            if (va.currentIndex <= va.items.size() - 1) {
                va.onPageChanged();
            }

            // When the item changes, setCurrentItem also fires onPageSelected, which stores the
            // same index and refreshes the counter and buttons.
            va.horizontalPager.setCurrentItem(va.currentIndex);
        }
    }

    public static void showPreviousPage(ViewPagerActivity va) {
        // Index 0 is the lower bound, so a tap while the first image is shown does nothing.
        if (va.currentIndex != 0) {
            va.currentIndex -= 1;

            if (va.currentIndex <= va.items.size() - 1) {
                va.onPageChanged();
            }

            va.horizontalPager.setCurrentItem(va.currentIndex);
        }
    }


    public final class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count follows the static array, so it tracks whichever list onCreate loaded
            // last.
            return imageUrls.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The URL travels in the arguments so that the fragment manager can recreate the
            // fragment with the same image.
            ImageFragment fragment = new ImageFragment();
            Bundle args = new Bundle();
            args.putString("img_url", imageUrls[position]);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * One page of the pager: the image at the "img_url" argument, loaded with Glide, zoomable.
     */
    public static class ImageFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A zoomable page, like Img_view.
            PhotoView imageView = new PhotoView(getContext());
            // Allows zooming up to 100 times the fitted size.
            imageView.setMaximumScale(100);
            // getArguments() is filled in by getItem(), so this fragment expects to be created
            // through the adapter.
            Glide.with(this).load(getArguments().getString("img_url")).into(imageView);
            return imageView;
        }

    }


}
