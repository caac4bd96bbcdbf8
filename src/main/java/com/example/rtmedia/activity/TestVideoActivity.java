/*
 * Shows one video news item: a player, a web view of the item's mobile page and a comment list
 * with an input box. onCreate reads category, content and user ids from the intent extras, builds
 * the page address, requests the item through GlobalSet.getNomalWcfData and loads the web view.
 * Every server call answers on mHandler under its own what code. The detail reply fills
 * mNewsContent, mCommentList and mPath through parseContent, and only then starts the player.
 * Sending a comment and sharing both refuse to run until that reply has filled mNewsContent.
 */
package com.example.rtmedia.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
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
import com.example.rtmedia.view.JZMediaExo;
import com.example.rtmedia.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TestVideoActivity extends AppCompatActivity {
    private static final String pageName = TestVideoActivity.class.getSimpleName();

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.jz_player)
    JzvdStd jzPlayer;
    @BindView(R.id.web)
    WebView web;
    @BindView(R.id.comment_title)
    TextView commentTitle;
    @BindView(R.id.comment_list)
    MyListView commentList;
    @BindView(R.id.ed_comment)
    AutoCompleteTextView edComment;
    @BindView(R.id.send)
    ImageView send;
    @BindView(R.id.like)
    ImageView like;
    @BindView(R.id.share)
    ImageView share;


    private boolean playWhenReady;
    private int currentWindow;
    private long playbackPosition;

    /**
     * What codes that route each server reply in mHandler back to its request; each submit method
     * passes its code to getNomalWcfData.
     */
    private final int WHAT_SUBMIT_COMMENT = 1, WHAT_SUBMIT_FAVORITE = 2, WHAT_DETAILS = 3;
    private int mContentId;  //内容Id
    private int mCatId; //子分类id
    private int mUserId; //用户Id
    /**
     * Page address built in onCreate. It is also the reference host for MyWebViewClient.isSiteUrl,
     * so a link stays in the web view only when its host matches this one.
     */
    private String mWebSite = "";
    private boolean isFavorite = false;
    /**
     * Stays null until a detail reply is parsed; GSYPlayerInit, sendComment and share all check it
     * first.
     */
    private NewsContentBean mNewsContent = null;

    /**
     * Backing list of mCommentAdapter. A successful comment is inserted at index 0, so the newest
     * appears first.
     */
    private List<CommentBean> mCommentList; //评论列表

    /**
     * Video source handed to the player; it stays empty until parseContent copies the item's video
     * url.
     */
    private String mPath = "";

    private boolean isPlay;
    private boolean isPause;

    private NewsCommenAdapter<CommentBean> mCommentAdapter;

    private RTApplication mApplication;// 当前应用实例

    private String mModelName; //父分类名称
    private String mCatName; //子分类名称


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_video);
        ButterKnife.bind(this);
        mApplication = (RTApplication) this.getApplication(); // 获取唯一实例
        // The starting intent must carry extras. A missing int key reads as 0 and a missing string
        // key as null.
        Bundle bundle = this.getIntent().getExtras();
        mModelName = bundle.getString("modelName");
        mCatName = bundle.getString("catName");
        mCatId = bundle.getInt("catId");
        mContentId = bundle.getInt("contentId");
        mUserId = bundle.getInt("userId");
        // For catId 5 and contentId 120, the suffix appended to GlobalSet.WAP_DETAILS_PAGE is
        // &catid=5&id=120.
        mWebSite = GlobalSet.WAP_DETAILS_PAGE + "&catid=" + mCatId + "&id=" + mContentId;
        // Only queues the request. The reply arrives later on mHandler, so nothing that runs after
        // this point in onCreate may assume mNewsContent is set.
        getContent(mCatId,mContentId,mUserId);
        websetting();
    }

    private void getContent(int catId,int id,int userId){
        // Builds the condition with unquoted keys and each id quoted as text: catId 5, id 120 and
        // userId 7 give {cateId:"5", contentId:"120", userId:"7"}.
        String condString = String.format("{cateId:\"%1$d\", contentId:\"%2$d\", userId:\"%3$d\"}", catId,id, userId);
        // The ids are appended with no separator, so 5, 120 and 7 log as 51207.
        Log.d("TAG", "getContent: "+catId +id+userId);
        GlobalSet.getNomalWcfData("ContentBusiness", "GetContent", condString, mHandler, WHAT_DETAILS);
    }


    public void GSYPlayerInit() {
        // Uses the item thumbnail as the player cover, or the bundled default image when no
        // content was parsed.
        if (mNewsContent != null)
            Glide.with(this).load(mNewsContent.getThumb()).into(jzPlayer.thumbImageView);
        else
            Glide.with(this).load(R.mipmap.ic_default).into(jzPlayer.thumbImageView);
        // Sets mPath as the source with the JZMediaExo engine class, then starts playback at once
        // without waiting for a tap.
        jzPlayer.setUp(mPath, "", 0,JZMediaExo.class);
        // The argument is ignored; the call sets the static Jzvd display type, which applies to
        // every player.
        clickVideoImageDisplayFillParent(jzPlayer);
        jzPlayer.startVideo();
    }


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the user has left is dropped.
            if (isDestroyed()) return;
            switch (msg.what) {
                case WHAT_SUBMIT_COMMENT:
                    String returnString = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", returnString);
                    if (returnString.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(TestVideoActivity.this, GlobalSet.NetError);
                    } else {
                        try {
                            // 处理请求回来的Json数据
                            JSONObject jsonObj = new JSONObject(returnString);
                            // Status 0 means the call itself went through. UserData then holds the
                            // result: a boolean for submit calls and a nested JSON string for
                            // details.
                            if (jsonObj.getInt("Status") == 0) {
                                Boolean ret = jsonObj.getBoolean("UserData");
                                if (!ret) {
                                    CommonFuncUtil.getToast(TestVideoActivity.this, "评论提交失败，请稍后再试");
                                } else {

                                    CommonFuncUtil.getToast(TestVideoActivity.this, "评论成功");
                                    // Builds a local copy of the sent comment so the list updates
                                    // without a refetch. The content is read from the input box
                                    // before the box is cleared below, so those two steps must
                                    // stay in this order.
                                    CommentBean comment = new CommentBean();
                                    comment.setId(0);
                                    comment.setCommentId(null);
                                    comment.setUserName(mApplication.getUserName());
                                    comment.setNickName(mApplication.getNickName());
                                    comment.setIp("172.0.0.1");
                                    comment.setCreateAt(null);
                                    comment.setTimespan(getdate());
                                    comment.setContent(edComment.getText().toString());
                                    mCommentList.add(0, comment);
                                    mCommentAdapter.notifyDataSetChanged();
                                    edComment.setText("");
                                }
                                // The keyboard is hidden whenever Status is 0, whether or not the
                                // server accepted the comment.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(edComment.getWindowToken(), 0);
                            } else {
                                CommonFuncUtil.getToast(TestVideoActivity.this, GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            // Malformed replies are only printed; the user sees no message.
                            e.printStackTrace();
                        }
                    }
                    break;

                case WHAT_SUBMIT_FAVORITE:
                    String returnString_favorite = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", returnString_favorite);
                    if (returnString_favorite.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(TestVideoActivity.this, GlobalSet.NetError);
                    } else {
                        try {
                            // 处理请求回来的Json数据
                            JSONObject jsonObj = new JSONObject(returnString_favorite);
                            if (jsonObj.getInt("Status") == 0) {
                                Boolean ret = jsonObj.getBoolean("UserData");
                                if (!ret) {
                                    CommonFuncUtil.getToast(TestVideoActivity.this, "收藏失败，请稍后再试");
                                } else {
                                    // This is the only place that changes isFavorite; nothing in
                                    // the class sets it back to false.
                                    isFavorite = true;
                                    CommonFuncUtil.getToast(TestVideoActivity.this, "收藏成功");
                                }
                            } else {
                                CommonFuncUtil.getToast(TestVideoActivity.this, GlobalSet.NetError);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case WHAT_DETAILS:
                    String returnString_detail = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", returnString_detail);
                    if (returnString_detail.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(TestVideoActivity.this, GlobalSet.NetError);
                    } else {
                        try {
                            // 处理请求回来的Json数据
                            JSONObject jsonObj = new JSONObject(returnString_detail);
                            if (jsonObj.getInt("Status") == 0) {
                                // UserData is read as a string and parsed a second time in
                                // parseContent. The player starts right after, so mPath must
                                // already be set by parseContent.
                                String jsonData = jsonObj.getString("UserData");
                                parseContent(jsonData);
                                GSYPlayerInit();
                            } else {
                                CommonFuncUtil.getToast(TestVideoActivity.this, GlobalSet.NetError);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Message code 101 is logged as an IO failure and shown as the network-error
                // toast.
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(TestVideoActivity.this, GlobalSet.NetError);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 转义字符串中的引号和反斜杠，使其可安全放入请求串
     */
    private static String escapeJson(String value) {
        // Null passes through, so String.format prints it as the text null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped. Otherwise the backslash added for a
        // quote would be doubled too: x"y would become x\\"y and leave the quote unescaped,
        // instead of x\"y.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * 提交收藏
     *
     * @param userId 用户id
     * @param title  标题
     * @param url    url
     */
    private void submitFavorite(int userId, String title, String url) {
        // Title and url are escaped because they sit inside quotes in the condition string; userId
        // is formatted as a number, still inside quotes.
        String condString = String.format("{userId:\"%1$d\", title:\"%2$s\", url:\"%3$s\"}", userId,
                escapeJson(title), escapeJson(url));
        GlobalSet.getNomalWcfData("ContentBusiness", "SubmitFavorite", condString,
                mHandler, WHAT_SUBMIT_FAVORITE);
    }

    /**
     * 提交评论
     *
     * @param commentId 评论总ID
     * @param userName  用户昵称
     * @param userId    用户id
     * @param ip        ip地址
     * @param title     标题
     * @param content   评论内容
     */
    private void submitComment(String commentId, String userName, int userId, String ip, String title, String content) {
        // Every text argument is escaped the same way, so a quote typed in the comment, such as
        // say "hi", is sent as say \"hi\".
        String condString = String.format("{commentId:\"%1$s\", userName:\"%2$s\",userId:\"%3$d\", ipAddress:\"%4$s\", title:\"%5$s\",content:\"%6$s\"}",
                escapeJson(commentId), escapeJson(userName), userId, escapeJson(ip), escapeJson(title), escapeJson(content));
        GlobalSet.getNomalWcfData("ContentBusiness", "SubmitComment", condString,
                mHandler, WHAT_SUBMIT_COMMENT);
    }

    /**
     * ButterKnife routes clicks on all four views here, so the method dispatches on the clicked
     * view's id.
     */
    @OnClick({R.id.back, R.id.like, R.id.send, R.id.share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back: //返回
                finish();
                break;
            case R.id.like: //点赞

                break;
            case R.id.send: //评论
                sendComment();
                break;
            case R.id.share: //分享
                break;
            default:
                break;
        }
    }

    /**
     * 提交评论
     */
    private void sendComment() {
        // Checks run in this order: content loaded, user logged in, text not empty, network
        // available. The first one that fails shows its toast and stops.
        if (mNewsContent == null) {
            CommonFuncUtil.getToast(this, "未获取到文章信息，请稍后再试");
            return;
        }
        if (!mApplication.isLogin()) {
            CommonFuncUtil.getToast(this, "您尚未登录");
            return;
        }
        // Because of trim, whitespace-only input counts as empty, and the trimmed text is what
        // gets sent.
        String comment = edComment.getText().toString().trim();
        if (comment == null || comment.equals("")) {
            CommonFuncUtil.getToast(this, "评论内容不能为空");
            return;
        }
        if (NetUtils.checkNetworkInfo(this)) {
            submitComment(mNewsContent.getCommentId(), mApplication.getUserName(), mApplication.isLogin() ? mApplication.getUserID() : -9,
                    CommonFuncUtil.getIPAddress(this), mNewsContent.getTitle(), comment);
        } else {
            CommonFuncUtil.getToast(this, "当前无网络，无法评论");
        }
    }

    /**
     * 分享
     */
    public void share() {
        if (mNewsContent == null) {
            CommonFuncUtil.getToast(this, "未获取到文章信息，请稍后再试");
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(mNewsContent.getTitle());
        // With catId 5 and id 120, the title link and the page link are both GlobalSet.WAP_SHARE
        // followed by catid=5&id=120.
        oks.setTitleUrl(GlobalSet.WAP_SHARE + "catid=" + mCatId + "&id=" + mContentId);
        oks.setText(mNewsContent.getContent());
        oks.setImageUrl(mNewsContent.getThumb());
        oks.setUrl(GlobalSet.WAP_SHARE + "catid=" + mCatId + "&id=" + mContentId);
        oks.show(this);
    }

    //获取当前系统时间
    public String getdate() {
        // Writes the year, month and day each followed by its Chinese unit character, then a
        // 24-hour time with seconds, using the device locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }


    /**
     * Expects both listRelation and listComment keys. A missing key throws before any field is
     * assigned, which leaves mNewsContent null.
     */
    private void parseContent(String returnString) {
        try {
            JSONObject jsonObj = new JSONObject(returnString);
            String jsonRelation = jsonObj.getString("listRelation");
            String jsonComment = jsonObj.getString("listComment");
            // Both fields are assigned before the null check, so mCommentList is replaced even
            // when no content bean is produced.
            mNewsContent = LoadDataToBeanUtil.loadDataToNewsContentBean(jsonObj);
            mCommentList = LoadDataToBeanUtil.loadDataToCommentList(jsonComment);
            if (mNewsContent == null) {
                CommonFuncUtil.getToast(this, "未获取到新闻信息");
                return;
            }
            int commentTotal = mNewsContent.getTotal();
            if (commentTotal == 0) {
                commentTotal = mNewsContent.getTotal();
            }
            mPath = mNewsContent.getVurl();
            // The heading depends only on how many comments were parsed, not on the total the bean
            // reports.
            if (mCommentList.size() == 0) {
                commentTitle.setText("暂无评论");
            } else {
                commentTitle.setText("最新评论");
            }
            // A fresh adapter is built on each parse. Each row shows the nickname, the timespan
            // text and the content.
            mCommentAdapter = new NewsCommenAdapter<CommentBean>(this, mCommentList, R.layout.item_lv_comments) {
                @Override
                public void convert(ViewHolder viewHolder, CommentBean comment) {
                    viewHolder.setText(R.id.tvItemName, comment.getNickName());
                    viewHolder.setText(R.id.tvItemTime, comment.getTimespan());
                    viewHolder.setText(R.id.tvItemContent, comment.getContent());
                }
            };
            commentList.setAdapter(mCommentAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 内容部分
     */
    @SuppressLint("JavascriptInterface")
    public void websetting() {
        // 支持弹出窗口
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        web.getSettings().setJavaScriptEnabled(true);
        // 以概览模式加载页面，将内容调整到适合webview的大小
        web.getSettings().setLoadWithOverviewMode(true);
        // 启用DOM存储
        web.getSettings().setDomStorageEnabled(true);
        // 只要本地有缓存，无论是否过期，都使用缓存中的数据
        web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // mWebSite must already be built; onCreate sets it before calling this method.
        web.loadUrl(mWebSite);
        //解决打开新的网页页面无法返回的问题：
        web.setWebViewClient(new MyWebViewClient());
        //JS调用Android代码
        web.addJavascriptInterface(new JavascriptInterface(), "imageListener");
    }

    /**
     * 注入js函数监听
     */
    private void InjectWebViewClickListener() {
        Log.i("Tag", "注入 js");
        if (web == null) {
            return;
        }

        /** 重新给img注册点击事件 */
        web.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "var imgUrl = \"\";" +
                "var filter = [\"img//EventHead.png\",\"img//kong.png\",\"hdtz//button.png\"];" +
                "var isShow = true;" +
                "for(var i=0;i<objs.length;i++){" +
                "isShow = true;" +
                "for(var j=0;j<filter.length;j++)" +
                "{if(objs[i].src.indexOf(filter[j])>=0) {" +
                "isShow = false; " +
                "break;}}" +
                "if(isShow && objs[i].width>100){" +
                "imgUrl += objs[i].src + ' ';" +
                "isShow = true;}}" +
                " var imgUrlArr = imgUrl.split(' '); " +
                " $('img').click(function(event){ for (var i = 0; i < imgUrlArr.length; i++) { if (imgUrlArr[i] == $(this).attr('src')) { window.imageListener.openImage(i, imgUrl); }}})" +
                "})()");
    }

    /**
     * WebView监听器
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //  重写此方法表明点击网页里面本站的链接还是在当前的webview里跳转，其他链接交给浏览器打开
            if (isSiteUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    // Throws when no installed app can open the link; the error is logged and the
                    // click does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.e("ERR_INFO", "NO_ACTIVITY_FOR_URL");
                }
            }
            // Returning true in both branches tells WebView the app has handled the url, so the
            // view never loads it on its own.
            return true;
        }

        private boolean isSiteUrl(String url) {
            if (url == null) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // Any scheme other than http or https, such as tel or mailto, counts as external.
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return false;
            }
            String siteHost = Uri.parse(mWebSite).getHost();
            // Hosts must match apart from case; a different subdomain of the same domain counts as
            // external.
            return siteHost != null && siteHost.equalsIgnoreCase(uri.getHost());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The script is injected again after every page load, because navigation replaces the
            // page and its click handlers.
            InjectWebViewClickListener();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Page script can reach only methods marked with android.webkit.JavascriptInterface. This
     * class's name hides that annotation's simple name, so the annotation is written fully
     * qualified.
     */
    public class JavascriptInterface {

        /**
         * 打开图片查看器
         *
         * @param position 点击第position张图片
         * @param urls     页面所有url
         */
        @android.webkit.JavascriptInterface
        public void openImage(int position, String urls) {
            // Java's split drops trailing empty strings, so the script's a.jpg b.jpg with a
            // trailing space yields two urls, not three.
            String[] str = urls.split(" ");
            List<String> url = new ArrayList<>();
            for (int i = 0; i < str.length; i++) {
                url.add(str[i]);
            }
            Log.i("Tag", "图片的张数：" + url.size());
            Log.i("Tag", "获取到的图片UrlList：" + url);
            Bundle b = new Bundle();
            // The cast holds because url is built as an ArrayList.
            b.putStringArrayList("infos", (ArrayList<String>) url);
            b.putInt("index", position);
            Intent intent = new Intent(TestVideoActivity.this, WebviewImageBrowserActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops and releases every player when the activity leaves the foreground, then resets the
        // static display type that GSYPlayerInit set to fill-parent.
        Jzvd.releaseAllVideos();

        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the press; the activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The View parameter gives these methods the signature an android:onClick handler requires.
     * Each one sets a static Jzvd rotation in degrees.
     */
    public void clickRotationTo0(View view) {
        Jzvd.setTextureViewRotation(0);
    }


    public void clickRotationTo90(View view) {
        Jzvd.setTextureViewRotation(90);
    }

    public void clickRotationTo180(View view) {
        Jzvd.setTextureViewRotation(180);
    }

    public void clickRotationTo270(View view) {
        Jzvd.setTextureViewRotation(270);
    }

    /**
     * 调整大小比例
     */
    public void clickVideoImageDiaplayAdapter(View view) {
        // Like the three handlers below, this sets the static display type for all players;
        // onPause resets it to the adapter type.
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
    }

    /**
     * 填充父布局
     */
    public void clickVideoImageDisplayFillParent(View view) {
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
    }

    /**
     * 填充并剪切
     */
    public void clickVideoImageDisplayFillCrop(View view) {
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
    }

    /**
     * 原始比例
     */
    public void clickVideoImageDiaplayOriginal(View view) {
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL);
    }
}
