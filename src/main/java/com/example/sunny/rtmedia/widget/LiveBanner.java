/*
 * Shows posters as a swipeable banner on the view_live_banner layout. initView copies the list,
 * builds one clickable ImageView per poster for a BannerAdapter-backed ViewPager and one dot per
 * poster, and a single tracked page listener keeps the lit dot, the title and the description on
 * the selected page. A java.util.Timer task advances mCurrentPage on its own thread and posts the
 * index to mHandler, which moves the pager on the view's thread. isAutoScroll always replaces the
 * timer, and mAutoTime stores the period so that attaching restarts the timer and detaching stops
 * it.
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
 * 直播板块Banner
 */
public class LiveBanner extends FrameLayout {
    /**
     * One dot per poster, aligned by index with the pages and rebuilt on each initView.
     */
    private ImageView[] mPoints;//点
    /**
     * Index of the shown page, written on the UI thread by the page listener and on the timer
     * thread by the scroll task.
     */
    private int mCurrentPage = 0;

    private List<PosterBean> mPosterList = new ArrayList<>();
    private BannerAdapter mAdapter;
    /**
     * The page listener added by the last initView, kept so that the next call can remove it
     * before adding its own.
     */
    private ViewPager.OnPageChangeListener mPageListener;

    @ViewInject(R.id.pagerBanner)
    private ViewPager vpPoster;//广告
    @ViewInject(R.id.llDotViews)
    private LinearLayout layoutPoint;
    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;//广告内容
    @ViewInject(R.id.tvDescription)
    private TextView mTvDescription;//广告内容

    /**
     * Must be an Activity, because the constructors and the click handlers cast it.
     */
    private Context mContext;
    private RTApplication mApplication;

    //文章/直播类型
    private int type = 0;

    public LiveBanner(Context context) {
        super(context);
        mContext = context;
        mApplication = (RTApplication) ((Activity) mContext).getApplication();
        LayoutInflater.from(mContext).inflate(R.layout.view_live_banner, this);
        ViewUtils.inject(this);
    }

    public LiveBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mApplication = (RTApplication) ((Activity) mContext).getApplication();
        LayoutInflater.from(mContext).inflate(R.layout.view_live_banner, this);
        ViewUtils.inject(this);
    }

    public LiveBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mApplication = (RTApplication) ((Activity) mContext).getApplication();
        LayoutInflater.from(mContext).inflate(R.layout.view_live_banner, this);
        ViewUtils.inject(this);
    }

    /**
     * 按照数据显示广告栏
     *
     * @param posterList 广告列表
     */
    @SuppressWarnings("deprecation")
    public void initView(List<PosterBean> posterList) {
        // The banner keeps its own copy of the posters and restarts at page 0.
        mPosterList.clear();
        this.mPosterList.addAll(posterList);
        mCurrentPage = 0;

        List<View> posterList1 = new ArrayList<>();
        for (PosterBean posterBean : mPosterList) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final PosterBean poster = posterBean;
            iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A null, empty or "null" model name falls to the open-type branch. Other
                    // names pick a detail page, with news as type 0, picture as 1 and video as 2,
                    // and a user ID of 0 is passed as -9. Model names not listed here do nothing.
                    String modelName = poster.getModelName();
                    if (modelName != null && !modelName.equals("") && !modelName.equals("null")) {
                        //点击跳转到新闻界面
                        if (modelName.equals("news")) {
                            type = 0;
                            CommonFuncUtil.goDetailPages2(poster.getImageUrl(), poster.getModelName(), "图文", poster.getCatId(),
                                    poster.getContentId(), mApplication.getUserID() == 0 ? -9 : mApplication.getUserID(), type, (Activity) mContext, false);
                        } else if (modelName.equals("picture")) {
                            type = 1;
                            CommonFuncUtil.goDetailPages2(poster.getImageUrl(), poster.getModelName(), "图文", poster.getCatId(),
                                    poster.getContentId(), mApplication.getUserID() == 0 ? -9 : mApplication.getUserID(), type, (Activity) mContext, false);
                        }
                        //点击跳转到直播界面
                        if (modelName.equals("video")) {
                            Log.e("TAG", poster.toString());
                            // Video posters open with the 直播 label and type 2.
                            type = 2;
                            CommonFuncUtil.goDetailPages2(poster.getImageUrl(), poster.getModelName(), "直播", poster.getCatId(),
                                    poster.getContentId(), mApplication.getUserID() == 0 ? -9 : mApplication.getUserID(), type, (Activity) mContext, false);
                        }
                    } else {
                        // innerweb opens WebviewActivity with the description as title and outUrl
                        // as website, outweb goes to the system browser, and any other open type
                        // does nothing.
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

        // Removing the previous listener first keeps one listener per banner, whether or not the
        // new list is empty.
        if (mPageListener != null) {
            vpPoster.removeOnPageChangeListener(mPageListener);
            mPageListener = null;
        }

        //没有数据便不再继续初始化
        if (mPosterList.size() == 0) {
            // With no posters, the pager, the dots and both texts are cleared, and no listener is
            // added.
            vpPoster.setAdapter(null);
            layoutPoint.removeAllViews();
            mTvTitle.setText("");
            mTvDescription.setText("");
            return;
        }

        //设置初始标题和内容
        mTvTitle.setText(mPosterList.get(0).getTitle());
        mTvDescription.setText(mPosterList.get(0).getDescription());

        //图片滚动
        mAdapter = new BannerAdapter(posterList1);
        // A new adapter is built on each call, and the pager returns to page 0.
        vpPoster.setAdapter(mAdapter);
        vpPoster.setCurrentItem(mCurrentPage);

        //圆点
        layoutPoint.removeAllViews();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are in pixels, and every dot shares this one LayoutParams object.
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
            mPoints[0].setImageResource(R.drawable.point);
        }
        //滚动监听
        vpPoster.addOnPageChangeListener(mPageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // The raw position is stored first so the timer advances from it, and the modulo
                // then picks the poster. The selected dot is lit and its neighbours dimmed,
                // wrapping at the ends: with 4 posters, page 3 lights dot 3 and dims dots 2 and 0.
                mCurrentPage = arg0;
                arg0 = arg0 % mPosterList.size();
                if (arg0 == 0) {
                    mPoints[mPoints.length - 1].setImageResource(R.drawable.point_n);
                    mPoints[0].setImageResource(R.drawable.point);
                    mPoints[1].setImageResource(R.drawable.point_n);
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
        // Replaces the dot row's layout params with full width and wrapped height, pinned to the
        // bottom with the given bottom margin in pixels.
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
     * Non-null while auto-scroll runs, and set to null whenever it is cancelled.
     */
    private Timer mTimer;
    /**
     * Period in milliseconds used to restart on attach; it is 0 while auto-scroll is off.
     */
    private int mAutoTime = 0;

    /**
     * Bound to the thread that built the view, so the timer's posts reach the ViewPager on that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages tagged with what (80) move the pager, to the page carried in arg1.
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
        // Every call first stops the current timer, so false turns auto-scroll off and true
        // restarts it.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Storing 0 for false keeps onAttachedToWindow from restarting the timer; with true, the
        // timer starts here whether or not the view is attached.
        mAutoTime = isRun ? time : 0;
        if (isRun) {
            mTimer = new Timer();
            TimerTask mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    // Steps one page and wraps after the last: with 3 posters the pages go 0, 1,
                    // 2, 0, and with none the index stays 0.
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
            // The delay and the period both equal time. It must be positive, and every call
            // replaces the previous timer.
            mTimer.schedule(mTimerTask, time, time);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer after a detach, which cleared mTimer but kept mAutoTime.
        if (mAutoTime > 0 && mTimer == null) {
            isAutoScroll(true, mAutoTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Drops page moves that were already posted but not yet handled.
        mHandler.removeMessages(what);
    }

    /**
     * 跳转到浏览器
     */
    private void jumpToBrowser(String url) {
        // Opens the URL with the app that handles ACTION_VIEW for it, started from the Activity
        // context.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }
}
