/*
 * Shows one news article: a WebView loads the article's mobile page while a background request
 * fetches the article record and its comments, and the bottom bar lets the user comment, add a
 * favorite or share. Each request goes through GlobalSet.getNomalWcfData with mHandler and a
 * message code, and the reply comes back to mHandler, which parses the JSON and updates fields and
 * views. mNewsContent stays null until the content reply is parsed, and comment, favorite and
 * share all refuse to run until then. After each page finishes loading, a script is injected that
 * reports image taps through the JavaScript bridge named imageListener, which opens an image
 * browser.
 */
package com.example.rtmedia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.rtmedia.R;
import com.example.rtmedia.adapter.NewsCommenAdapter;
import com.example.rtmedia.adapter.ViewHolder;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.beam.CommentBean;
import com.example.rtmedia.beam.NewsContentBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.LoadDataToBeanUtil;
import com.example.rtmedia.util.NetUtils;
import com.example.rtmedia.view.MyListView;
import com.example.rtmedia.view.WebProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends AppCompatActivity {

    /**
     * Reported to the analytics page start and end calls in onResume and onPause, so both calls
     * always use the same page name.
     */
    private static final String pageName = "NewsActivity";

    private RTApplication mApplication;

    // 消息标识
    private final int WHAT_SUBMIT_COMMENT    = 1;
    /**
     * Message codes passed with each request and matched in mHandler; they must stay distinct from
     * each other and from 101, which the handler treats as a separate failure case.
     */
    private final int WHAT_SUBMIT_FAVORITE   = 2;
    private final int WHAT_DETAILS           = 3;

    // 所属分类
    private String mModelName;
    private String mCatName;
    // 分类唯一ID
    private int mCatId;
    // 类别下新闻编号
    private int mContentId;
    // 用户编号
    private int mUserId;

    // 新闻详情页URL
    private String mWebSite = "";

    // 是否已收藏
    private boolean isFavorite = false;

    // 新闻信息
    private NewsContentBean  mNewsContent = null;
    /**
     * Filled by parseContent from the content reply; a comment the server accepts is inserted at
     * index 0 so it shows first.
     */
    private List<CommentBean> mCommentList;
    /**
     * Created in parseContent only when the article record parsed, so it exists whenever
     * mNewsContent is non-null.
     */
    private NewsCommenAdapter<CommentBean> mCommentAdapter;

    /**
     * Filled by ButterKnife.bind in onCreate; back, send, like and share are also routed to
     * onViewClicked.
     */
    @BindView(R.id.back)            ImageView       back;
    @BindView(R.id.news_web)        WebView         newsWeb;
    @BindView(R.id.news_comments)   MyListView      newsComments;
    @BindView(R.id.ed_comment)      AutoCompleteTextView         edComment;
    @BindView(R.id.send)            ImageView       send;
    @BindView(R.id.like)            ImageView       like;
    @BindView(R.id.share)           ImageView       share;

    @BindView(R.id.spend_comment)   LinearLayout    spendComment;
    @BindView(R.id.web_progress_bar) WebProgressBar webProgressBar;
    @BindView(R.id.comment_title)   TextView        commentTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        // Binding must happen before websetting or any other code touches the bound views, which
        // are null until then.
        ButterKnife.bind(this);

        mApplication = (RTApplication) this.getApplication();

        Intent mEventIntent = this.getIntent();
        Bundle mEventData = mEventIntent.getExtras();

        // 获取传入数据
        mModelName      = mEventData.getString("modelName");
        mCatName        = mEventData.getString("catName");
        // Bundle.getInt yields 0 for a missing key, so an absent ID requests item 0. The IDs then
        // build mWebSite before websetting loads it, e.g. catId 5 and contentId 12 give
        // WAP_DETAILS_PAGE followed by "&catid=5&id=12".
        mCatId          = mEventData.getInt("catId");
        mContentId      = mEventData.getInt("contentId");
        mUserId         = mEventData.getInt("userId");

        // 初始化变量
        mWebSite = GlobalSet.WAP_DETAILS_PAGE + "&catid=" + mCatId + "&id=" + mContentId;

        // webView设置
        websetting();

        // 加载内容
        getContent(mCatId, mContentId, mUserId);
    }

    //获取当前时间拼成字符串
    public String getdate() {
        // The pattern gives year, month and day with Chinese unit characters, then 24-hour time;
        // it is the display time of a comment added locally after a successful submit.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Enables JavaScript and DOM storage for the article page, loads mWebSite, then attaches a
     * progress client, a client that keeps links inside this WebView and the imageListener bridge
     * used by the injected script.
     */
    @SuppressLint("JavascriptInterface")
    public void websetting() {
        //允许JS自动打开窗口
        newsWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置可以运行JS脚本
        newsWeb.getSettings().setJavaScriptEnabled(true);

        newsWeb.getSettings().setLoadWithOverviewMode(true);
        newsWeb.getSettings().setDomStorageEnabled(true);
        //根据cache-control获取数据
        newsWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        //载入页面
        newsWeb.loadUrl(mWebSite);

        newsWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and goes straight to the progress bar.
                webProgressBar.setProgress(newProgress);//更新进度条
            }
        });

        //使用自带webview
        newsWeb.setWebViewClient(new MyWebViewClient());

        //注入js函数监听
        newsWeb.addJavascriptInterface(new JavascriptInterface(), "imageListener");
    }

    /**
     * Registered under the name imageListener; only its methods marked with the
     * JavascriptInterface annotation can be called from page script.
     */
    public class JavascriptInterface {

        //点击图片后会回调这个方法，同时将图片地址列表和被点击的图片序号传入
        @android.webkit.JavascriptInterface
        public void openImage(int index, String imageUrls) {
            // The script sends URLs joined with trailing spaces, e.g. "a.jpg b.jpg "; String.split
            // drops trailing empty strings, so this yields two entries, in the same order as the
            // index the script counted.
            String[] urls = imageUrls.split(" ");
            ArrayList<String> infos = new ArrayList<String>();
            for (String i : urls)
                infos.add(i);
            Log.i("Tag", "图片的张数：" + infos.size());
            Log.i("Tag", "获取到的图片Url列表：" + infos);

            // The image browser receives the whole list under "infos" and the tapped position
            // under "index". This method is called on a thread the WebView supplies, not the UI
            // thread, so it starts the activity and touches no views.
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("infos", infos);
            bundle.putInt("index", index);
            Intent mIntent = new Intent(NewsActivity.this, WebviewImageBrowserActivity.class);
            mIntent.putExtras(bundle);
            startActivity(mIntent);
        }
    }

    //用于处理webview
    private class MyWebViewClient extends WebViewClient {
        /**
         * Loading the URL here and returning true keeps every link inside this WebView instead of
         * handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);  //使用自带webview
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished page, including pages reached by links, so each one gets
            // the image-tap script.
            super.onPageFinished(view, url);
            InjectWebViewClickListener();   //页面加载完成后注入图片点击监听
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /*
    注入js，点击webview中的图片后回调imageListener.openImage
    */
    private void InjectWebViewClickListener() {
        Log.i("Tag", "注入 js");
        // The script gathers each img whose src contains none of the filter paths and whose width
        // exceeds 100 pixels into a space-separated string, then on any img click looks up the
        // clicked src in that list and calls openImage with its position and the whole string.
        // Images rejected by the filter never match, so tapping them opens nothing; the click
        // binding uses $, so it needs a page that defines that function.
        if(newsWeb != null){
            newsWeb.loadUrl("javascript:(function(){" +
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
                    "var imgUrlArr = imgUrl.split(' ');" +
                    " " +
                    " $('img').click(function(event){ " +
                    "for (var i = 0; i < imgUrlArr.length; i++) { " +
                    "if (imgUrlArr[i] == $(this).attr('src')) { " +
                    "window.imageListener.openImage(i, imgUrl); " +
                    "}" +
                    "}" +
                    "})" +
                    "})()");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放资源
        newsWeb.destroy();
    }


    /**
     * Created on the UI thread with the no-argument constructor, so handleMessage runs there and
     * may update views. Each reply carries its body under "wcf_result", and the literal "error"
     * marks a failed call.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_DETAILS:
                    String resultJson = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG",resultJson);
                    if(resultJson.equals("error")) {
                        Log.e("ERR_INFO","SERVER_ERR");
                        CommonFuncUtil.getToast(NewsActivity.this,GlobalSet.NetError);
                    } else {
                        // Status 0 means success and UserData holds the payload; any other status
                        // shows the generic network error. JSON errors are only printed, so the
                        // user sees no message for them.
                        try {
                            JSONObject responseJson = new JSONObject(resultJson);
                            int status = responseJson.getInt("Status");
                            if(status == 0){
                                String listJsonStr = responseJson.getString("UserData");
                                // 解析新闻内容
                                parseContent(listJsonStr);
                            } else {
                                CommonFuncUtil.getToast(NewsActivity.this,GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case WHAT_SUBMIT_FAVORITE:
                    String favorite_resultJson = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG",favorite_resultJson);
                    if(favorite_resultJson.equals("error")) {
                        Log.e("ERR_INFO","SERVER_ERR");
                        CommonFuncUtil.getToast(NewsActivity.this,GlobalSet.NetError);
                    } else {
                        try {
                            JSONObject responseJson = new JSONObject(favorite_resultJson);
                            int status = responseJson.getInt("Status");
                            if(status == 0){
                                // UserData is a boolean here. isFavorite is set only on true and
                                // lives only as long as this activity, where it blocks repeat
                                // requests from the like button.
                                boolean isDone = responseJson.getBoolean("UserData");
                                if(isDone){
                                    isFavorite = true;
                                    CommonFuncUtil.getToast(NewsActivity.this, "收藏成功");
                                } else {
                                    CommonFuncUtil.getToast(NewsActivity.this, "收藏失败，请稍后再试");
                                }
                            } else {
                                CommonFuncUtil.getToast(NewsActivity.this,GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case WHAT_SUBMIT_COMMENT:
                    String comment_resultJson = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG",comment_resultJson);
                    if(comment_resultJson.equals("error")) {
                        Log.e("ERR_INFO","SERVER_ERR");
                        CommonFuncUtil.getToast(NewsActivity.this,GlobalSet.NetError);
                    } else {
                        try {
                            JSONObject responseJson = new JSONObject(comment_resultJson);
                            int status = responseJson.getInt("Status");
                            if(status == 0){
                                boolean isDone = responseJson.getBoolean("UserData");
                                if(isDone){
                                    CommonFuncUtil.getToast(NewsActivity.this, "评论成功");

                                    // 将用户评论立即显示
                                    CommentBean comment = new CommentBean();
                                    // The new comment is shown at once at the top of the list with
                                    // the current time. Its content is read from the text box,
                                    // which is cleared only afterwards, so the box must still hold
                                    // the submitted text. mCommentAdapter exists here because
                                    // sendComment sends only after parseContent has set
                                    // mNewsContent.
                                    comment.setId(0);
                                    comment.setCommentId(null);
                                    comment.setUserName(mApplication.getUserName());
                                    comment.setNickName(mApplication.getNickName());
                                    comment.setIp("172.0.0.1");
                                    comment.setCreateAt(null);
                                    comment.setTimespan(getdate());
                                    comment.setContent(edComment.getText().toString());

                                    mCommentList.add(0,comment);
                                    mCommentAdapter.notifyDataSetChanged();
                                    edComment.setText("");
                                } else {
                                    CommonFuncUtil.getToast(NewsActivity.this, "评论提交失败，请稍后再试");
                                }
                                // The keyboard is hidden whether or not the server accepted the
                                // comment, but not when the status is non-zero.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(edComment.getWindowToken(), 0);
                            } else {
                                CommonFuncUtil.getToast(NewsActivity.this,GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Failure code that carries no payload: logs an I/O error and shows the network
                // error message.
                case 101:
                    Log.e("ERR_INFO","IOEXCEPTION");
                    CommonFuncUtil.getToast(NewsActivity.this,GlobalSet.NetError);
                    break;
            }
        }
    };

    /**
     * 获取新闻内容
     */
    private void getContent(int cateId, int contentId, int userId) {
        // All three arguments are integers, so nothing needs escaping; cateId 5, contentId 12 and
        // userId 3 give {cateId:"5", contentId:"12", userId:"3"}.
        GlobalSet.getNomalWcfData("ContentBusiness", "GetContent", String.format("{cateId:\"%1$d\", contentId:\"%2$d\", userId:\"%3$d\"}",
                cateId, contentId, userId), mHandler, WHAT_DETAILS);
    }

    /**
     * 提交收藏
     *
     * @param userId 用户编号
     * @param title 标题
     * @param url 地址
     */
    private void submitFavorite(int userId, String title, String url) {
        // Title and URL are escaped so that quotes or backslashes in them cannot break the
        // hand-built JSON; a null value is formatted as the text null inside the quotes.
        GlobalSet.getNomalWcfData("ContentBusiness", "SubmitFavorite", String.format("{userId:\"%1$d\", title:\"%2$s\", url:\"%3$s\"}",
                userId, escapeJson(title), escapeJson(url)), mHandler, WHAT_SUBMIT_FAVORITE);
    }

    /**
     * 提交评论
     *
     * @param commentId
     * @param userName
     * @param title
     * @param content
     */
    private void submitComment(String commentId, String userName,int userId, String ipAddress,
                               String title, String content) {
        // Every string field is escaped before formatting; only userId goes in unescaped as a
        // number. The reply arrives in mHandler as WHAT_SUBMIT_COMMENT.
        GlobalSet.getNomalWcfData("ContentBusiness", "SubmitComment", String.format("{commentId:\"%1$s\", userName:\"%2$s\"," +
                        "userId:\"%3$d\", ipAddress:\"%4$s\", title:\"%5$s\",content:\"%6$s\"}",
                escapeJson(commentId), escapeJson(userName), userId, escapeJson(ipAddress),
                escapeJson(title), escapeJson(content)), mHandler, WHAT_SUBMIT_COMMENT);
    }

    // 转义字符串中的JSON特殊字符，null原样返回
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // JSONObject.quote escapes the text and wraps it in double quotes, which the substring
        // strips: say "hi" becomes "say \"hi\"" and then say \"hi\", ready to sit inside the
        // quotes of the format strings.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }


    /*************************************************************************
     * 将传入的JSON数据解析为新闻内容与评论列表
     * 参数如下：
     *      content    传入的JSON字符串
     ***********************************************************************/

    private void parseContent(String content) {
        try {
            JSONObject json = new JSONObject(content);

            // The value is discarded, but getString throws when the key is missing, which ends
            // parsing before any field is assigned.
            json.getString("listRelation");
            String listCommentJson   = json.getString("listComment");

            // 解析新闻内容
            mNewsContent = LoadDataToBeanUtil.loadDataToNewsContentBean(json);

            // 解析评论信息
            mCommentList = LoadDataToBeanUtil.loadDataToCommentList(listCommentJson);

            // mCommentList is assigned even when the article record is null, but the heading and
            // adapter are set only when it is not.
            if (mNewsContent == null) {
                CommonFuncUtil.getToast(NewsActivity.this, "未获取到新闻信息");
            } else {
                Integer commentNum = 0;
                if(mNewsContent.getTotal() != 0){
                    commentNum = mNewsContent.getTotal();
                }

                // The heading shows the no-comments text for an empty list and the latest-comments
                // text otherwise.
                if(mCommentList.size() == 0){
                    commentTitle.setText("暂无评论");
                }else{
                    commentTitle.setText("最新评论");
                }

                // convert fills each row with the commenter's nick name, time text and content.
                mCommentAdapter = new NewsCommenAdapter<CommentBean>(this, mCommentList,
                        R.layout.item_lv_comments) {
                    @Override
                    public void convert(ViewHolder holder, CommentBean commentBean) {
                        holder.setText(R.id.tvItemName,commentBean.getNickName());
                        holder.setText(R.id.tvItemTime,commentBean.getTimespan());
                        holder.setText(R.id.tvItemContent,commentBean.getContent());
                    }
                };
                newsComments.setAdapter(mCommentAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order: content loaded, user logged in, non-empty text, network available; only
     * then is the request sent. The text is trimmed first, so input made only of spaces counts as
     * empty.
     */
    private void sendComment() {
        if(mNewsContent == null){
            CommonFuncUtil.getToast(NewsActivity.this, "未获取到文章信息，请稍后再试");
        }else {
            if (!mApplication.isLogin()) {
                CommonFuncUtil.getToast(NewsActivity.this, "您尚未登录");
            } else {
                String content = edComment.getText().toString().trim();
                if(content == null || content.equals("")){
                    CommonFuncUtil.getToast(NewsActivity.this,"评论内容不能为空");
                } else {
                    if (NetUtils.checkNetworkInfo(NewsActivity.this)) {
                        submitComment(mNewsContent.getCommentId(), mApplication.getUserName(),
                                mApplication.isLogin() ? mApplication.getUserID() : -9,
                                CommonFuncUtil.getIPAddress(NewsActivity.this),
                                mNewsContent.getTitle(), content);
                    } else {
                        CommonFuncUtil.getToast(NewsActivity.this, "当前无网络，无法评论");
                    }
                }
            }
        }
    }

    public void share(){
        if(mNewsContent == null){
            CommonFuncUtil.getToast(NewsActivity.this, "未获取到文章信息，请稍后再试");
        }else {
            // The title link and the shared link are the same address, WAP_SHARE followed by the
            // category and item IDs, e.g. catid=5&id=12. The article body becomes the share text
            // and its thumbnail the image.
            OnekeyShare oks = new OnekeyShare();

            //关闭sso授权
            oks.disableSSOWhenAuthorize();

            // 标题
            oks.setTitle(mNewsContent.getTitle());
            // 标题的网络链接
            oks.setTitleUrl(GlobalSet.WAP_SHARE+ "catid="+mCatId+"&id="+mContentId);
            // 分享文本
            oks.setText(mNewsContent.getContent());
            // 图片地址
            oks.setImageUrl(mNewsContent.getThumb());
            // 分享链接
            oks.setUrl(GlobalSet.WAP_SHARE+ "catid="+mCatId+"&id="+mContentId);
            // 启动分享GUI
            oks.show(this);
        }
    }

    /**
     * Clicks arrive through the binding class's debouncing listeners. The like path checks, in
     * order, that content is loaded, the user is logged in and a network is available, and only
     * then checks isFavorite before submitting.
     */
    @OnClick({R.id.back,  R.id.like, R.id.send, R.id.share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.like:
                if(mNewsContent == null){
                    CommonFuncUtil.getToast(NewsActivity.this, "未获取到文章信息，请稍后再试");
                }else {
                    if (!mApplication.isLogin()) {
                        CommonFuncUtil.getToast(NewsActivity.this, "您尚未登录");
                    } else {
                        if (NetUtils.checkNetworkInfo(NewsActivity.this)) {
                            if(isFavorite){
                                CommonFuncUtil.getToast(NewsActivity.this,"您已收藏过，请勿重复收藏");
                            }else {
                                submitFavorite(mApplication.isLogin() ? mApplication.getUserID() : -9,
                                        mNewsContent.getTitle(), mNewsContent.getUrl());
                            }
                        } else {
                            CommonFuncUtil.getToast(NewsActivity.this, "当前无网络，无法收藏");
                        }
                    }
                }
                break;
            case R.id.send:
                sendComment();
                break;

            case R.id.share:
                share();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each page start here is matched by the page end in onPause, with the same name.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }
}
