/*
 * Shows XNewsBean items as live-stream rows in an AdapterView. getView inflates live_list_item
 * when no recycled view is given and keeps a ButterKnife-bound ViewHolder in the view's tag. It
 * then writes the thumbnail, two titles and a status icon and label. A row click passes the item's
 * thumb, model name, category id and content id to CommonFuncUtil.goDetailPages2. The list is
 * stored by reference, so changes to it show only after the adapter is notified.
 */
package com.example.rtmedia.adapter;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.rtmedia.R;
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.beam.XNewsBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class LiveAdapter extends BaseAdapter {
     private ArrayList<XNewsBean> list;
    private Context context;
    private LayoutInflater inflater;
    private RTApplication mApplication;
    LinearLayout.LayoutParams params;
    public LiveAdapter(ArrayList<XNewsBean> list, Context context) {
        this.list = list;
        this.context=context;
        // The context must be an Activity whose Application is an RTApplication; any other context
        // throws ClassCastException here.
        this.mApplication= (RTApplication) ((Activity)context).getApplication();
        inflater = LayoutInflater.from(context);
         params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available. The row is inflated, its views
        // are bound once, and the holder is kept in the tag so later calls skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.live_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.videoImg.setImageURI(list.get(position).getThumb());
        holder.titleOne.setText(list.get(position).getZybt());
        holder.titleTwo.setText(list.get(position).getTitle());
        // livestatus selects the icon and label. A value of 1 gets the live icon, while 3, 2 and 0
        // share the replay icon with different labels. Any other value changes neither view, so a
        // recycled row keeps the icon and label of the item it showed before.
        if (list.get(position).getLivestatus()==1){
            holder.icLive.setImageResource(R.mipmap.live_video);
            holder.txLive.setText("正在直播");
        }else if (list.get(position).getLivestatus()==3){
            holder.icLive.setImageResource(R.mipmap.replay);
            holder.txLive.setText("直播回放");
        }else if (list.get(position).getLivestatus()==2){
            holder.icLive.setImageResource(R.mipmap.replay);
            holder.txLive.setText("直播结束");
        }else if (list.get(position).getLivestatus()==0){
            holder.icLive.setImageResource(R.mipmap.replay);
            holder.txLive.setText("未开播");
        }

        // The listener is replaced on every bind so it reads the item at this call's position. A
        // logged-in user sends getUserID(); otherwise -9 is sent.
        convertView.setOnClickListener(v -> CommonFuncUtil.goDetailPages2(list.get(position).getThumb(),list.get(position).getModelname(), null, list.get(position).getCatid(), list.get(position).getContentid(), mApplication.isLogin() ? mApplication.getUserID() : -9,0, (Activity) context,false));
      return convertView;
    }
    /**
     * Holds the row's views. The constructor fills them through ButterKnife.bind, which uses the
     * matching LiveAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.ic_live)SimpleDraweeView icLive;
        @BindView(R.id.tx_live) TextView txLive;
        @BindView(R.id.video_img)
        SimpleDraweeView videoImg;
        @BindView(R.id.video_play)
        ImageView videoPlay;
        @BindView(R.id.title_one)
        TextView titleOne;
        @BindView(R.id.title_two)
        TextView titleTwo;
        @BindView(R.id.tx_watch)
        TextView txWatch;
        @BindView(R.id.live_and_back)
        TextView liveAndBack;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
