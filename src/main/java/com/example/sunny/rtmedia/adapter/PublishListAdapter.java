/*
 * Lists ArticlePublishBean items in item_publish_list_new2 rows, each with a colored status, time,
 * category name and label. getView reads the bean first, inflates a row and caches its views in a
 * ViewHolder only when no recycled view is given, then sets the status color and all four texts on
 * every bind.
 */
package com.example.sunny.rtmedia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.bean.ArticlePublishBean;

import java.util.List;

public class PublishListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ArticlePublishBean> mList;

    /**
     * The list is held by reference, so the count and rows follow whatever the caller's list holds
     * when the view asks.
     */
    public PublishListAdapter(Context mContext, List<ArticlePublishBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is returned as the id, so ids change when the list order changes.
        return i;
    }

    /**
     * Keeps the four text views found at inflation so that a reused row skips the lookups.
     */
    class ViewHolder {
        TextView tvStatus;
        TextView tvPublishTime;
        TextView tvPublishTitle;
        TextView tvLabel;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        ArticlePublishBean bean = mList.get(i);

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_publish_list_new2, null);
            holder = new ViewHolder();
            holder.tvPublishTime = (TextView) view.findViewById(R.id.tvPublishTime);
            holder.tvPublishTitle = (TextView) view.findViewById(R.id.tvPublishTitle);
            // The layout id is spelled tvLable and is stored in the tvLabel field.
            holder.tvLabel = (TextView) view.findViewById(R.id.tvLable);
            holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);

            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        // Types 0, 1 and 99 each pick a status color, and any other type gets the same color
        // as type 1. The color is set on every bind, since a recycled view keeps the last one.
        int typeID = bean.getTypeID();
        switch (typeID) {
            case 0: {
                holder.tvStatus.setTextColor(Color.parseColor("#f9304e"));
                break;
            }
            case 1: {
                holder.tvStatus.setTextColor(Color.parseColor("#d63200"));
                break;
            }
            case 99: {
                holder.tvStatus.setTextColor(Color.parseColor("#1cc392"));
                break;
            }
            default: {
                holder.tvStatus.setTextColor(Color.parseColor("#d63200"));
            }
        }

        holder.tvStatus.setText(bean.getStatusString());
        holder.tvPublishTime.setText(bean.getTimeSpan());
        // The title view shows the category name from getCatName.
        holder.tvPublishTitle.setText(bean.getCatName());
        holder.tvLabel.setText(bean.getLable());

        return view;
    }

}
