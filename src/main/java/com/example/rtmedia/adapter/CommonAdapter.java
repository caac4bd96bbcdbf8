/*
 * Feeds a grid of service cards from a list of GvFunctionBean. getView inflates item_gv_function
 * only when no row is offered for reuse, keeps the looked-up views in a holder stored as the row's
 * tag, and refills icon text, colour and name on every call.
 */
package com.example.rtmedia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.rtmedia.R;
import com.example.rtmedia.beam.GvFunctionBean;
import com.example.rtmedia.view.IconView;

import java.util.ArrayList;

/**
 * Grid of the service cards on the personal page: each card shows its icon glyph in its icon
 * colour above its name.
 */
public class CommonAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference; changes to the caller's list show after notifyDataSetChanged.
     */
    private ArrayList<GvFunctionBean> mList;

    public CommonAdapter(Context context, ArrayList<GvFunctionBean> list) {
        mContext = context;
        mList = list;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_function, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.function_icon);
            holder.name = convertView.findViewById(R.id.function_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GvFunctionBean bean = mList.get(position);
        holder.icon.setText(bean.getIcon());
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so iconcolor
        // must be a colour string such as "#RRGGBB".
        holder.icon.setTextColor(Color.parseColor(bean.getIconcolor()));
        holder.name.setText(bean.getName());
        return convertView;
    }

    /**
     * Filled once per inflated row and reused with that row through its tag.
     */
    class ViewHolder {
        IconView icon;
        TextView name;
    }
}
