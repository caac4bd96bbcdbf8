package com.example.sunny.rtmedia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.RTApplication;

import java.util.List;

/**
 * Grid of the media picked for a post (PublishActivity). When creating (typeFrom 0) it shows the
 * picked bitmaps (photos, or a video's thumbnail) followed by one trailing "add" cell, so the count
 * is the number of items plus one and the add cell sits at position items.size(). When editing
 * (typeFrom 1) it shows the post's existing media by URL; an edit resends those URLs and uploads
 * nothing new, so there is no add cell.
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<Bitmap> mBitmaps;
    private List<String> mPicUrls;
    private int mTypeFrom;

    public GridViewAdapter(Context context, List<Bitmap> bitmaps, List<String> picUrls, int typeFrom) {
        mContext = context;
        mBitmaps = bitmaps;
        mPicUrls = picUrls;
        mTypeFrom = typeFrom;
    }

    public void setList(List<Bitmap> bitmaps, boolean isVideo) {
        mBitmaps = bitmaps;
        notifyDataSetChanged();
    }

    public void setListString(List<String> picUrls, boolean isVideo) {
        mPicUrls = picUrls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mTypeFrom == 1) {
            return mPicUrls.size();
        }
        return mBitmaps.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (mTypeFrom == 1) {
            return mPicUrls.get(position);
        }
        return position < mBitmaps.size() ? mBitmaps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_publish, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.ivGvPublish);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (mTypeFrom == 1) {
            RTApplication.mBtimapUtils.display(imageView, mPicUrls.get(position));
        } else if (position < mBitmaps.size()) {
            imageView.setImageBitmap(mBitmaps.get(position));
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(android.R.drawable.ic_input_add);
        }
        return convertView;
    }
}
