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
 * Grid adapter of the book page and the radio page's live and audio grids: picture and title. It reads the caller's list directly, so appended items show after
 * notifyDataSetChanged. A tap opens the item's detail page.
 */
public class BookGridPiceAdapter extends BaseAdapter {
    private ArrayList<XNewsBean> list;
    private Context context;
    private LayoutInflater inflater;
    private RTApplication mApplication;

    public BookGridPiceAdapter(ArrayList<XNewsBean> list, Context context) {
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
            convertView = inflater.inflate(R.layout.item_xnews_grid, parent, false);
            holder = new ViewHolder();
            holder.thumb = convertView.findViewById(R.id.item_thumb);
            holder.title = convertView.findViewById(R.id.item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        XNewsBean bean = list.get(position);
        holder.thumb.setImageURI(bean.getThumb());
        holder.title.setText(bean.getTitle());
        // A logged-out user is sent as -9.
        convertView.setOnClickListener(v -> CommonFuncUtil.goDetailPages2(bean.getThumb(), bean.getModelname(), null, bean.getCatid(), bean.getContentid(), mApplication.isLogin() ? mApplication.getUserID() : -9, 0, (Activity) context, false));
        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView thumb;
        TextView title;
    }
}
