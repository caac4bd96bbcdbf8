/*
 * Shows a list of posters as a swipeable banner. initView copies the list, builds one clickable
 * ImageView per poster for a BannerAdapter-backed ViewPager, and adds one dot per poster. A
 * page-change listener keeps the lit dot, the title and the description on the selected page.
 * Auto-scroll runs a java.util.Timer whose task advances mCurrentPage on its own thread and posts
 * the new index to mHandler, which moves the pager on the thread that created the view. Attaching
 * to and detaching from the window start and stop that timer, and mScrollTime keeps the period
 * between them.
 */
package com.example.sunny.rtmedia.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.BannerAdapter;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.PosterBean;
import com.example.sunny.rtmedia.ui.activity.WebviewActivity;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通用广告轮播板块
 */
public class CommonBanner extends FrameLayout {
    /**
     * One dot per poster, rebuilt by initView; dot i matches page i, and the page listener swaps
     * their drawables between point and point_n.
     */
    private ImageView[] mPoints;//点
    /**
     * Index of the shown page, written by the page listener on the UI thread and by the timer task
     * on the timer thread, which reads it to pick the next page.
     */
    private int mCurrentPage = 0;

    /**
     * The banner's own copy of the posters; its order fixes the page, dot and title indexes.
     */
    private List<PosterBean> mPosterList = new ArrayList<>();
    private BannerAdapter mAdapter;

    @ViewInject(R.id.pagerBanner)
    private ViewPager vpPoster;//广告
    @ViewInject(R.id.llDotViews)
    private LinearLayout layoutPoint;
    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;//广告内容
    @ViewInject(R.id.tvDescription)
    private TextView mTvDescription;//广告内容

    /**
     * Must be an Activity: the constructors cast it to reach the RTApplication, and the click
     * handlers cast it to launch screens.
     */
    private Context mContext;
    private RTApplication mApplication;

    //文章/直播类型
    private int type = 0;

    public CommonBanner(Context context) {
        super(context);
        mContext = context;
        mApplication = (RTApplication) ((Activity) mContext).getApplication();
        LayoutInflater.from(mContext).inflate(R.layout.view_banner, this);
        ViewUtils.inject(this);
    }

    public CommonBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mApplication = (RTApplication) ((Activity) mContext).getApplication();
        LayoutInflater.from(mContext).inflate(R.layout.view_banner, this);
        ViewUtils.inject(this);
    }

    public CommonBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mApplication = (RTApplication) ((Activity) mContext).getApplication();
        LayoutInflater.from(mContext).inflate(R.layout.view_banner, this);
        ViewUtils.inject(this);
    }

    /**
     * 按照数据显示广告栏
     *
     * @param posterList 广告列表
     */
    @SuppressWarnings("deprecation")
    public void initView(List<PosterBean> posterList) {
        // Clearing and re-adding keeps a private copy, so later changes to the caller's list do
        // not reach the banner; mCurrentPage restarts at page 0.
        mPosterList.clear();
        this.mPosterList.addAll(posterList);
        mCurrentPage = 0;

        // Holds the page views in the same order as mPosterList, so page i shows poster i.
        List<View> posterList1 = new ArrayList<>();
        for (PosterBean posterBean : mPosterList) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A final copy so that the anonymous click listener can capture this poster.
            final PosterBean poster = posterBean;
            iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A model name other than null or the text "null" opens a detail page chosen
                    // by model type; otherwise the poster's open type picks an in-app web view or
                    // the external browser.
                    String modelName = poster.getModelName();

                    if (modelName != null && !modelName.equals("null")) {
                        //点击跳转到新闻界面
                        if (modelName.equals("news")) {
                            // The type field is set before each call and passed along as the
                            // content kind: 0 for news, 1 for picture, 2 for live, 4 for video and
                            // 9 for an empty model name. A user ID of 0 is passed as -9.
                            type = 0;
                            CommonFuncUtil.goDetailPages(poster.getImageUrl(), poster.getModelName(), "图文", poster.getCatId(),
                                    poster.getContentId(), mApplication.getUserID() == 0 ? -9 : mApplication.getUserID(), poster.getAdvType(), poster.getOutUrl(), type, (Activity) mContext, false);
                        } else if (modelName.equals("picture")) {
                            type = 1;
                            CommonFuncUtil.goDetailPages(poster.getImageUrl(), poster.getModelName(), "图文", poster.getCatId(),
                                    poster.getContentId(), mApplication.getUserID() == 0 ? -9 : mApplication.getUserID(), poster.getAdvType(), poster.getOutUrl(), type, (Activity) mContext, false);
                        }
                        //点击跳转到直播界面
                        if (modelName.equals("live")) {
                            Log.e("TAG", poster.toString());
                            type = 2;//直播类型
                            CommonFuncUtil.goDetailPages(poster.getImageUrl(), poster.getModelName(), "直播", poster.getCatId(),
                                    poster.getContentId(), mApplication.getUserID() == 0 ? -9 : mApplication.getUserID(), poster.getAdvType(), poster.getOutUrl(), type, (Activity) mContext, false);
                        }
                        //点击跳转到点播界面
                        if (modelName.equals("video")) {
                            Log.e("TAG", poster.toString());
                            type = 4;
                            CommonFuncUtil.goDetailPages(poster.getImageUrl(), poster.getModelName(), "点播", poster.getCatId(),
                                    poster.getContentId(), mApplication.getUserID() == 0 ? -9 : mApplication.getUserID(), poster.getAdvType(), poster.getOutUrl(), type, (Activity) mContext, false);
                        }
                        //专题模块
                        if (modelName.equals("")) {
                            Log.e("TAG", poster.toString());
                            // An empty model name reaches this branch because the outer test rules
                            // out only null and "null"; it opens the detail page as a special
                            // topic.
                            type = 9;
                            CommonFuncUtil.goDetailPages(poster.getImageUrl(), poster.getModelName(), "专题", poster.getCatId(),
                                    poster.getContentId(), mApplication.getUserID() == 0 ? -9 : mApplication.getUserID(), poster.getAdvType(), poster.getOutUrl(), type, (Activity) mContext, false);
                        }
                    } else {
                        // Only innerweb and outweb act, and any other open type makes the click do
                        // nothing. innerweb hands the description as title and outUrl as website
                        // to WebviewActivity.
                        if (poster.getOpenType().equals("innerweb")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", poster.getDescription());
                            bundle.putString("website", poster.getOutUrl());
                            CommonFuncUtil.goNextActivityWithArgs((Activity) mContext, WebviewActivity.class, bundle, false);
                        } else if (poster.getOpenType().equals("outweb")) {
                            jumpToBrowser(poster.getOutUrl());
                        }
                    }
                }
            });
            RTApplication.mBtimapUtils.display(iv, posterBean.getImageUrl());
            posterList1.add(iv);
        }

        //没有数据便不再继续初始化
        if (mPosterList.size() == 0) {
            // With no posters, this drops every page listener, the adapter and the dots, so
            // nothing refers to the old list; the title and description keep their last text.
            vpPoster.clearOnPageChangeListeners();
            vpPoster.setAdapter(null);
            layoutPoint.removeAllViews();
            return;
        }

        //设置初始标题和内容
        mTvTitle.setText(mPosterList.get(0).getTitle());
        mTvDescription.setText(mPosterList.get(0).getDescription());

        //图片滚动
        mAdapter = new BannerAdapter(posterList1);
        // A new adapter is built on each call rather than updated, and the pager returns to page
        // 0.
        vpPoster.setAdapter(mAdapter);
        vpPoster.setCurrentItem(mCurrentPage);

        //圆点
        layoutPoint.removeAllViews();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are raw pixels, and every dot shares this one LayoutParams instance.
        mParams.setMargins(5, 5, 5, 5);
        mPoints = new ImageView[posterList1.size()];
        for (int i = 0; i < mPoints.length; i++) {
            mPoints[i] = new ImageView(mContext);
            mPoints[i].setImageResource(R.drawable.point_n);
            mPoints[i].setEnabled(true);
            mPoints[i].setLayoutParams(mParams);
            layoutPoint.addView(mPoints[i]);
        }
        //确保至少有一张图的时候，定位在第一个位置
        if (mPoints.length > 0) {
            // Dot 0 starts lit to match page 0; every other dot uses point_n.
            mPoints[0].setImageResource(R.drawable.point);
        }
        //滚动监听
        vpPoster.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // The raw position is stored before the modulo so the timer continues from it.
                // Only the selected dot and its neighbours are redrawn, wrapping at the ends. With
                // 3 posters, selecting page 2 lights dot 2 and dims dots 1 and 0, and selecting
                // page 0 dims dots 2 and 1.
                mCurrentPage = arg0;
                arg0 = arg0 % mPosterList.size();
                if (arg0 == 0) {
                    mPoints[mPoints.length - 1].setImageResource(R.drawable.point_n);
                    mPoints[0].setImageResource(R.drawable.point);
                    // Covers the single-poster case, where dot 0 is also the last dot and there is
                    // no dot 1.
                    if (mPoints.length > 1) {
                        mPoints[1].setImageResource(R.drawable.point_n);
                    }
                } else if (arg0 == (mPoints.length - 1)) {
                    mPoints[arg0].setImageResource(R.drawable.point);
                    mPoints[arg0 - 1].setImageResource(R.drawable.point_n);
                    mPoints[0].setImageResource(R.drawable.point_n);
                } else {
                    mPoints[arg0].setImageResource(R.drawable.point);
                    mPoints[arg0 + 1].setImageResource(R.drawable.point_n);
                    mPoints[arg0 - 1].setImageResource(R.drawable.point_n);
                }
                //更新标题和内容
                mTvTitle.setText(mPosterList.get(arg0).getTitle());
                mTvDescription.setText(mPosterList.get(arg0).getDescription());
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
     * 修改养点底部距离
     *
     * @param value 养点距离底部的距离
     */
    public void setPointMarginBottom(int value) {
        // Replaces whatever layout params the dot row had with full width, wrapped height, bottom
        // gravity and the given bottom margin in pixels.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, value);
        params.gravity = Gravity.BOTTOM;
        layoutPoint.setLayoutParams(params);
    }

    /**
     * 轮播标志
     */
    private int what = 80;//标志

    /**
     * Non-null only while auto-scroll runs on an attached view; detaching cancels and clears it.
     */
    private Timer mTimer;
    /**
     * Period in milliseconds from the last isAutoScroll(true, ...) call; 0 means auto-scroll was
     * never requested, so attaching starts nothing.
     */
    private int mScrollTime = 0;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check avoids starting a second timer when one is already running.
        if (mScrollTime > 0 && mTimer == null) {
            isAutoScroll(true, mScrollTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Also drops page moves that the timer posted but the handler has not yet run, so none of
        // them land after detach.
        mHandler.removeMessages(what);
        super.onDetachedFromWindow();
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the thread that built
     * the view; this carries the timer's page index to the ViewPager on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages tagged with what (80) move the pager, and arg1 carries the target
            // page.
            if (msg.what == what) {
                vpPoster.setCurrentItem(msg.arg1);
            }
        }
    };

    /**
     * 开始广告自动播放
     *
     * @param isRun 是否自动播放，true则自动播放
     * @param time  播放时间，单位:毫秒
     */
    public void isAutoScroll(boolean isRun, int time) {
        // Passing false does nothing here: a running timer keeps going and mScrollTime keeps its
        // value.
        if (isRun) {
            if (mTimer != null) {
                // The old timer is cancelled before the new period is stored, so at most one timer
                // posts pages.
                mTimer.cancel();
            }
            mScrollTime = time;
            // 未显示时不计时，显示后由 onAttachedToWindow 开始
            if (!isAttachedToWindow()) {
                mTimer = null;
                return;
            }
            mTimer = new Timer();
            TimerTask mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    // Advances one page and wraps after the last: with 3 posters the pages go 0,
                    // 1, 2, 0. With an empty list, size() - 1 is -1, so the page stays 0.
                    if (mCurrentPage < mPosterList.size() - 1) {
                        mCurrentPage++;
                    } else {
                        mCurrentPage = 0;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = what;
                    msg.arg1 = mCurrentPage;
                    mHandler.sendMessage(msg);
                }
            };
            // The first move comes after time ms, then every time ms. time must be above 0, and
            // each call with true replaces the previous timer.
            mTimer.schedule(mTimerTask, time, time);
        }
    }

    /**
     * 跳转到浏览器
     */
    private void jumpToBrowser(String url) {
        // Opens the URL with whichever app handles ACTION_VIEW for it, started from the Activity
        // context with no extra intent flags.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }
}
