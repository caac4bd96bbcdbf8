/*
 * Shows search results (SearchBean) in the same item_lv_news layout that NewsListAdapter uses,
 * filling thumbnail, title, category name and time while hiding the total icon and count. getView
 * inflates rows only when no recycled view is given and keeps the child views in a ViewHolder tag.
 * The title text comes from KeywordUtil.matcherSearchTitle, given Color.RED, the bean's title and
 * its keyword. The context must be an Activity, as the constructor casts it to reach
 * RTApplication.
 */
package com.example.sunny.rtmedia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.SearchBean;
import com.example.sunny.rtmedia.util.KeywordUtil;
import com.example.sunny.rtmedia.widget.IconView;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchBean> mList;
    private RTApplication mApplication;

    public SearchListAdapter(Context mContext, List<SearchBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mApplication = (RTApplication) ((Activity) mContext).getApplication();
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
        // The position is the id, so it does not follow an item when the list changes.
        return i;
    }

    class ViewHolder {
        ImageView ivItemThumb;
        TextView tvItemTitle;
        TextView tvItemUserName;
        TextView tvItemTime;
        IconView iconItemTotal;
        TextView tvItemTotal;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        SearchBean bean = mList.get(i);
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_news, null);
            holder = new ViewHolder();
            holder.ivItemThumb = (ImageView)view.findViewById(R.id.ivItemThumb);
            holder.tvItemTitle = (TextView)view.findViewById(R.id.tvItemTitle);
            holder.tvItemUserName = (TextView)view.findViewById(R.id.tvItemUserName);
            holder.tvItemTime = (TextView)view.findViewById(R.id.tvItemTime);
            holder.iconItemTotal = (IconView)view.findViewById(R.id.iconItemTotal);
            holder.tvItemTotal = (TextView)view.findViewById(R.id.tvItemTotal);

            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        // Both total views are hidden on each bind, so no row of this list shows them, recycled or
        // not.
        holder.iconItemTotal.setVisibility(View.GONE);
        holder.tvItemTotal.setVisibility(View.GONE);

        setImage(holder.ivItemThumb, bean.getThumbUrl());
        // The helper's result is wrapped in a SpannableString before it reaches setText.
        SpannableString str = new SpannableString(KeywordUtil.matcherSearchTitle(Color.RED, bean.getTitle(), bean.getKeyWord()));
        holder.tvItemTitle.setText(str);
        // The category name goes into the view with id tvItemUserName.
        holder.tvItemUserName.setText(bean.getCatName());
        holder.tvItemTime.setText(bean.getSpanTime());

        return view;
    }

    /**
     * Starts a load only when the tag is null or differs from the url, then stores the url as the
     * tag, so rebinding a row to the same url does not load it again.
     */
    private void setImage(ImageView imageView, String url){
        if(imageView.getTag()==null||(imageView.getTag()!=null && !imageView.getTag().toString().equals(url))){
            RTApplication.mBtimapUtils.display(imageView, url);
            imageView.setTag(url);
        }
    }
}
