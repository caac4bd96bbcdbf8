/*
 * Binds a list of LiveReplayBean entries to rows inflated from item_replay_video, one row per list
 * index. getView inflates a row only when no recycled view is given, caches its child views in an
 * ItemViewTag stored as the view's tag, then fills every field from the bean at that position.
 * Tapping a row opens a detail page through CommonFuncUtil.goDetailPages2 with that bean's ids.
 * The context passed in must be an Activity, because it is cast both to reach RTApplication and to
 * launch the detail page.
 */
package com.example.sunny.rtmedia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.LiveReplayBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;

import java.util.ArrayList;

public class LiveReplayAdapter extends BaseAdapter{
    /**
     * The list is held by reference, so getCount and getView see whatever the caller's list holds
     * at the moment of each call.
     */
    private ArrayList<LiveReplayBean> list = null;

    private Context context;
    LinearLayout.LayoutParams params;

    private LayoutInflater inflater;
    private RTApplication mApplication;

    public LiveReplayAdapter(Context context,ArrayList<LiveReplayBean> list){
        this.list=list;
        this.context=context;
        mApplication = (RTApplication) ((Activity) context).getApplication();
        inflater=LayoutInflater.from(context);
        //寬和高
        params= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity= Gravity.CENTER;
    }
    /*创建缓存存放当前数据*/
    class ItemViewTag
    {
        /**
         * Keeps the row's child views so that a recycled row can be refilled without running
         * findViewById again.
         */
        protected TextView ItemTitle,ItemLiveStatus,ItemPlayCounts,ItemTotal,tvItemTime;
        protected ImageView ivItemThumbLive;

        public ItemViewTag(ImageView imageView,TextView title,
                           TextView liveStatus,TextView counts,TextView total,TextView time)
        {
            this.ivItemThumbLive = imageView;
            this.ItemLiveStatus = liveStatus;
            this.ItemTitle = title;
            this.ItemPlayCounts = counts;
            this.ItemTotal= total;
            this.tvItemTime= time;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position itself is the id, so ids shift when items are inserted or removed before
        // it.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewTag viewTag=null;
        if(convertView==null)
        {
            convertView=inflater.inflate(R.layout.item_replay_video,null);
            ImageView imageView = (ImageView)convertView.findViewById(R.id.ivItemThumb);
            TextView title = (TextView)convertView.findViewById(R.id.tvItemTitle);
            // The view with id tv_item_play_counts is stored as liveStatus and gets the play-count
            // text, while tvItemUserName is stored as playCounts and gets the user name.
            TextView liveStatus = (TextView)convertView.findViewById(R.id.tv_item_play_counts);
            TextView playCounts = (TextView)convertView.findViewById(R.id.tvItemUserName);
            TextView total = (TextView)convertView.findViewById(R.id.tv_item_totals);
            TextView time = (TextView)convertView.findViewById(R.id.tvItemTime);
            viewTag = new ItemViewTag(imageView,title,liveStatus,playCounts,total,time);

            // Storing the holder as the tag is what lets the else branch cast it back when this
            // view is reused.
            convertView.setTag(viewTag);
        }
        else{

            viewTag=(ItemViewTag) convertView.getTag();
        }

        setImage(viewTag.ivItemThumbLive,list.get(position).getIconUrl());
        viewTag.ItemTitle.setText(list.get(position).getTitle());
        viewTag.ItemLiveStatus.setText("播放次数 | "+list.get(position).getViews());
        viewTag.ItemPlayCounts.setText(list.get(position).getUserName());
        // Concatenating with "" makes the total a String, so setText shows it as text instead of
        // treating an int as a resource id.
        viewTag.ItemTotal.setText(""+list.get(position).getTotal());
        viewTag.tvItemTime.setText(list.get(position).getTimesPan());
        // A new listener replaces the one left from the row's previous position on every bind, so
        // a recycled row opens the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user id of 0 is sent as -9, and any other id is passed unchanged; the bean's
                // icon url, made name, category id and content id come from the position captured
                // when the row was bound.
                CommonFuncUtil.goDetailPages2(
                        list.get(position).getIconUrl(),
                        list.get(position).getMadeName(),
                        "直播回放",
                        list.get(position).getCatId(),
                        list.get(position).getContentId(),
                        mApplication.getUserID() == 0? -9: mApplication.getUserID(),
                        4,
                        (Activity)context,false
                );
            }
        });
        return convertView;
    }

    /**
     * A load starts only when the tag differs from the url: a tag of "a.jpg" with url "b.jpg"
     * reloads, while rebinding "a.jpg" skips it. A null tag always loads, and the url then becomes
     * the new tag.
     */
    private void setImage(ImageView imageView, String url){
        if(imageView.getTag()==null||(imageView.getTag()!=null && !imageView.getTag().toString().equals(url))){
            RTApplication.mBtimapUtils.display(imageView, url);
            imageView.setTag(url);
        }
    }
}
