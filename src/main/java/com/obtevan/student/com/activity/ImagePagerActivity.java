/*
 * Shows a swipeable full-screen pager over the string array passed as "image_urls", opening at the
 * "image_index" position, which is 0 when that extra is absent. The adapter creates one ImageView
 * per page on demand, loads its URL through ImageLoaderCompat, and removes the view when the pager
 * drops the page. A text indicator shows the 1-based page number over the total and is refreshed
 * on each page change.
 */
package com.obtevan.student.com.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

/**
 * Full-screen image browser: pages through the "image_urls" extra starting at "image_index",
 * with an "index/total" count over the pictures.
 */
public class ImagePagerActivity extends AppCompatActivity {
    //图片浏览
    ViewPager pager_image_pager;
    TextView tv_indicator_image_pager;
    String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // Both the adapter and the indicator read urls, so the array must be in the intent before
        // this activity starts.
        urls = getIntent().getStringArrayExtra("image_urls");
        int index = getIntent().getIntExtra("image_index", 0);

        pager_image_pager = (ViewPager) findViewById(R.id.pager_image_pager);
        tv_indicator_image_pager = (TextView) findViewById(R.id.tv_indicator_image_pager);
        pager_image_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison matches a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoaderCompat.getInstance(ImagePagerActivity.this).displayImage(urls[position], imageView, ImageLoaderCompat.getOptions());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager_image_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_indicator_image_pager.setText((position + 1) + "/" + urls.length);
            }
        });
        pager_image_pager.setCurrentItem(index);
        // onPageSelected fires only when the page changes, so the starting page gets its text
        // here; index 2 with 5 URLs shows "3/5".
        tv_indicator_image_pager.setText((index + 1) + "/" + urls.length);
    }
}
