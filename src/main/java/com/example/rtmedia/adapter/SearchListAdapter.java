/*
 * Fills item_lv_news rows with SearchBean results: a thumbnail, a title passed through
 * KeywordUtil.matcherSearchTitle, a category name and a time span. For a new row, getView inflates
 * the layout and looks up its views into a ViewHolder with findViewById. For a recycled row, it
 * takes the ViewHolder from the tag. The count icon and count text are hidden on every bind.
 */
package com.example.rtmedia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.rtmedia.R;
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.beam.SearchBean;
import com.example.rtmedia.util.KeywordUtil;
import com.example.rtmedia.view.IconView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchBean> mList;
    private RTApplication mApplication;


    public SearchListAdapter(Context context, List<SearchBean> list) {
        mContext = context;
        mList = list;
        // The context must be an Activity whose application object is an RTApplication; otherwise
        // this cast throws.
        mApplication = (RTApplication) ((Activity) mContext).getApplication();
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SearchBean bean = mList.get(i);
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_news, null);
            holder = new ViewHolder();
            holder.ivItemThumb = (SimpleDraweeView) view.findViewById(R.id.ivItemThumb);
            holder.tvItemTitle = (TextView) view.findViewById(R.id.tvItemTitle);
            holder.tvItemUserName = (TextView) view.findViewById(R.id.tvItemUserName);
            holder.tvItemTime = (TextView) view.findViewById(R.id.tvItemTime);
            holder.iconItemTotal = (IconView) view.findViewById(R.id.iconItemTotal);
            holder.tvItemTotal = (TextView) view.findViewById(R.id.tvItemTotal);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // These views are hidden again on each bind, not only on inflation, so recycled rows stay
        // consistent.
        holder.iconItemTotal.setVisibility(View.GONE);
        holder.tvItemTotal.setVisibility(View.GONE);
        holder.ivItemThumb.setImageURI(bean.getThumbUrl());
        // KeywordUtil.matcherSearchTitle receives Color.RED, the title and the bean's keyword. Its
        // result is wrapped in a SpannableString before it is set on the title view.
        SpannableString str = new SpannableString(KeywordUtil.matcherSearchTitle(Color.RED, bean.getTitle(),
                bean.getKeyWord()));
        holder.tvItemTitle.setText(str);
        holder.tvItemUserName.setText(bean.getCatName());
        holder.tvItemTime.setText(bean.getSpanTime());
        return view;
    }

    class ViewHolder {
        SimpleDraweeView ivItemThumb;
        TextView tvItemTitle;
        TextView tvItemUserName;
        TextView tvItemTime;
        IconView iconItemTotal;
        TextView tvItemTotal;
    }
}
