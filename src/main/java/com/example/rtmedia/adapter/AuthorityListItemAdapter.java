package com.example.rtmedia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.rtmedia.R;
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.beam.XNewsBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Adapter for the news lists (authority publication, information bulletin, music and CatLive pages). It reads the caller's list directly, so appended items show after
 * notifyDataSetChanged. A tap opens the item's detail page.
 */
public class AuthorityListItemAdapter extends BaseAdapter {
    private ArrayList<XNewsBean> list;
    private Context context;
    private LayoutInflater inflater;
    private RTApplication mApplication;

    public AuthorityListItemAdapter(ArrayList<XNewsBean> list, Context context) {
        this.list = list;
        this.context = context;
        // The Context must be an Activity, as the click handler casts it again.
        this.mApplication = (RTApplication) ((Activity) context).getApplication();
        inflater = LayoutInflater.from(context);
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_xnews_list, parent, false);
            holder = new ViewHolder();
            holder.thumb = convertView.findViewById(R.id.item_thumb);
            holder.bro = convertView.findViewById(R.id.item_bro);
            holder.title = convertView.findViewById(R.id.item_title);
            holder.time = convertView.findViewById(R.id.item_time);
            holder.views = convertView.findViewById(R.id.item_views);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        XNewsBean bean = list.get(position);
        // Items without a thumbnail or a Tibetan title hide that view; both branches set the
        // visibility, so a recycled row never keeps the previous state.
        if (bean.getThumb() != null && !bean.getThumb().equals("")) {
            holder.thumb.setVisibility(View.VISIBLE);
            holder.thumb.setImageURI(bean.getThumb());
        } else {
            holder.thumb.setVisibility(View.GONE);
        }
        if (bean.getZybt() != null && !bean.getZybt().equals("")) {
            holder.bro.setVisibility(View.VISIBLE);
            holder.bro.setText(bean.getZybt());
        } else {
            holder.bro.setVisibility(View.GONE);
        }
        holder.title.setText(bean.getTitle());
        holder.time.setText(bean.getTimespan());
        holder.views.setText("阅读 " + bean.getViews());
        // A logged-out user is sent as -9.
        convertView.setOnClickListener(v -> CommonFuncUtil.goDetailPages2(bean.getThumb(), bean.getModelname(), null, bean.getCatid(), bean.getContentid(), mApplication.isLogin() ? mApplication.getUserID() : -9, 0, (Activity) context, false));
        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView thumb;
        TextView bro;
        TextView title;
        TextView time;
        TextView views;
    }
}
