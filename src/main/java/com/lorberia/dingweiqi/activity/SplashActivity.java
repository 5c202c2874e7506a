/*
 * Shows three onboarding pages in a ViewPager: two image pages and a final inflated page. A row of
 * two dots sits under the image pages, with a cursor view sliding across it. initViews registers a
 * one-time layout listener that measures the distance between dots. initData then builds the pages
 * and dots and wires in the adapter and this page listener. Scroll and selection callbacks move
 * the cursor and hide the dots on the last page. enterLogin stores the "first" preference as false
 * and replaces this screen with LoginActivity.
 */
package com.lorberia.dingweiqi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.a)
    View cursor;
    @BindView(R.id.ring)
    LinearLayout ring;
    /**
     * These are the drawable ids for the pages. Index 2 is not used as an image, because that page
     * is inflated instead.
     */
    private int[] pageImages;
    /**
     * The page views are held in page order. The adapter hands out these same instances rather
     * than creating new ones.
     */
    private List<View> img;
    /**
     * The pixel distance between the left edges of the two dots. It stays 0 until the first layout
     * pass measures it.
     */
    private int pointSpace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // The listener is registered before initData adds the dots, but it fires only after
        // layout, when both dots exist.
        initViews();
        initData();

    }

    private void initData() {
        pageImages = new int[]{R.drawable.icon_page1, R.drawable.icon_page2, R.drawable.icon_page3};
        img = new ArrayList<>();
        // Pages 0 and 1 each get an ImageView and a 20x20 dot, and page 2 gets the inflated layout
        // with no dot. The row therefore holds exactly two dots.
        for (int i = 0; i < pageImages.length; i++) {
            if (i != 2) {
                ImageView imageView = new ImageView(SplashActivity.this);
                imageView.setBackgroundResource(pageImages[i]);
                img.add(imageView);
                View view = new View(this);
                view.setBackgroundResource(R.drawable.shape_circle);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                // Only the second dot gets a 10-pixel left margin, which spaces it from the first.
                if (i != 0) {
                    params.leftMargin = 10;
                }
                ring.addView(view, params);
            } else {
                View views = View.inflate(this, R.layout.page_view, null);
                img.add(views);
            }
        }
        mViewPager.setAdapter(new ViewPagerAdapter());
        mViewPager.setOnPageChangeListener(this);
    }

    private void initViews() {
        ring.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so pointSpace is measured
                        // once.
                        ring.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        // distance between two indicator dots
                        pointSpace = ring.getChildAt(1).getLeft()
                                - ring.getChildAt(0).getLeft();
                    }
                });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {


        // On position 1 with an offset above 0 both views are hidden, but the next check shows
        // them again while the offset is below 0.7. For example, at 0.5 they stay visible, and at
        // 0.8 they stay hidden.
        if (position == 1 && 0f < positionOffset) {
            ring.setVisibility(View.GONE);
            cursor.setVisibility(View.GONE);
        }
        if (position == 1 && positionOffset < 0.7) {
            cursor.setVisibility(View.VISIBLE);
            ring.setVisibility(View.VISIBLE);
        }
        // The cursor is moved only while scrolling between pages 0 and 1. Its margin is pointSpace
        // times (position plus offset), rounded with +0.5. For example, pointSpace 30 at offset
        // 0.75 gives 23.
        if (position < 1) {
            int leftMargin = (int) (pointSpace * positionOffset + pointSpace * position + 0.5f);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cursor
                    .getLayoutParams();
            params.leftMargin = leftMargin;
            cursor.setLayoutParams(params);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the last page hides both the dots and the cursor. Any other page shows them.
        if (position != 2) {
            cursor.setVisibility(View.VISIBLE);
            ring.setVisibility(View.VISIBLE);
        } else {
            ring.setVisibility(View.GONE);
            cursor.setVisibility(View.GONE);
        }

    }

    public void enterLogin(View v) {
        // The "first" preference is stored as false before LoginActivity starts. finish then
        // removes this screen from the back stack.
        SPUtils.put(this, "first", false);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Serves the prebuilt views from img. instantiateItem adds the stored view and returns it as
     * the page key, so isViewFromObject can compare by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return img.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the same stored instance that instantiateItem added, so the view can be
            // added again later.
            container.removeView(img.get(position));
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = img.get(position);
            container.addView(view);
            return view;
        }
    }
}
