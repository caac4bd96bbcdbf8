/*
 * Binds a list of news rows for one category to a ListView, choosing one of nine row layouts per
 * item and filling it from a NewsBean. getItemViewType picks the layout from the item's model name
 * and the category strings given to the constructor, and getView uses that type three times: to
 * inflate, to find cached child views, and to bind data. For the "picacticle" category type, some
 * rows also show an advertising banner taken from the poster list by position. Clicks on a row or
 * a banner are routed to detail pages through CommonFuncUtil, to an in-app web view, or to an
 * external browser. Both lists are held by reference and read on every bind.
 */
package com.example.sunny.rtmedia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.NewsBean;
import com.example.sunny.rtmedia.bean.PictureUrlBean;
import com.example.sunny.rtmedia.bean.PosterBean;
import com.example.sunny.rtmedia.ui.activity.WebviewActivity;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.DensityUtils;
import com.example.sunny.rtmedia.util.ScreenUtils;
import com.example.sunny.rtmedia.widget.HalfCornerImageView;
import com.example.sunny.rtmedia.widget.IconView;
import com.example.sunny.rtmedia.widget.RoundImageViewByBitmapShader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CommonNewsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    //上下文
    private Context mContext;
    /**
     * Read only by getItemViewType, where "CatVideo" and "CatLive" select the video and live
     * layouts for "video" items.
     */
    private String mCatParentName;
    /**
     * Must be non-null, since equals is called on it. "推荐" switches every row to the recommend
     * layouts, "电台直播" picks the radio layout under "CatLive", and the value is passed to the
     * detail-page helpers on clicks.
     */
    private String mCatName;
    /**
     * "picacticle" turns on banner insertion in the top news, picture and top video rows, and
     * "netlive" turns on the status badge in live TV rows. Any other value turns on neither.
     */
    private String mCatType;
    // entity of bean
    private List<NewsBean> mNewsList;
    /**
     * Indexed by the banner slot computed in getView. It must be non-null whenever the category
     * type is "picacticle", because its size is read there.
     */
    private List<PosterBean> mBannerList;
    /**
     * Loaded once in the constructor and applied by judgeIsTibetan to rows whose isTibetan flag is
     * nonzero.
     */
    private Typeface mTfTibetan;
    /**
     * Never reassigned, so judgeIsTibetan gives rows with isTibetan 0 a null typeface.
     */
    private Typeface mTfChinese = null;

    /**
     * Read in the click handlers to pass the user id, or -9 when no one is logged in.
     */
    private RTApplication mApplication;

    /**
     * Each constant is a row view type and also an index into resIds, so the order of both must
     * match. Values must stay between 0 and ITEMCOUNT - 1, because ListView requires
     * getItemViewType to return less than getViewTypeCount.
     */
    public interface INewsType {
        int INEWS_TOP_NEWS = 0;
        int INEWS_PICTURE = 1;
        int INEWS_LIVE_TV_NEWS = 2;
        int INEWS_LIVE_RD_NEWS = 3;
        int INEWS_VIDEO_NEWS = 4;
        int INEWS_RECOMMEND_NEWS = 5;
        int INEWS_RECOMMEND_PICTURE = 6;
        int INEWS_RECOMMEND_VIDEO = 7;
        int INEWS_TOP_VIDEO = 8;
    }

    //总共新闻类型数
    private static final int ITEMCOUNT = 9;
    //item布局ID
    private static final int[] resIds = {
            R.layout.item_lv_news, // INEWS_TOP_NEWS
            R.layout.item_lv_picture, // INEWS_PICTURE
            R.layout.item_fragment_livetv, // INEWS_LIVE_TV_NEWS
            R.layout.item_fragment_liverd, // INEWS_LIVE_RD_NEWS
            R.layout.item_lv_video, // INEWS_VIDEO_NEWS
            R.layout.item_lv_news, // INEWS_RECOMMEND_NEWS
            R.layout.item_lv_picture, // INEWS_RECOMMEND_PICTURE
            R.layout.item_lv_news, // INEWS_RECOMMEND_VIDEO
            R.layout.item_lv_video_top // INEWS_TOP_VIDEO
    };

    /**
     * The context must be an Activity: it is cast to one here to reach the application, and again
     * in the click handlers. Both lists are stored as given, not copied, so a caller that changes
     * them must call notifyDataSetChanged before the next layout pass.
     */
    public CommonNewsAdapter(Context context, String pCatParentName, String catName, String catType,
                             List<NewsBean> newsBeanList, List<PosterBean> posterList) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mCatParentName = pCatParentName;
        this.mCatName = catName;
        this.mCatType = catType;
        this.mNewsList = newsBeanList;
        this.mBannerList = posterList;
        //set app info
        this.mApplication = (RTApplication) ((Activity) mContext).getApplication();
        //get typeface
        mTfTibetan = Typeface.createFromAsset(mContext.getAssets(), "fonts/himalaya.ttf");
    }

    /**
     * Maps an item to a layout from its model name and the category. For example, with category
     * "推荐" a "picture" item gives 6. Outside it, a "video" item under parent "CatLive" gives 3
     * when the category is "电台直播" and 2 otherwise. Under "CatVideo" it gives 4, and under any
     * other parent it gives 8.
     */
    @Override
    public int getItemViewType(int position) {
        // The model name is compared with equals, so each NewsBean must carry a non-null model
        // name.
        NewsBean bean = mNewsList.get(position);
        // In the recommend category, a model name other than the three below falls through to the
        // final return and gets the top news layout.
        if(mCatName.equals("推荐")) {
            if(bean.getModelName().equals("news")) {
                return INewsType.INEWS_RECOMMEND_NEWS;
            }else if(bean.getModelName().equals("picture")) {
                return INewsType.INEWS_RECOMMEND_PICTURE;
            } else if(bean.getModelName().equals("video")) {
                return INewsType.INEWS_RECOMMEND_VIDEO;
            }
        } else {
            if(bean.getModelName().equals("picture")) {
                return INewsType.INEWS_PICTURE;
            } else if(bean.getModelName().equals("news")) {
                return INewsType.INEWS_TOP_NEWS;
            } else if(bean.getModelName().equals("video")) {
                // mCatParentName is only dereferenced for "video" items, so it must be non-null
                // whenever such an item is bound.
                if(mCatParentName.equals("CatVideo")) {
                    return INewsType.INEWS_VIDEO_NEWS;
                } else if(mCatParentName.equals("CatLive")) {
                    if(mCatName.equals("电台直播")) {
                        return INewsType.INEWS_LIVE_RD_NEWS;
                    }else {
                        return INewsType.INEWS_LIVE_TV_NEWS;
                    }
                } else {
                    return INewsType.INEWS_TOP_VIDEO;
                }
            }
        }
        // Reached by any model name not matched above, in either branch.
        return INewsType.INEWS_TOP_NEWS;
    }

    /**
     * Reads the live list size, so rows appear or vanish as the caller's list changes.
     */
    public int getCount() {
        return mNewsList.size();
    }

    @Override
    public NewsBean getItem(int position) {
        return mNewsList.get(position);
    }

    /**
     * The position is used as the id, so ids are not stable when items are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Equals the length of resIds and the number of INewsType constants, which lets ListView keep
     * a separate recycle pool for each layout.
     */
    @Override
    public int getViewTypeCount() {
        return ITEMCOUNT;
    }

    /**
     * Binding runs in three stages: inflate and cache child views for a new row, bind the item's
     * fields for its type, then replace the row's click listener. setBackground in the live badge
     * needs API 16, which is what the NewApi suppression covers.
     */
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup list) {
        // Final, so the row click listener created below can read the item bound to this view.
        final NewsBean news = mNewsList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            // The view is inflated with a null parent. The layout resource id also serves as the
            // key under which the holder is stored with setTag and read back with getTag, so types
            // that share a layout (0, 5 and 7) share a key. ListView only hands back a convertView
            // of the same view type.
            convertView = LayoutInflater.from(mContext).inflate(resIds[getItemViewType(position)],null);
            holder = new ViewHolder();
            //get widget according to item
            switch (getItemViewType(position)) {
                // top news item
                case INewsType.INEWS_TOP_NEWS:
                    holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
                    holder.tvItemUserName = (TextView) convertView.findViewById(R.id.tvItemUserName);
                    holder.tvItemTime = (TextView) convertView.findViewById(R.id.tvItemTime);
                    holder.tvItemTotal = (TextView) convertView.findViewById(R.id.tvItemTotal);
					holder.llPosterImage = (LinearLayout) convertView.findViewById(R.id.llPosterImage);
					holder.ivItemPosterImage = (SimpleDraweeView) convertView.findViewById(R.id.ivItemPosterImage);
                    holder.ivItemThumb= (SimpleDraweeView) convertView.findViewById(R.id.ivItemThumb);
                    break;
                // news item have three picture
                case INewsType.INEWS_PICTURE:
                    holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
                    holder.tvItemUserName = (TextView) convertView.findViewById(R.id.tvItemUserName);
                    holder.tvItemTime = (TextView) convertView.findViewById(R.id.tvItemTime);
					holder.tvItemTotal = (TextView) convertView.findViewById(R.id.tvItemTotal);
					holder.llPosterImage = (LinearLayout) convertView.findViewById(R.id.llPosterImage);
					holder.ivItemPosterImage = (SimpleDraweeView) convertView.findViewById(R.id.ivItemPosterImage);
                    holder.ivItemPic1 = (SimpleDraweeView) convertView.findViewById(R.id.ivItemPic1);
                    holder.ivItemPic2 = (SimpleDraweeView) convertView.findViewById(R.id.ivItemPic2);
                    holder.ivItemPic3 = (SimpleDraweeView) convertView.findViewById(R.id.ivItemPic3);
                    break;
                // live news
                case INewsType.INEWS_LIVE_TV_NEWS:
                    holder.tvItemLiveStatus = (TextView) convertView.findViewById(R.id.tvItemLiveStatus);
                    holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
                    holder.tvItemPlayCounts = (TextView) convertView.findViewById(R.id.tvItemPlayCounts);
                    holder.tvItemTotal = (TextView) convertView.findViewById(R.id.tvItemTotal);
                    holder.ivItemThumbLive = (HalfCornerImageView) convertView.findViewById(R.id.ivItemThumb);
                    break;
                // live radio
                case INewsType.INEWS_LIVE_RD_NEWS:
                    holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
                    holder.tvItemPlayCounts = (TextView) convertView.findViewById(R.id.tvItemPlayCounts);
                    holder.tvItemTotal = (TextView) convertView.findViewById(R.id.tvItemTotal);
                    holder.ivItemThumbLive = (HalfCornerImageView) convertView.findViewById(R.id.ivItemThumb);
                    break;
                // video
                case INewsType.INEWS_VIDEO_NEWS:
                    holder.rlItemVideoImage = (RelativeLayout) convertView.findViewById(R.id.rlItemVideoImage);
                    holder.tvItemLiveStatus = (TextView) convertView.findViewById(R.id.tvItemLiveStatus);
                    holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
                    holder.ivItemThumb = (SimpleDraweeView) convertView.findViewById(R.id.ivItemThumb);
                    holder.tvItemTime = (TextView) convertView.findViewById(R.id.tvItemTime);
                    holder.ivItemHeader = (RoundImageViewByBitmapShader) convertView.findViewById(R.id.ivItemHeader);
                    holder.tvItemUserName = (TextView) convertView.findViewById(R.id.tvItemUserName);
                    holder.tvItemPlayCounts = (TextView) convertView.findViewById(R.id.tvItemPlayCounts);
                    holder.tvItemTotal = (TextView) convertView.findViewById(R.id.tvItemTotal);
                    break;
                // recommend news
                case INewsType.INEWS_RECOMMEND_NEWS:
                    holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
                    holder.tvItemTag = (TextView) convertView.findViewById(R.id.tvItemTag);
                    holder.tvItemUserName = (TextView) convertView.findViewById(R.id.tvItemUserName);
                    holder.tvItemTime = (TextView) convertView.findViewById(R.id.tvItemTime);
                    holder.tvItemTotal = (TextView) convertView.findViewById(R.id.tvItemTotal);
                    holder.llPosterImage = (LinearLayout) convertView.findViewById(R.id.llPosterImage);
                    holder.ivItemPosterImage = (SimpleDraweeView) convertView.findViewById(R.id.ivItemPosterImage);
                    holder.ivItemThumb = (SimpleDraweeView) convertView.findViewById(R.id.ivItemThumb);

                    break;
                // recommend picture
                case INewsType.INEWS_RECOMMEND_PICTURE:
                    holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
                    holder.tvItemTag = (TextView) convertView.findViewById(R.id.tvItemTag);
                    holder.tvItemUserName = (TextView) convertView.findViewById(R.id.tvItemUserName);
                    holder.tvItemTime = (TextView) convertView.findViewById(R.id.tvItemTime);
                    holder.tvItemTotal = (TextView) convertView.findViewById(R.id.tvItemTotal);
                    holder.llPosterImage = (LinearLayout) convertView.findViewById(R.id.llPosterImage);
                    holder.ivItemPosterImage = (SimpleDraweeView) convertView.findViewById(R.id.ivItemPosterImage);
                    holder.ivItemPic1 = (SimpleDraweeView) convertView.findViewById(R.id.ivItemPic1);
                    holder.ivItemPic2 = (SimpleDraweeView) convertView.findViewById(R.id.ivItemPic2);
                    holder.ivItemPic3 = (SimpleDraweeView) convertView.findViewById(R.id.ivItemPic3);
                    break;
                // recommend video
                case INewsType.INEWS_RECOMMEND_VIDEO:
                    holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
                    holder.tvItemTag = (TextView) convertView.findViewById(R.id.tvItemTag);
                    holder.tvItemUserName = (TextView) convertView.findViewById(R.id.tvItemUserName);
                    holder.tvItemTime = (TextView) convertView.findViewById(R.id.tvItemTime);
                    holder.tvItemTotal = (TextView) convertView.findViewById(R.id.tvItemTotal);
                    holder.llPosterImage = (LinearLayout) convertView.findViewById(R.id.llPosterImage);
                    holder.ivItemPosterImage = (SimpleDraweeView) convertView.findViewById(R.id.ivItemPosterImage);
                    holder.ivItemThumb = (SimpleDraweeView) convertView.findViewById(R.id.ivItemThumb);
                    holder.iconItemVideo = (IconView) convertView.findViewById(R.id.iconItemVideo);
                    break;
                case INewsType.INEWS_TOP_VIDEO:
                    holder.rlItemVideoImage = (RelativeLayout) convertView.findViewById(R.id.rlItemVideoImage);
                    holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
                    holder.ivItemThumb = (SimpleDraweeView) convertView.findViewById(R.id.ivItemThumb);
                    holder.tvItemTime = (TextView) convertView.findViewById(R.id.tvItemTime);
                    holder.ivItemHeader = (RoundImageViewByBitmapShader) convertView.findViewById(R.id.ivItemHeader);
                    holder.tvItemUserName = (TextView) convertView.findViewById(R.id.tvItemUserName);
                    holder.tvItemPlayCounts = (TextView) convertView.findViewById(R.id.tvItemPlayCounts);
                    holder.tvItemTotal = (TextView) convertView.findViewById(R.id.tvItemTotal);
                    holder.llPosterImage = (LinearLayout) convertView.findViewById(R.id.llPosterImage);
                    holder.ivItemPosterImage = (SimpleDraweeView) convertView.findViewById(R.id.ivItemPosterImage);
                    break;
                default:
                    break;
            }
            // set tag
            convertView.setTag(resIds[getItemViewType(position)], holder);
        } else {
            // get tag
            holder = (ViewHolder) convertView.getTag(resIds[getItemViewType(position)]);
        }

        //set content according to widget
        switch (getItemViewType(position)) {
            //set top news item
            case INewsType.INEWS_TOP_NEWS:
                // Typefaces are applied before the text is set, and both title and source use the
                // same face.
                judgeIsTibetan(news.getIsTibetan(), holder.tvItemTitle, holder.tvItemUserName, mTfChinese, mTfTibetan);
                holder.tvItemTitle.setText(news.getTitle());
                holder.tvItemUserName.setText(news.getCopyFrom());
                holder.tvItemTime.setText(news.getTimeSpan());
                holder.tvItemTotal.setText(news.getTotal() + "");
                // Hidden first, because a recycled row may still show a banner from an earlier
                // position. It is shown again only if the banner check below passes.
                holder.llPosterImage.setVisibility(View.GONE);
                holder.ivItemThumb.setImageURI(news.getThumb());//image
                // Banner slot from the 1-based display position. For example, position 3 gives
                // displayPos 4 and slot 4/3 - 1 = 0, and position 6 gives displayPos 7 and slot 1.
                int displayPos = position+1;
                final int bannerPosNews = displayPos/3 - 1;

                if(mCatType.equals("picacticle")){
                    if(mBannerList.size()>0){//是否有广告
                        // Only positions 3, 6, 9 and so on qualify. Position 0 also has displayPos
                        // % 3 == 1, but its slot would be -1, so position > 1 excludes it. Slots
                        // beyond the end of the banner list show no banner.
                        if(position > 1 && displayPos%3 == 1 && bannerPosNews < mBannerList.size()) {
                            holder.llPosterImage.setVisibility(View.VISIBLE);
                            holder.llPosterImage.setTag(mBannerList.get(bannerPosNews));
                            holder.ivItemPosterImage.setImageURI(mBannerList.get(bannerPosNews).getImageUrl());
                        }else{
                            holder.llPosterImage.setVisibility(View.GONE);
                        }
                    }
                }
                // The listener is attached on every bind, but a GONE layout cannot be clicked, so
                // it only fires on rows where the checks above showed a banner. bannerPosNews is
                // final so the listener keeps this row's slot.
                holder.llPosterImage.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        PosterBean bean = mBannerList.get(bannerPosNews);
                        // Banners whose model name is null, empty or the literal text "null" open
                        // nothing.
                        if( bean.getModelName() == null
                                || bean.getModelName().equals( "" )
                                || bean.getModelName().equals( "null" ))
                            return ;
                        // The banner image URL goes in as the first argument, and -9 stands in for
                        // the user id when no one is logged in.
                        CommonFuncUtil.goDetailPages2(bean.getImageUrl(),
                                bean.getModelName(),
                                mCatName,
                                bean.getCatId(),
                                bean.getContentId(),
                                mApplication.isLogin() ? mApplication.getUserID() : -9,
                                getItemViewType(position),
                                (Activity) mContext, false);
                    }
                });

                break;
            //set picture item
            case INewsType.INEWS_PICTURE:
                judgeIsTibetan(news.getIsTibetan(), holder.tvItemTitle, holder.tvItemUserName, mTfChinese, mTfTibetan);
                holder.tvItemTitle.setText(news.getTitle());
                holder.tvItemUserName.setText(news.getCopyFrom());
                holder.tvItemTime.setText(news.getTimeSpan());
                holder.tvItemTotal.setText(news.getTotal() + "");
                holder.llPosterImage.setVisibility(View.GONE);
                //设置图片均衡
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ScreenUtils.getScreenWidth(mContext) / 4);
                params.weight = 1 ;
                holder.ivItemPic1.setLayoutParams(params);
                // A second params object with a 10 dp left margin is shared by the second and
                // third images, which spaces them from their left neighbours.
                params = new LinearLayout.LayoutParams(0, ScreenUtils.getScreenWidth(mContext) / 4);
                params.weight = 1;
                params.leftMargin = DensityUtils.dp2px(mContext,10);
                holder.ivItemPic2.setLayoutParams(params);
                holder.ivItemPic3.setLayoutParams(params);

                // set image
               List<PictureUrlBean> pictureUrls = news.getPictureUrls();
                // Only the first three URLs are shown, and further entries fall through to the
                // default case. Slots without a URL are cleared, so an empty list shows no image.
                holder.ivItemPic1.setImageURI((Uri) null);
                holder.ivItemPic2.setImageURI((Uri) null);
                holder.ivItemPic3.setImageURI((Uri) null);
                for(int i=0; i<pictureUrls.size(); i++ ) {
                    switch (i) {
                        case 0:
                            holder.ivItemPic1.setImageURI(pictureUrls.get(0).getUrl());
                            break;
                        case 1:
                            holder.ivItemPic2.setImageURI(pictureUrls.get(1).getUrl());
                            break;
                        case 2:
                            holder.ivItemPic3.setImageURI(pictureUrls.get(2).getUrl());
                            break;

                        default:
                            break;
                    }
                }
                // Same banner slot rule as for top news rows. For example, position 9 gives
                // displayPos 10 and slot 2.
                int displayPos_N = position+1;
                final int bannerPosPic = displayPos_N/3 - 1;
                if(mCatType.equals("picacticle")){
                    if(mBannerList.size()>0){
                        if(position > 1 && displayPos_N%3 == 1 && bannerPosPic < mBannerList.size()) {
                            holder.llPosterImage.setVisibility(View.VISIBLE);
                            holder.llPosterImage.setTag(mBannerList.get(bannerPosPic));
                            holder.ivItemPosterImage.setImageURI(mBannerList.get(bannerPosPic).getImageUrl());
                        }else{
                            holder.llPosterImage.setVisibility(View.GONE);
                        }
                    }
                }
                holder.llPosterImage.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {

                        // Reads the list at click time, so the slot must still be in range if the
                        // banner list has changed since the bind.
                        PosterBean bean = mBannerList.get(bannerPosPic);
                        if( bean.getModelName() == null
                                || bean.getModelName().equals( "" )
                                || bean.getModelName().equals( "null" ))
                            return ;
                        CommonFuncUtil.goDetailPages2(bean.getImageUrl(),
                                bean.getModelName(),
                                mCatName,
                                bean.getCatId(),
                                bean.getContentId(),
                                mApplication.isLogin() ? mApplication.getUserID() : -9,
                                getItemViewType(position),
                                (Activity) mContext, false);
                    }
                });
                break;
            //set live item
            case INewsType.INEWS_LIVE_TV_NEWS:
                // Live rows show no source name, so null is passed for the second text view, which
                // judgeIsTibetan allows.
                judgeIsTibetan(news.getIsTibetan(), holder.tvItemTitle, null, mTfChinese, mTfTibetan);
                // The status badge is only touched in the "netlive" category. In other categories
                // it keeps whatever the layout or a recycled row left.
                if(mCatType.equals("netlive")){
                    // Status 1 gets the live text with red colouring and the "on" background.
                    // Statuses 0, 2 and 3 all get the same not-started text and "off" styling.
                    switch (news.getLivestatus()){
                        case 0://未开播
                            holder.tvItemLiveStatus.setVisibility(View.VISIBLE);
                            holder.tvItemLiveStatus.setText("未开播");
                            holder.tvItemLiveStatus.setTextColor(mContext.getResources().getColor(R.color.app_text_color_second));
                            holder.tvItemLiveStatus.setBackground(mContext.getResources().getDrawable(R.drawable.sp_bg_live_status_off));
                            break;
                        case 1:
                            holder.tvItemLiveStatus.setVisibility(View.VISIBLE);
                            holder.tvItemLiveStatus.setText("直播中");
                            holder.tvItemLiveStatus.setTextColor(mContext.getResources().getColor(R.color.app_main_red));
                            holder.tvItemLiveStatus.setBackground(mContext.getResources().getDrawable(R.drawable.sp_bg_live_status_on));
                            break;
                        case 2:
                            holder.tvItemLiveStatus.setVisibility(View.VISIBLE);
                            holder.tvItemLiveStatus.setText("未开播");
                            holder.tvItemLiveStatus.setTextColor(mContext.getResources().getColor(R.color.app_text_color_second));
                            holder.tvItemLiveStatus.setBackground(mContext.getResources().getDrawable(R.drawable.sp_bg_live_status_off));
                            break;
                        case 3:
                            holder.tvItemLiveStatus.setVisibility(View.VISIBLE);
                            holder.tvItemLiveStatus.setText("未开播");
                            holder.tvItemLiveStatus.setTextColor(mContext.getResources().getColor(R.color.app_text_color_second));
                            holder.tvItemLiveStatus.setBackground(mContext.getResources().getDrawable(R.drawable.sp_bg_live_status_off));
                            break;
                        // Any other status leaves the badge as it was last bound on this recycled
                        // view.
                        default:
                            break;
                    }
                }
                holder.tvItemTitle.setText(news.getTitle());
                holder.tvItemTotal.setText(news.getTotal() + "");
                holder.tvItemPlayCounts.setText("播放次数 " + news.getViews());
                // Live thumbnails go through setImage, which skips reloading when the view already
                // shows this URL.
                setImage(holder.ivItemThumbLive, news.getThumb());
                break;
            //set live radio
            case INewsType.INEWS_LIVE_RD_NEWS:
                judgeIsTibetan(news.getIsTibetan(), holder.tvItemTitle, null, mTfChinese, mTfTibetan);
                holder.tvItemTitle.setText(news.getTitle());
                holder.tvItemTotal.setText(news.getTotal() + "");
                holder.tvItemPlayCounts.setText("播放次数 " + news.getViews());
                setImage(holder.ivItemThumbLive, news.getThumb());
                break;
            //set video item
            case INewsType.INEWS_VIDEO_NEWS:
                // Unlike the top video layout, this layout has no banner, so llPosterImage is
                // never used here.
                judgeIsTibetan(news.getIsTibetan(), holder.tvItemTitle, holder.tvItemUserName, mTfChinese, mTfTibetan);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(mContext) * 9 / 18);
                holder.tvItemTitle.setText(news.getTitle());
                holder.tvItemUserName.setText(news.getCopyFrom());
                holder.tvItemTime.setText(news.getTimeSpan());
                holder.tvItemTotal.setText(news.getTotal() + "");
                // The play count label uses a separator bar, unlike the live rows' label.
                holder.tvItemPlayCounts.setText("播放次数 | " + news.getViews());
                holder.ivItemThumb.setImageURI(news.getThumb());
                break;
            //set recommend item
            case INewsType.INEWS_RECOMMEND_NEWS:
                judgeIsTibetan(news.getIsTibetan(), holder.tvItemTitle, holder.tvItemUserName, mTfChinese, mTfTibetan);
                // Only the recommend layouts fill and show the tag view.
                holder.tvItemTag.setText(news.getTag());
                holder.tvItemTag.setVisibility(View.VISIBLE);
                // Two full-width spaces are put in front of the title, moving its first line to
                // the right. The recommend picture and video rows do the same.
                holder.tvItemTitle.setText("　　" + news.getTitle());
                holder.tvItemUserName.setText(news.getCopyFrom());
                holder.tvItemTime.setText(news.getTimeSpan());
                holder.tvItemTotal.setText(news.getTotal() + "");
                holder.llPosterImage.setVisibility(View.GONE);
                holder.ivItemThumb.setImageURI(news.getThumb());
                break;
            //set recommend picture
            case INewsType.INEWS_RECOMMEND_PICTURE:
                judgeIsTibetan(news.getIsTibetan(), holder.tvItemTitle, holder.tvItemUserName, mTfChinese, mTfTibetan);
                holder.tvItemTag.setText(news.getTag());
                holder.tvItemTag.setVisibility(View.VISIBLE);
                holder.tvItemTitle.setText("　　" + news.getTitle());
                holder.tvItemUserName.setText(news.getCopyFrom());
                holder.tvItemTime.setText(news.getTimeSpan());
                holder.tvItemTotal.setText(news.getTotal() + "");
                holder.llPosterImage.setVisibility(View.GONE);
                // Same three-slot filling as in picture rows: slots are cleared first, so a short
                // list leaves the remaining images empty, and entries past the third are ignored.
                List<PictureUrlBean> picUrls = news.getPictureUrls();
                holder.ivItemPic1.setImageURI((Uri) null);
                holder.ivItemPic2.setImageURI((Uri) null);
                holder.ivItemPic3.setImageURI((Uri) null);
                for(int i=0; i<picUrls.size(); i++ ) {
                    switch (i) {
                        case 0:
                            holder.ivItemPic1.setImageURI(picUrls.get(0).getUrl());
                            break;
                        case 1:
                            holder.ivItemPic2.setImageURI(picUrls.get(1).getUrl());
                            break;
                        case 2:
                            holder.ivItemPic3.setImageURI(picUrls.get(2).getUrl());
                            break;

                        default:
                            break;
                    }
                }
                break;
            //set recommend video
            case INewsType.INEWS_RECOMMEND_VIDEO:
                judgeIsTibetan(news.getIsTibetan(), holder.tvItemTitle, holder.tvItemUserName, mTfChinese, mTfTibetan);
                holder.tvItemTag.setText(news.getTag());
                holder.tvItemTag.setVisibility(View.VISIBLE);
                holder.tvItemTitle.setText("　　" + news.getTitle());
                holder.tvItemUserName.setText(news.getCopyFrom());
                holder.tvItemTime.setText(news.getTimeSpan());
                holder.tvItemTotal.setText(news.getTotal() + "");
                holder.llPosterImage.setVisibility(View.GONE);
                holder.ivItemThumb.setImageURI(news.getThumb());
                // Shown on every bind, so this layout always displays the video icon.
                holder.iconItemVideo.setVisibility(View.VISIBLE);
                break;

            case INewsType.INEWS_TOP_VIDEO:
                judgeIsTibetan(news.getIsTibetan(), holder.tvItemTitle, holder.tvItemUserName, mTfChinese, mTfTibetan);
                holder.tvItemTitle.setText(news.getTitle());
                holder.tvItemUserName.setText(news.getCopyFrom());
                holder.tvItemTime.setText(news.getTimeSpan());
                holder.tvItemTotal.setText(news.getTotal() + "");
                // The banner logic below is repeated here because this layout, unlike the other
                // video layout, carries a banner.
                holder.tvItemPlayCounts.setText("播放次数 | " + news.getViews());
                holder.ivItemThumb.setImageURI(news.getThumb());

                int displayPos_V = position+1;
                // Same slot rule as the other banner rows. For example, position 12 gives
                // displayPos 13 and slot 3.
                final int bannerPosVideo = displayPos_V/3 - 1;
                if(mCatType.equals("picacticle")){
                    if(mBannerList.size()>0){
                        if(position > 1 && displayPos_V%3 == 1 && bannerPosVideo < mBannerList.size()) {
                            holder.llPosterImage.setVisibility(View.VISIBLE);
                            holder.llPosterImage.setTag(mBannerList.get(bannerPosVideo));
                            holder.ivItemPosterImage.setImageURI(mBannerList.get(bannerPosVideo).getImageUrl());
                        }else{
                            holder.llPosterImage.setVisibility(View.GONE);
                        }
                    }
                }
                holder.llPosterImage.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        PosterBean bean = mBannerList.get(bannerPosVideo);
                        // Only banners in top video rows check the external link flag. A value of
                        // 1 opens the banner's outside URL in a browser, and the model name check
                        // is skipped.
                        if(bean.getIsOutUrl()==1){
                            jumpToBrowser(bean.getOutUrl());
                        }else{
                            if( bean.getModelName() == null
                                    || bean.getModelName().equals( "" )
                                    || bean.getModelName().equals( "null" ))
                                return ;
                            CommonFuncUtil.goDetailPages2(bean.getImageUrl(),
                                    bean.getModelName(),
                                    mCatName,
                                    bean.getCatId(),
                                    bean.getContentId(),
                                    mApplication.isLogin() ? mApplication.getUserID() : -9,
                                    getItemViewType(position),
                                    (Activity) mContext, false);
                        }

                    }
                });
                break;
            default:
                break;
        }
        // Replaced on every bind, so a recycled view always opens the item now bound to it rather
        // than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // islink 0 opens the detail page, passing the thumbnail, ids, flow id and the
                // row's view type. Any other value opens the item's link in WebviewActivity with
                // an empty title.
                if(news.getIslink() == 0) {
                    CommonFuncUtil.goDetailPages(news.getThumb(), news.getModelName(), mCatName, news.getCatID(), news.getId(), mApplication.isLogin() ? mApplication.getUserID() : -9,
                            getItemViewType(position), news.getFlowId(), (Activity) mContext, false);
                } else {
                    // WebviewActivity receives the URL under the "website" key and an empty
                    // "title".
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "");
                    bundle.putString("website", news.getLink());
                    CommonFuncUtil.goNextActivityWithArgs((Activity)mContext, WebviewActivity.class, bundle, false);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the child views of one inflated row, stored on the row with its layout id as the tag
     * key. Which fields are set depends on the view type that inflated the row.
     */
    static class ViewHolder {
        SimpleDraweeView ivItemPic1;
        SimpleDraweeView ivItemPic2;
        SimpleDraweeView ivItemPic3;
        SimpleDraweeView ivItemThumb;
        TextView tvItemTitle;
        TextView tvItemTag;
        TextView tvItemTime;
        TextView tvItemUserName;
        TextView tvItemPlayCounts;
        TextView tvItemTotal;
        HalfCornerImageView ivItemThumbLive;
        RelativeLayout rlItemVideoImage;
        RoundImageViewByBitmapShader ivItemHeader;
        TextView tvItemLiveStatus;
		LinearLayout llPosterImage;
        SimpleDraweeView ivItemPosterImage;
        IconView iconItemVideo;
    }
    /**
     * Uses the view's own tag as a record of the URL it last showed. The URL is handed to
     * mBtimapUtils and recorded only when the tag is null or differs from it. For example, binding
     * the same thumbnail twice to one recycled view loads it once.
     */
    private void setImage(ImageView imageView,String url){
        // The second null check is redundant after the first test fails. In effect the image loads
        // when the tag is absent or its text differs from the URL.
        if ((imageView.getTag() == null)
                || (imageView.getTag() != null && !imageView.getTag().toString()
                .equals(url))) {
            RTApplication.mBtimapUtils.display(imageView, url);
            imageView.setTag(url);
        }
    }
    /**
     * Chooses the face from the flag: 0 means mTfChinese and any other value means mTfTibetan. The
     * tf1 and tf2 arguments are not read, since the fields are used directly. textView2 may be
     * null, and then only the first view changes.
     */
    private void judgeIsTibetan(int isTibetan, TextView textView1, TextView textView2,
                             Typeface tf1, Typeface tf2) {
        if(isTibetan == 0) {
            textView1.setTypeface(mTfChinese);
            if(textView2 != null) textView2.setTypeface(mTfChinese);
        } else {
            textView1.setTypeface(mTfTibetan);
            if(textView2 != null) textView2.setTypeface(mTfTibetan);
        }
    }
    /**
     * Opens the URL with an implicit ACTION_VIEW intent started from the adapter's context. This
     * throws ActivityNotFoundException if no installed app can handle the parsed URI.
     */
    private void jumpToBrowser(String url){
        Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }
}
