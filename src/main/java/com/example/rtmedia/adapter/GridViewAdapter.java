/*
 * Supplies the publish grid from one of two lists, chosen by mTypeFrom, plus a final add cell.
 * itemCount() picks the list, and getCount, getItem and getView all measure against it, so the add
 * cell is always at position itemCount(). setList and setListString swap in a list and the video
 * flag, then redraw the grid.
 */
package com.example.rtmedia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.rtmedia.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Media grid of the publish page: the picked pictures (or the one video thumbnail) followed by
 * one "add" cell, so getCount() is the number of items plus one. A submission opened for editing
 * (typeFrom 1) shows the urls of its existing media instead of picked bitmaps.
 */
public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<Bitmap> mBitmaps;
    private List<String> mPicUrls;
    private int mTypeFrom;
    /**
     * Applies to every filled cell at once and changes only their text label.
     */
    private boolean isVideo = false;

    public GridViewAdapter(Context context, List<Bitmap> bitmaps, List<String> picUrls, int typeFrom) {
        mContext = context;
        mBitmaps = bitmaps;
        mPicUrls = picUrls;
        mTypeFrom = typeFrom;
    }

    public void setList(List<Bitmap> bitmaps, boolean isVideo) {
        mBitmaps = bitmaps;
        this.isVideo = isVideo;
        notifyDataSetChanged();
    }

    public void setListString(List<String> picUrls, boolean isVideo) {
        mPicUrls = picUrls;
        this.isVideo = isVideo;
        notifyDataSetChanged();
    }

    /**
     * mTypeFrom alone decides which list is read, and it is fixed in the constructor.
     */
    private int itemCount() {
        return mTypeFrom == 1 ? mPicUrls.size() : mBitmaps.size();
    }

    @Override
    public int getCount() {
        // With 3 bitmaps the grid has 4 cells: positions 0 to 2 show the pictures and position 3
        // is the add cell.
        return itemCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so getItem returns null for it.
        if (position >= itemCount()) {
            return null;
        }
        return mTypeFrom == 1 ? mPicUrls.get(position) : mBitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_publish, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.publish_img);
            holder.tag = convertView.findViewById(R.id.publish_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // INVISIBLE keeps the image's space, so the add cell stays the same size as the others;
        // the else branch resets the visibility and the label, so a recycled add cell never keeps
        // its "+".
        if (position == itemCount()) {
            // The trailing cell: tapping it opens the camera/album/video menu.
            holder.image.setVisibility(View.INVISIBLE);
            holder.tag.setText("+");
        } else {
            holder.image.setVisibility(View.VISIBLE);
            if (mTypeFrom == 1) {
                holder.image.setImageURI(mPicUrls.get(position));
            } else {
                holder.image.setImageBitmap(mBitmaps.get(position));
            }
            holder.tag.setText(isVideo ? "视频" : "");
        }
        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView image;
        TextView tag;
    }
}
