/*
 * Shows a swipeable introduction of three inflated pages in a ViewPager, with a row of indicator
 * dots that follows the selected page. onCreate first measures the screen into width and heigh,
 * then builds the page views, hands that same list to the inner Pager adapter, and only then calls
 * initDots, which sizes the dot array from the list. The page-change listener passes each selected
 * position to setCurDot, which moves the selected state between dots and keeps currentIndex as the
 * shared record of the current dot. Every page's button opens Home1Activity and finishes this
 * activity, so Back does not return to the guide.
 */
package com.obtevan.student.com.guidance_pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtevan.student.R;
import com.obtevan.student.com.activity.Home1Activity;

import java.util.ArrayList;

public class Guide1Activity extends AppCompatActivity {
    /**
     * Index of the dot currently drawn as selected; initDots sets it to 0 and only setCurDot
     * changes it afterwards.
     */
    private int currentIndex;
    /**
     * Page views in swipe order; Pager holds this same list and initDots sizes the dots from it,
     * so its size must match the number of indicator children.
     */
    ArrayList<View> pages = new ArrayList<View>();
    private ImageView[] dots;
    /**
     * Screen width in pixels, filled by getWidthAndHeight; the createView methods multiply it by
     * fractions, so it must be set before any of them runs.
     */
    int width;
    int heigh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide1);
        // Must come before the createView calls because their layout math reads width.
        getWidthAndHeight();
        ViewPager vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        pages.add(createView4());
        pages.add(createView5());
        pages.add(createView6());
        Pager p = new Pager(pages);
        vp_guide.setAdapter(p);
        // Runs after pages is filled because it sizes dots from pages.size(); with an empty list
        // the dots[0] access in initDots would throw.
        initDots();
        vp_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Inflates guide_item1 and sizes its two images as fractions of the screen width, with the int
     * casts truncating; for width 720 the bottom image is 450 px wide, and the centred image is
     * 405 px wide with a 22 px left margin and a 79 px right margin.
     */
    private View createView1() {
        View view = LayoutInflater.from(this).inflate(R.layout.guide_item1, null);
        Button skipButton = (Button) view.findViewById(R.id.skipButton);
        ImageView imageView1 = (ImageView) view.findViewById(R.id.image1);
        FrameLayout.LayoutParams fLayoutParams1 = new FrameLayout.LayoutParams((int) (0.625 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        fLayoutParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        imageView1.setLayoutParams(fLayoutParams1);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.guideImage);
        FrameLayout.LayoutParams fLayoutParams2 = new FrameLayout.LayoutParams((int) (0.5625 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        fLayoutParams2.setMargins((int) (0.03125 * width), 0, (int) (0.1104 * width), 0);
        fLayoutParams2.gravity = Gravity.CENTER;
        imageView2.setLayoutParams(fLayoutParams2);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Guide1Activity.this, Home1Activity.class));
                finish();
            }
        });
        return view;
    }

    /**
     * Same pattern as createView1 with other fractions; for width 720 the centred image is 517 px
     * wide with a 22 px right margin and a 12 px bottom margin.
     */
    private View createView2() {
        View view = LayoutInflater.from(this).inflate(R.layout.guide_item2, null);
        Button skipButton = (Button) view.findViewById(R.id.skipButton);
        ImageView imageView1 = (ImageView) view.findViewById(R.id.image1);
        FrameLayout.LayoutParams fLayoutParams1 = new FrameLayout.LayoutParams((int) (0.625 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        fLayoutParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        imageView1.setLayoutParams(fLayoutParams1);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.guideImage);
        FrameLayout.LayoutParams fLayoutParams2 = new FrameLayout.LayoutParams((int) (0.71875 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        fLayoutParams2.setMargins(0, 0, (int) (0.03125 * width), (int) (0.01667 * width));
        fLayoutParams2.gravity = Gravity.CENTER;
        imageView2.setLayoutParams(fLayoutParams2);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Guide1Activity.this, Home1Activity.class));
                finish();
            }
        });
        return view;
    }

    /**
     * Same pattern again; for width 720 the centred image is 382 px wide with a 22 px right margin
     * and a 30 px bottom margin.
     */
    private View createView3() {
        View view = LayoutInflater.from(this).inflate(R.layout.guide_item3, null);
        Button skipButton = (Button) view.findViewById(R.id.skipButton);
        ImageView imageView1 = (ImageView) view.findViewById(R.id.image1);
        FrameLayout.LayoutParams fLayoutParams1 = new FrameLayout.LayoutParams((int) (0.625 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        fLayoutParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        imageView1.setLayoutParams(fLayoutParams1);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.guideImage);
        FrameLayout.LayoutParams fLayoutParams2 = new FrameLayout.LayoutParams((int) (0.53125 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        fLayoutParams2.setMargins(0, 0, (int) (0.0315 * width), (int) (0.042 * width));
        fLayoutParams2.gravity = Gravity.CENTER;
        imageView2.setLayoutParams(fLayoutParams2);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Guide1Activity.this, Home1Activity.class));
                finish();
            }
        });
        return view;
    }

    /**
     * Keeps the sizes from the layout XML; only the skip button is wired, and it leaves the guide
     * for Home1Activity.
     */
    private View createView4() {
        View view = LayoutInflater.from(this).inflate(R.layout.guide_item4, null);
        Button skipButton = (Button) view.findViewById(R.id.skipButton);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Guide1Activity.this, Home1Activity.class));
                finish();
            }
        });
        return view;
    }

    private View createView5() {
        View view = LayoutInflater.from(this).inflate(R.layout.guide_item5, null);
        Button skipButton = (Button) view.findViewById(R.id.skipButton);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Guide1Activity.this, Home1Activity.class));
                finish();
            }
        });
        return view;
    }

    private View createView6() {
        View view = LayoutInflater.from(this).inflate(R.layout.guide_item6, null);
        // The last page uses the startBtn id rather than skipButton, but its action is the same as
        // the skip buttons on the earlier pages.
        Button skipButton = (Button) view.findViewById(R.id.startBtn);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Guide1Activity.this, Home1Activity.class));
                finish();
            }
        });
        return view;
    }

    /**
     * Takes the indicator ImageViews from the first pages.size() children of the ll layout, so
     * that layout needs at least that many children and each one must be an ImageView, or the cast
     * or the later setEnabled call fails.
     */
    private void initDots() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        dots = new ImageView[pages.size()];
        //循环取得小点图片
        for (int i = 0; i < pages.size(); i++) {
            //得到一个LinearLayout下面的每一个子元素
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(true);// 都设为未选中状态
            dots[i].setTag(i);// 设置位置tag
        }
        currentIndex = 0;
        dots[currentIndex].setEnabled(false);// 设置为选中状态
    }

    /**
     * Ignores positions outside 0..size-1 and reselection of the current dot; for example, going
     * from 0 to 2 disables dots[2] to show it as selected, re-enables dots[0], and sets
     * currentIndex to 2.
     */
    private void setCurDot(int positon) {
        if (positon < 0 || positon > pages.size() - 1 || currentIndex == positon) {
            return;
        }
        dots[positon].setEnabled(false);
        dots[currentIndex].setEnabled(true);
        currentIndex = positon;
    }

    /**
     * Reads the default display's full pixel size into width and heigh.
     */
    private void getWidthAndHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        heigh = dm.heightPixels;
    }

    /**
     * Adapter over a fixed list of prebuilt views; pages are never re-inflated, so each view keeps
     * its state while it is swiped away and back.
     */
    class Pager extends PagerAdapter {
        ArrayList<View> pages;

        public Pager(ArrayList<View> al) {
            this.pages = al;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the page view itself as the item key, which is why isViewFromObject can
            // compare by identity.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Finds the view by position instead of using object; this gives the same view because
            // the list never changes after construction.
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
}
