/*
 * Shows one article's detail screen. onCreate reads the category, content and user ids from the
 * intent, builds the mobile page URL and loads it into the WebView, then asks the server for the
 * content through GlobalSet.getNomalWcfData. The reply arrives in mHandler, which checks Status
 * and passes UserData to parseContent. parseContent fills the content bean and the related-item
 * and comment lists, then binds the header views and both list adapters. After each page load a
 * script is injected that collects the article images and calls JavascriptInterface.openImage,
 * which opens an image browser. Root layout height changes larger than a third of the screen
 * toggle the comment bar's operate block.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.CommonAdapter;
import com.example.sunny.rtmedia.adapter.ViewHolder;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.CommentBean;
import com.example.sunny.rtmedia.bean.NewsContentBean;
import com.example.sunny.rtmedia.bean.RelationBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.util.ScreenUtils;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.widget.CommentBarView;
import com.example.sunny.rtmedia.widget.MyListView;
import com.example.sunny.rtmedia.widget.RoundImageViewByBitmapShader;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond2;
import com.example.sunny.rtmedia.widget.WebProgressBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 文章详情页
 */
@ContentView(R.layout.activity_imagetext_detail)
public class ImageTextDetailActivity extends BaseActivity implements View.OnLayoutChangeListener{

    /**
     * The same name is given to the application and used for the analytics page start and end in
     * onResume and onPause, so the two events pair up.
     */
    private final String mPageName = "ImageTextDetailActivity";
    private RTApplication mApplication;
    private DataLoader mDataLoader;
    private Typeface mTfTibetan;                     // 藏文字体
    /**
     * Never assigned here, so it stays null; TextView.setTypeface(null) falls back to the default
     * typeface, and Chinese text therefore uses the system font.
     */
    private Typeface mTfChinese = null;                    // 中文字体
    /**
     * Raw JSON of the cached language dictionary; it is read only when the application is in
     * Tibetan mode.
     */
    private String mUserDataLanguage;

    @ViewInject(R.id.titleImageTextDetail)
    private TitleBarViewSecond2 mTitleImageTextDetail;
    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;
    @ViewInject(R.id.ivItemHeader)
    private RoundImageViewByBitmapShader mIvHeader;
    @ViewInject(R.id.tvItemUserName)
    private TextView mTvUserName;
    @ViewInject(R.id.tvItemPlayCounts)
    private TextView mTvPlayCounts;
    @ViewInject(R.id.webView)
    private WebView mWebView;
    @ViewInject(R.id.webProgressBar)
    private WebProgressBar mWebProgressBar;
    @ViewInject(R.id.commentBar)
    private CommentBarView mCommentBar;
    @ViewInject(R.id.lvRelatedRecommend)
    private MyListView mLvRelatedRecommend;             // 相关推荐
    @ViewInject(R.id.tvItemTotal)
    private TextView mTvCommentTotal;                   // 评论数
    @ViewInject(R.id.lvComments)
    private MyListView mLvComments;                     // 最新评论
    @ViewInject(R.id.btnMoreComments)
    private Button mBtnMoreComments;                    // 跳转到更多评论
    @ViewInject(R.id.llEmptyMsg)
    private LinearLayout mLlEmptyMsg;                   // 无评论时
    @ViewInject(R.id.rlRoot)
    private RelativeLayout mRlRoot;

    /**
     * Set by parseContent; it can be null when the reply yields no content, and the more-comments
     * click reads it.
     */
    private NewsContentBean mNewsContent;               // 新闻内容Bean
    /**
     * Both lists are replaced by parseContent before bindListData runs, so the adapters are built
     * over the lists from the server.
     */
    private List<RelationBean> mRelationList;           // 相关推荐列表
    private List<CommentBean> mCommentList;             // 最新评论列表
    private int mCatId;
    private String mCatName;
    /**
     * Sent to the GetContent request; bundle getInt gives 0 when the extra is missing.
     */
    private int mUserId;                                // 登录用户Id

    private CommonAdapter<RelationBean> mRelationAdapter;   // 相关推荐适配器
    private CommonAdapter<CommentBean> mCommentAdapter;     // 最新评论适配器

    /**
     * Passed to getNomalWcfData as the message code and matched again in handleMessage.
     */
    private final int WHAT_DETAILS = 1;
    /**
     * initData builds this before initView loads it. MyWebViewClient also compares link hosts
     * against it, so initData must run first.
     */
    private String mWebSite = "";

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, so
     * parseContent and its view updates run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case WHAT_DETAILS:
                    Bundle data = msg.getData();
                    // The reply text comes under "wcf_result"; the literal "error" marks a failed
                    // request.
                    String wcfResult = data.getString("wcf_result");
                    Log.d("ICS_DEBUG", wcfResult);
                    if (wcfResult.equals("error")){
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(ImageTextDetailActivity.this, GlobalSet.NetError);
                    }
                    else {
                        try {
                            JSONObject jsonObject = new JSONObject(wcfResult);
                            // Only Status 0 counts as success; any other status shows the same
                            // network-error toast. A JSON failure is only printed, and the page
                            // keeps its empty views.
                            int status = jsonObject.getInt("Status");
                            if (status == 0) {
                                String userDataString = jsonObject.getString("UserData");
                                parseContent(userDataString);
                            }else{
                                CommonFuncUtil.getToast(ImageTextDetailActivity.this, GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // A message code of 101 is logged as IOEXCEPTION and shows the network-error
                // toast.
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(ImageTextDetailActivity.this, GlobalSet.NetError);
                    break;
            }
        }
    };

    private int mContentId;
    private String mModelName;                          // 页面模式(文章/图集/视频)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any @ViewInject field is used, since those fields are null until
        // injection.
        ViewUtils.inject(this);

        mApplication = (RTApplication) getApplication();
        mDataLoader = DataLoader.getInstance(this);
        // For example, a screen 1920 px high gives keyHeight 640, the threshold used by
        // onLayoutChange.
        keyHeight = ScreenUtils.getScreenHeight(this) / 3;

        // getExtras is dereferenced directly, so the activity needs to be started with extras.
        Bundle bdl = getIntent().getExtras();
        mModelName = bdl.getString("modelName");          // 页面类型
        mCatName = bdl.getString("catName");              // 页面类型名
        mCatId = bdl.getInt("catId");                     // 分类Id
        mContentId = bdl.getInt("contentId");             // 详情Id
        mUserId = bdl.getInt("userId");                   // 登录用户Id
        // Loaded before initView because parseLanguageDictionary sets the title with this
        // typeface.
        mTfTibetan = Typeface.createFromAsset(getAssets(), "fonts/himalaya.ttf");

        mApplication.setPageName(mPageName);

        // Order matters: initData builds mWebSite and the empty lists, initView loads the URL, and
        // getContent starts the request whose reply fills the lists.
        initData();
        initView();
        getContent(mCatId, mContentId, mUserId);      // 获取详情页数据
    }

    private void initData(){
        mRelationList = new ArrayList<>();
        mCommentList = new ArrayList<>();
        // For example, catId 3 and contentId 42 append "&catid=3&id=42" to the base page address.
        mWebSite = GlobalSet.WAP_DETAILS_PAGE + "&catid=" + mCatId + "&id=" + mContentId;
    }

    private void initView(){
        // In Tibetan mode the title comes from the cached dictionary; otherwise the category name
        // is shown as is.
        if (mApplication.isTibetan()) {
            mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");     // 获取语言类Json
            parseLanguageDictionary(mUserDataLanguage);                                              // 解析Json, 将语言分类的名称更新
        } else
            mTitleImageTextDetail.setText(mCatName, R.color.app_text_color_stair, mTfChinese);
        mTitleImageTextDetail.setLeftIcon(R.string.icon_back, R.color.app_bg_title);
        mTitleImageTextDetail.setRightIcon(R.string.icon_title_btn_more, R.color.app_bg_title);
        mTitleImageTextDetail.setTitleBackground(R.color.WHITE_H);

        // 分享事件
        mTitleImageTextDetail.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentBar.share();
            }
        });

        mTvPlayCounts.setVisibility(View.VISIBLE);

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);                           // 设置WebView可以使用JS
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);   // 设置缓存模式为：先从缓存中获取，如果没有则从网络获取（即需要时访问网络）
        mWebView.loadUrl(mWebSite);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mWebProgressBar.setProgress(newProgress);
            }
        });
        mWebView.setWebViewClient(new MyWebViewClient());
        // The name "imageListener" must match window.imageListener in the script that
        // InjectWebViewClickListener injects.
        mWebView.addJavascriptInterface(new JavascriptInterface(), "imageListener");
        // Hidden until parseContent sees a comment total of zero.
        mLlEmptyMsg.setVisibility(View.GONE);
    }

    private void bindNewsData(NewsContentBean newsBean){
        mTvTitle.setText(newsBean.getTitle());
        mTvUserName.setText(newsBean.getCopyFrom());
        // For example, 120 views shows as "120次浏览".
        mTvPlayCounts.setText(newsBean.getViews() + "次浏览");
        // Concatenating with "" makes a String; passing an int to setText would be read as a
        // resource id.
        mTvCommentTotal.setText("" + newsBean.getTotal());

        // 根据数据源设置相应字体显示
        if (newsBean.getIsTibetan() == 0){
            mTvTitle.setTypeface(mTfChinese);
            mTvUserName.setTypeface(mTfChinese);
        }else {
            mTvTitle.setTypeface(mTfTibetan);
            mTvUserName.setTypeface(mTfTibetan);
        }
    }

    private void bindListData(){
        // Runs after each successful reply and creates fresh adapters over the lists that
        // parseContent just assigned.
        mLvRelatedRecommend.setAdapter(mRelationAdapter = new CommonAdapter<RelationBean>(this, mRelationList, R.layout.item_lv_related_news) {
            @Override
            public void convert(ViewHolder viewHolder, RelationBean item) {
                // The font is chosen per item, so a list can mix Chinese and Tibetan titles.
                if (item.getIsTibetan() == 0)
                    viewHolder.setTypeface(R.id.tvItemTitle, mTfChinese);
                else
                    viewHolder.setTypeface(R.id.tvItemTitle, mTfTibetan);
                viewHolder.setText(R.id.tvItemTitle, item.getTitle());
                viewHolder.setImageByUrl(R.id.ivItemImage, item.getThumb());
            }
        });

        mLvComments.setAdapter(mCommentAdapter = new CommonAdapter<CommentBean>(this, mCommentList, R.layout.item_lv_comments) {
            @Override
            public void convert(ViewHolder viewHolder, CommentBean item) {
                viewHolder.setText(R.id.tvItemName, item.getNickName());
                viewHolder.setText(R.id.tvItemTime, item.getTimespan());
                viewHolder.setText(R.id.tvItemContent, item.getContent());
            }
        });

        // 相关推荐事件
        mLvRelatedRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the chosen item's own detail page, passing the user id when logged in and
                // -9 otherwise, plus the page type from getDetailsPageType.
                RelationBean item = mRelationList.get(position);
                CommonFuncUtil.goDetailPages2(item.getThumb(), item.getModelName(), item.getCatName(),
                        item.getCatId(), item.getContentId(), mApplication.isLogin() ? mApplication.getUserID() : -9,
                        getDetailsPageType(item.getModelName()), ImageTextDetailActivity.this, true);
            }
        });

    }

    /**
     * 通过模式名判断文章类型
     * @param modelName 模式名
     * @return 文章类型
     */
    private int getDetailsPageType(String modelName){

        // For example, "picture" gives 1, "video" gives 4, and "news" or any unknown name gives 0.
        // A null name throws at equals.
        int result = 0; // 默认为文章
        if (modelName.equals("picture"))
            result = 1;
        else if (modelName.equals("news"))
            result = 0;
        else if (modelName.equals("video"))
            result = 4;
        return result;
    }


    /**
     * 获取新闻详情
     * @param catId 分类ID
     * @param contentId 新闻ID
     * @param userId 用户ID
     */
    private void getContent(int catId, int contentId, int userId) {
        String cls = "ContentBusiness";
        String method = "GetContent";
        // For example, catId 3, contentId 42 and userId 7 give {cateId:"3", contentId:"42",
        // userId:"7"}; every number is sent quoted.
        String arg = String.format("{cateId:\"%1$d\", contentId:\"%2$d\", userId:\"%3$d\"}", catId, contentId, userId);
        // The reply is posted to mHandler under WHAT_DETAILS and handled in handleMessage.
        GlobalSet.getNomalWcfData(cls, method, arg, mHandler, WHAT_DETAILS);
    }

    /**
     * 更新页面UI
     * @param data JsonStrin-数据
     */
    private void parseContent(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString throws when either list key is missing, and then nothing is bound.
            String relation = jsonObject.getString("listRelation");
            String comment = jsonObject.getString("listComment");
            mNewsContent = LoadDataToBeanUtil.loadDataToNewsContentBean(jsonObject);
            mRelationList = LoadDataToBeanUtil.loadDataToRelationList(relation);
            mCommentList = LoadDataToBeanUtil.loadDataToCommentList(comment);

            // commentbar
            mCommentBar.setNewsContent(mNewsContent, mModelName, mContentId, mCatId);

            if (mNewsContent == null) {
                CommonFuncUtil.getToast(this, "未获取到新闻信息");
                return;
            }
            // Total 0 shows the empty-comments message. The more button is shown only above 5, so
            // 7 shows it and 5 does not.
            if(mNewsContent.getTotal()==0){
                mLlEmptyMsg.setVisibility(View.VISIBLE);
            }
            if(mNewsContent.getTotal()>5){
                mBtnMoreComments.setVisibility(View.VISIBLE);
            }
            bindNewsData(mNewsContent);
            bindListData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看更多评论
     * @param view
     */
    @OnClick(R.id.btnMoreComments)
    public void onBtnMoreComments(View view){
        Bundle bundle = new Bundle();
        // Reads the comment id from the bean loaded by parseContent and passes it to
        // CommentListActivity as "commentId".
        bundle.putString("commentId", mNewsContent.getCommentId());
        CommonFuncUtil.goNextActivityWithArgs(ImageTextDetailActivity.this, CommentListActivity.class, bundle, false);
    }

    // 屏幕高度的三分之一，用于判断键盘是否弹出或收回
    private int keyHeight = 0;
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero so the first layout pass is ignored. With keyHeight 640, a
        // bottom going from 1800 to 1000 (shrinking 800) hides the operate block, and going back
        // from 1000 to 1800 shows it.
        if(oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight){
            mCommentBar.setOperateBlockVisibility(false);
        }else if(oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight){
            mCommentBar.setOperateBlockVisibility(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 键盘隐藏事件
        mRlRoot.addOnLayoutChangeListener(this);

        // Paired with onPageEnd and onPause in onPause, so each visible period is reported once.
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
    protected void onDestroy() {
        if (mWebView != null) {
            // Blanks the page, clears history and detaches the view before destroy. Setting the
            // field to null makes InjectWebViewClickListener skip any later call.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so that share flows started from the comment bar receive
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 解析语言分类数据
     * @param data String-数据
     */
    private void parseLanguageDictionary(String data){
        try {
            // Expects an array of {key, value} objects. The first key equal to mCatName sets a
            // Tibetan title from its value; if none matches, or the value is empty, the Chinese
            // category name is used. A JSON error leaves the title unset.
            JSONArray array = new JSONArray(data);
            String value = "";
            for (int i = 0; i < array.length(); i++)
                if (array.getJSONObject(i).getString("key").equals(mCatName)){
                    value = array.getJSONObject(i).getString("value");
                    mTitleImageTextDetail.setText(value, R.color.app_text_color_stair, mTfTibetan);
                    break;
                }
            if (value.equals(""))
                mTitleImageTextDetail.setText(mCatName, R.color.app_text_color_stair, mTfChinese);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps links on the article's own host inside the WebView and hands every other link to the
     * system.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView never loads a URL itself; either loadUrl or an
            // ACTION_VIEW intent handles it. Without a matching app the error is only printed.
            if (isDetailsSiteUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * For example, an https link on the same host as mWebSite passes. A link with a non-http
         * scheme, no host, or another host fails, and so does a null URL.
         */
        private boolean isDetailsSiteUrl(String url) {
            if (url == null)
                return false;
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String baseHost = Uri.parse(mWebSite).getHost();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && host != null && host.equalsIgnoreCase(baseHost);
        }

        /**
         * 页面加载完成后注入图片点击监听
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished load, including in-WebView navigations, so each new page
            // gets its own image click handler.
            super.onPageFinished(view, url);
            //添加点击图片放大支持
            InjectWebViewClickListener();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * 点击图片放大
     */
    private void InjectWebViewClickListener(){
        //重写点击事件
        Log.i("Tag", "注入 js");
        // The script keeps images wider than 100 whose src contains no filter entry and joins
        // their srcs with trailing spaces. It binds a click handler with $, which needs jQuery on
        // the page. When the clicked src equals entry i, it calls openImage with i and the whole
        // space-joined string.
        if (mWebView != null) {
            //遍历所有的图片
            mWebView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "var imgUrl = \"\";" +
                    "var filter = [\"img//EventHead.png\",\"img//kong.png\",\"hdtz//button.png\"];" +
                    "var isShow = true;" +
                    "for(var i=0;i<objs.length;i++){" +
                        "isShow = true;" +
                        "for(var j=0;j<filter.length;j++){" +
                            "if(objs[i].src.indexOf(filter[j])>=0) {" +
                                "isShow = false; " +
                                "break;" +
                            "}" +
                        "}" +
                        "if(isShow && objs[i].width>100){" +
                            "imgUrl += objs[i].src + ' ';" +
                            "isShow = true;" +
                        "}" +
                    "} " +
                    "var imgUrlArr = imgUrl.split(' ');  " +
                    "$('img').click(function(event){ " +
                    "for (var i = 0; i < imgUrlArr.length; i++) { " +
                            "if (imgUrlArr[i] == $(this).attr('src')) { " +
                                "window.imageListener.openImage(i, imgUrl); " +
                            "}" +
                        "}" +
                    "})" +
                "})()");
        }
    }

    //定义JS需要调用的方法
    //被JS调用的方法必须加入@JavascriptInterface注解
    public class JavascriptInterface {
        /**
         * WebView calls this on its own background thread, not the main thread. Only methods with
         * this annotation can be reached from page script.
         */
        @android.webkit.JavascriptInterface
        public void openImage(int position, String allImgUrl){
            // Java's split drops trailing empty strings, so "a b " becomes [a, b] and the index
            // from the script still lines up.
            String[] imgUrl = allImgUrl.split(" ");
            ArrayList<String> al = new ArrayList<>();
            for(String url:imgUrl){
                al.add(url);
            }
            Log.i("Tag", "图片的张数：" + al.size());
            Log.i("Tag", "获取到的图片UrlList：" + al);

            Bundle bdl = new Bundle();
            // The image browser receives the URL list under "infos" and the clicked position under
            // "index".
            bdl.putStringArrayList("infos", al);
            bdl.putInt("index", position);
            Intent intent = new Intent(ImageTextDetailActivity.this, WebviewImageBrowserActivity.class);
            intent.putExtras(bdl);
            startActivity(intent);
        }
    }
}
