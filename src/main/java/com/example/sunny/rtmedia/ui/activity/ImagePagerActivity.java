/*
 * Shows a picture gallery for one content item. onCreate reads the category, content and user ids
 * from the intent extras, sets up the title bar and comment bar, and asks the server for the
 * content. The reply arrives on mHandler and is parsed into a content bean and a picture list. The
 * picture URLs fill images, which backs the pager adapter. When the page changes, the "n/total"
 * counter, title and description are read from the same index in mPicList, so images and mPicList
 * must stay in the same order. A root layout listener hides or shows the comment bar's operation
 * block when the window height shrinks or grows by more than a third of the screen.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.NewsContentBean;
import com.example.sunny.rtmedia.bean.PictureUrlBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.util.ScreenUtils;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.widget.CommentBarView;
import com.example.sunny.rtmedia.widget.PhotoView;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond2;
import com.example.sunny.rtmedia.widget.ViewPagerFixed;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

//NT-TEST Activity: 业务 图虚界面 图片浏览
@ContentView(R.layout.activity_image_pager)
public class ImagePagerActivity extends BaseActivity implements
        View.OnLayoutChangeListener {
    //基本信息
    private final String mPageName = "StartActivity";  //友盟统计相关 页名
    private RTApplication mApplication;
    private DataLoader mDataLoader; //文件缓存 Data Loader

    //视图组件
    @ViewInject(R.id.llRoot)
    private LinearLayout mLlRoot;
    @ViewInject(R.id.titleImagePager)
    private TitleBarViewSecond2 mTitleImagePager;
    @ViewInject(R.id.pagerImage)
    private ViewPagerFixed mPagerImage;
    @ViewInject(R.id.tvCurrentPage)
    private TextView mTvCurrentPage; //当前页码文本框
    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;  //标题文本框
    @ViewInject(R.id.tvDescription)
    private TextView mTvDescription;  //图片描述文本框
    @ViewInject(R.id.commentBar)
    private CommentBarView mCommentBar; //评论和分享视图

    //数据
    private String mModelName;
    private String mCatName;
    private int mCatId;
    private int mContentId;
    private int mUserId;
    private NewsContentBean mNewsContent;
    private List<PictureUrlBean> mPicList; //图片对象列表
    private List<String> images;//图片URL列表
    private MyAdapter adapter;//ViewPager 适配器

    //语言字典
    private String mUserDataLanguage;
    private Typeface mTfChinese,mTfTibetan; //中、藏 字体

    //消息处理标志
    private final int WHAT_DETAILS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Setup View
        ViewUtils.inject(this);

        mApplication = (RTApplication) getApplication();
        mDataLoader = DataLoader.getInstance(this);
        // One third of the screen height is the threshold that onLayoutChange compares height
        // changes against. For example, a 1920-pixel-high screen gives 640.
        keyHeight = ScreenUtils.getScreenHeight(this) / 3;

        // Without extras there are no ids to request, so the activity removes itself and finishes.
        // The return keeps initView and getContent from running.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mModelName = bundle.getString("modelName");
            mCatName = bundle.getString("catName");
            mCatId = bundle.getInt("catId");
            mContentId = bundle.getInt("contentId");
            mUserId = bundle.getInt("userId");
            // The Tibetan typeface is loaded only on this path; parseLanguageDictionary uses it
            // for a translated title.
            mTfTibetan = Typeface.createFromAsset(getAssets(), "fonts/himalaya.ttf");
        } else {
            removeActivity();
            finish();
            return;
        }

        mApplication.setPageName(mPageName);
        // initView must run before getContent, because the reply handler writes into images and
        // mPicList, which initView creates.
        initView();
        getContent(mCatId, mContentId, mUserId);
    }

    private void initView() {
        //标题栏
        if (mApplication.isTibetan()) {
            // The language dictionary is read from the file cache under the key language_cache.
            // parseLanguageDictionary parses it as a JSON array of key/value objects.
            mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
            parseLanguageDictionary(mUserDataLanguage);
        } else {
            mTitleImagePager.setText(mCatName, R.color.WHITE_H, mTfChinese);
        }
        mTitleImagePager.setTitleBackground(R.color.app_translucent_black);
        // The right-hand title button hands sharing to the comment bar.
        mTitleImagePager.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentBar.share();
            }
        });

        //评论和分享视图
        mCommentBar.setCommentBarBg(R.color.BLACK_H);

        //数据
        mNewsContent = new NewsContentBean();
        // These start as empty lists. parseContent later replaces mPicList, while images is only
        // appended to.
        mPicList = new ArrayList<PictureUrlBean>();
        images = new ArrayList<String>();

    }

    /**
     * Creates the adapter once: a later call returns at once because adapter is already set. An
     * empty URL list leaves the pager without an adapter and the text views unchanged. Otherwise
     * it shows page 1 with the first picture's alt text and description, then keeps them in step
     * with the selected page.
     */
    private void bindDataToViewPager() {
        // 没图片加载
        if (adapter != null) {
            return;
        }
        if (images == null || images.size() == 0) {
            return;
        }

        adapter = new MyAdapter();
        mPagerImage.setAdapter(adapter);
        mPagerImage.setCurrentItem(0);//设置第一项
        mTvCurrentPage.setText(getSpannableString("1/" + images.size()));
        mTvTitle.setText(mPicList.get(0).getAlt());
        mTvDescription.setText(mPicList.get(0).getDescription());

        mPagerImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Each attached child that is a PhotoView gets a new attacher set to FIT_CENTER.
                // Exceptions are logged per child, so one failure does not stop the others.
                int childCount = mPagerImage.getChildCount();
                for(int i = 0; i < childCount; i++) {
                    View childAt = mPagerImage.getChildAt(i);
                    if(childAt != null) {
                        try {
                            if(childAt instanceof PhotoView) {
                                PhotoViewAttacher attacher = new PhotoViewAttacher((PhotoView) childAt);
                                attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Position is zero-based, so the second page shows 2/N.
                mTvCurrentPage.setText(getSpannableString((position + 1)
                        + "/" + images.size()));
                // This indexes mPicList with the pager position. It relies on bindNewsContentData
                // having filled images from the same list in the same order.
                mTvTitle.setText(mPicList.get(position).getAlt());
                mTvDescription.setText(mPicList.get(position).getDescription());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Copies each picture's URL into images in list order, so page i shows mPicList entry i. The
     * contentInfo argument is not read here.
     */
    private void bindNewsContentData(NewsContentBean contentInfo,
                                     List<PictureUrlBean> picList) {

        for (int i = 0; i < picList.size(); i++) {
            images.add(picList.get(i).getUrl());
        }

        bindDataToViewPager();
    }

    private void getContent(int catId, int contentId, int userId) {
        // The request is asynchronous, and its result comes back to mHandler with what equal to
        // WHAT_DETAILS. The ids are sent as quoted strings: catId 5, contentId 12 and userId 0
        // give {cateId:"5", contentId:"12", userId:"0"}.
        GlobalSet.getNomalWcfData("ContentBusiness",
                "GetContent",
                String.format(
                        "{cateId:\"%1$d\", contentId:\"%2$d\", userId:\"%3$d\"}",
                        catId,
                        contentId,
                        userId),
                mHandler,
                WHAT_DETAILS);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case WHAT_DETAILS:
                    // The literal result error marks a failed call. Any other text is parsed as a
                    // JSON object, where Status 0 means success and the UserData string holds the
                    // content JSON.
                    String wcf_result = msg.getData().getString("wcf_result");

                    Log.d("ICS_DEBUG",wcf_result);
                    if (wcf_result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(ImagePagerActivity.this,
                                GlobalSet.NetError);

                    } else {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(wcf_result);
                            if (jsonObject.getInt("Status") == 0) {
                                String content = jsonObject
                                        .getString("UserData");
                                parseContent(content);
                            } else {

                                CommonFuncUtil.getToast(ImagePagerActivity.this,
                                        GlobalSet.NetError);
                            }
                        } catch (JSONException e) {

                            // JSON errors are only logged, which leaves the pager without
                            // pictures.
                            e.printStackTrace();
                        }
                    }
                    break;
            }

            // Code 101 is checked outside the switch. It is logged as IOEXCEPTION and shows the
            // same network error toast.
            if (msg.what == 101) {
                Log.e("ERR_INFO", "IOEXCEPTION");
                CommonFuncUtil.getToast(ImagePagerActivity.this,
                        GlobalSet.NetError);
            }

        }
    };

    private void parseContent(String userData) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(userData);
            // The bean is loaded first. A null bean ends parsing with a toast before the picture
            // list is read.
            mNewsContent = LoadDataToBeanUtil
                    .loadDataToNewsContentBean(jsonObject);
            if (mNewsContent == null) {
                CommonFuncUtil.getToast(this, "未获取到新闻信息");
                return;
            }

            // The picture list comes as a string field. A missing key throws JSONException, which
            // the catch below only logs.
            String picList = jsonObject.getString("picturelist");

            // An empty value, or the text null, counts as no gallery; a toast is shown and nothing
            // is bound.
            if (picList == null || picList.equals("") ||
                    picList.equals("null")) {
                CommonFuncUtil.getToast(this, "未获取到图集信息");
                return;
            }
            mPicList = LoadDataToBeanUtil.loadDataToPictureUrlList(picList);

            if (mPicList.size() == 0) {
                CommonFuncUtil.getToast(this, "未获取到图集信息");
                return;
            }

            // The first picture's URL becomes the content thumbnail before the bean is given to
            // the comment bar along with the model name and ids.
            mNewsContent.setThumb(mPicList.get(0).getUrl());
            mCommentBar.setNewsContent(mNewsContent, mModelName, mContentId, mCatId);
            bindNewsContentData(mNewsContent, mPicList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Styles only the first character, in white at 22 dip. For 3/12 only the 3 is enlarged; for
     * 10/12 only the 1 is, because the span covers index 0 to 1.
     */
    private SpannableString getSpannableString(String description){
        SpannableString ss = new SpannableString(description);
        //设置部分字符串格式

        //颜色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.WHITE);
        ss.setSpan(redSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //大小
        AbsoluteSizeSpan spnaAbsoluteSizeSpan = new AbsoluteSizeSpan(22,true);
        ss.setSpan(spnaAbsoluteSizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }

    //软件盘出现的阈值
    private int keyHeight = 0;
    //检测屏幕高度变化以检测软件盘，若屏幕高度缩小的幅度超过阈值，就认为软件盘出现了
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {

        // Both bottoms must be non-zero, so a pass where the old values are still 0 is ignored.
        // With keyHeight 640, a bottom moving from 1800 to 1000 (a drop of 800) hides the
        // operation block. Moving back from 1000 to 1800 shows it again. Changes of 640 or less do
        // nothing.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {

            mCommentBar.setOperateBlockVisibility(false);

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {

            mCommentBar.setOperateBlockVisibility(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keyboard detection is attached on resume, once the root layout has been injected.
        mLlRoot.addOnLayoutChangeListener(this);
        // Page and session tracking start here and are matched by the end calls in onPause.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each activity result is forwarded to the share API after the default handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //解析语言字典
    private void parseLanguageDictionary(String wcf_result) {
        try {
            JSONArray jsonArray = new JSONArray(wcf_result);
            String valueLabels = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).getString("key").equals(mCatName)) {
                    valueLabels = jsonArray.getJSONObject(i).getString("value");
                    mTitleImagePager.setText(valueLabels, R.color.WHITE_H, mTfTibetan);
                    break;
                }
            }
            if (valueLabels.equals("")) {
                mTitleImagePager.setText(mCatName, R.color.WHITE_H, mTfChinese);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    /**
     * Pages come from images. Each page is a new PhotoView added full size to the container and
     * returned as the page key. That is why isViewFromObject compares by identity and destroyItem
     * removes the object as a view.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            return images.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int pos) {
            View view = null;
            PhotoView imageView = null;
            imageView = new PhotoView(container.getContext());
            view = imageView;
            container.addView(view,
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);

            // Loading the URL into the view is handed to the shared bitmap utility on the
            // application class.
            RTApplication.mBtimapUtils.display(imageView, images.get(pos));

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            return arg0 == arg1;
        }

    }
}
