package com.example.sunny.rtmedia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.bean.NewsBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * News rows of a special-topic page (ZhuanTiActivity): title, author, time and thumbnail in the
 * shared item_lv_news row. The list sits below a header, so the ListView's positions are one
 * higher than this adapter's.
 */
public class ZhuantiAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<NewsBean> mList;

    public ZhuantiAdapter(Context context, ArrayList<NewsBean> list) {
        mContext = context;
        mList = list;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvUserName;
        SimpleDraweeView ivThumb;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_news, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvItemTime);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tvItemUserName);
            holder.ivThumb = (SimpleDraweeView) convertView.findViewById(R.id.ivItemThumb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsBean bean = mList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvTime.setText(bean.getTimeSpan());
        holder.tvUserName.setText(bean.getUserName());
        holder.ivThumb.setImageURI(bean.getThumb());
        return convertView;
    }
}
