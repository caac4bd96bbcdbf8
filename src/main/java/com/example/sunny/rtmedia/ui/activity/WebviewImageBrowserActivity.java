/*
 * Shows a full-screen pager of zoomable images, opened with a list of image URLs and a starting
 * position. onCreate reads the "infos" URL list and the "index" from the intent extras, builds the
 * pager adapter once in bindDataToViewPager, then jumps to the requested page. MyAdapter creates
 * one PhotoView per page and loads its URL through RTApplication's shared BitmapUtils. A page
 * listener resets each attached image to fit-center and rewrites the "current/total" counter,
 * whose current number getSpannableString styles. Umeng page tracking runs in onResume and
 * onPause.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.NewsContentBean;
import com.example.sunny.rtmedia.bean.PictureUrlBean;
import com.example.sunny.rtmedia.util.ScreenUtils;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.widget.PhotoView;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond2;
import com.example.sunny.rtmedia.widget.ViewPagerFixed;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

@ContentView(R.layout.activity_webview_image_browser)
public class WebviewImageBrowserActivity extends BaseActivity {
    @ViewInject(R.id.pagerImage)
    private ViewPagerFixed mPagerImage;
    @ViewInject(R.id.tvCurrentPage)
    private TextView mTvCurrentPage;
    @ViewInject(R.id.titleImagePager)
    private TitleBarViewSecond2 mTitleImagePager;
    @ViewInject(R.id.llRoot)
    private LinearLayout mLlRoot;
    private List<PictureUrlBean> mPicList;
    private List<String> images;
    /**
     * Zero-based page to open, taken from the "index" extra.
     */
    private int index = 0;

    private int mUserId;
    private int mCatId;
    private String mModelName;
    private String mCatName;
    private int mContentId;
    private NewsContentBean mNewsContent;
    private final String mPageName = "WebviewImageBrowserActivity";
    private RTApplication mApplication;
    private DataLoader mDataLoader;
    /**
     * Created at most once, because bindDataToViewPager builds a new adapter only while this is
     * null.
     */
    private MyAdapter adapter;
    private int keyHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mApplication = (RTApplication) getApplication();
        mDataLoader = DataLoader.getInstance(this);
        // One third of the screen height; for example, a 1920 px screen gives 640.
        keyHeight = ScreenUtils.getScreenHeight(this) / 3;
        mApplication.setPageName(mPageName);
        // initView runs before the extras are read, so the empty list it puts in images is
        // replaced by the "infos" list two lines below.
        initView();
        Bundle b = getIntent().getExtras();
        // getStringArrayList returns null when "infos" is absent; bindDataToViewPager then builds
        // no adapter.
        images = b.getStringArrayList("infos");
        index = b.getInt("index");
        bindDataToViewPager();
        // Moving to a page other than the current one fires onPageSelected, which rewrites the
        // counter; for index 0 the "1/N" text set in bindDataToViewPager stays.
        mPagerImage.setCurrentItem(index);
    }

    private void initView() {
        mTitleImagePager.setTitleBackground(R.color.app_translucent_black);
        mTitleImagePager.setRightBtnVisibility(View.GONE);
        mNewsContent = new NewsContentBean();
        mPicList = new ArrayList<PictureUrlBean>();
        images = new ArrayList<String>();

    }

    /*
     *　绑定数据ViewPager
     */
    private void bindDataToViewPager() {
        // Runs only for the first non-empty list. Later calls leave the existing adapter and
        // counter as they are.
        if (adapter == null && images != null && images.size() != 0) {
            adapter = new MyAdapter();
            mPagerImage.setAdapter(adapter);
            mPagerImage.setCurrentItem(0);
            // With 5 images the counter starts as "1/5", matching the setCurrentItem(0) just
            // above.
            mTvCurrentPage.setText(getSpannableString("1" + "/" + String.valueOf(images.size())));
            //添加页面滑动监听事件
            mPagerImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    // Only the pages the pager currently holds as children are visited, not every
                    // image in the list.
                    int cCount = mPagerImage.getChildCount();
                    //切换页面时，把所有图片恢复为FIT_CENTER，不保留放大状态
                    for (int i = 0; i < cCount; i++) {
                        View aChild = mPagerImage.getChildAt(i);
                        if (aChild != null) {
                            try {
                                if (aChild instanceof PhotoView) {
                                    PhotoView ivChild = (PhotoView) aChild;
                                    // Wrapping the child in a new attacher and setting FIT_CENTER
                                    // drops any zoom. An exception on one child is caught, so the
                                    // loop goes on and the counter below is still updated.
                                    new PhotoViewAttacher(ivChild).setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // arg0 is zero-based, so selecting the third of 10 images shows "3/10".
                    mTvCurrentPage.setText(getSpannableString((arg0 + 1) + "/" + String.valueOf(images.size())));
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
    }

    /**
     * 绑定浏览图片信息数据
     *
     * @param mNewsContent2
     * @param picList
     */
    private void bindNewsContentData(final NewsContentBean mNewsContent2, final List<PictureUrlBean> picList) {
        // Appends each picture URL in list order, then relies on bindDataToViewPager, which
        // creates the adapter only if none exists yet.
        for (int i = 0; i < picList.size(); i++) {
            images.add(picList.get(i).getUrl());
        }
        bindDataToViewPager();
    }

    /**
     * 适配器
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per URL; images must not be null here, and the adapter is created only when
            // it is not.
            return images.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView image = new PhotoView(container.getContext());
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Loading is asynchronous through the application-wide BitmapUtils, so the page is
            // returned before its bitmap arrives.
            RTApplication.mBtimapUtils.display(image, images.get(position));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The view itself serves as the page key, which is why isViewFromObject compares by
            // identity and destroyItem casts the key back to a View.
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    private SpannableString getSpannableString(String str) {
        SpannableString sp = new SpannableString(str);
        // Both spans cover index 0 up to the '/', so only the current number is white and 22 dp.
        // For "3/10", indexOf gives 1, so the span covers just "3". Every caller builds the text
        // with a '/', so the end index is never -1.
        sp.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sp.toString().indexOf('/'), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(22, true), 0, sp.toString().indexOf('/'), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟,页面统计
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
