/*
 * Shows a swipeable full-screen pager of the picture addresses passed in the launching intent,
 * with a label kept in step with the page. onCreate reads the extras, attaches ImageAdapter, moves
 * to the start page and draws the label, and each later swipe redraws it through onPageSelected.
 * The images list is set once and read by both the adapter and the label.
 */
package com.example.rtmedia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.rtmedia.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 网页图片浏览：extra "infos" 为图片地址列表，从第 "index" 张开始左右翻看，并显示 "当前/总数"。
 */
public class WebviewImageBrowserActivity extends AppCompatActivity {
    /**
     * Reported to analytics by both onPageStart and onPageEnd, so the two calls always use the
     * same name.
     */
    private static final String mPageName = "WebviewImageBrowserActivity";

    private ViewPager mPagerImage;
    private TextView mTvCurrentPage;
    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_image_browser);
        mPagerImage = findViewById(R.id.pagerImage);
        mTvCurrentPage = findViewById(R.id.tvCurrentPage);
        findViewById(R.id.back).setOnClickListener(v -> finish());

        Bundle b = getIntent().getExtras();
        images = b.getStringArrayList("infos");
        // A missing "index" extra reads as 0, so the browser then opens on the first picture.
        int index = b.getInt("index");
        // The adapter is set before setCurrentItem so the pager knows the page count when it
        // moves.
        mPagerImage.setAdapter(new ImageAdapter());
        mPagerImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        mPagerImage.setCurrentItem(index);
        // ViewPager clamps the index into the page range, so the label reads getCurrentItem():
        // with 5 pictures and index 7 the pager shows page 4 and the label reads 5/5. The call is
        // needed because moving to the page already current, such as 0, fires no onPageSelected.
        showPage(mPagerImage.getCurrentItem());
    }

    private void showPage(int position) {
        // Pages count from 0 and the label from 1: position 2 of 6 pictures reads 3/6.
        mTvCurrentPage.setText((position + 1) + "/" + images.size());
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            SimpleDraweeView image = new SimpleDraweeView(container.getContext());
            // FIT_CENTER scales the whole picture to fit inside the page without cropping.
            image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            image.setImageURI(images.get(position));
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
