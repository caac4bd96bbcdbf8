/*
 * Binds news items to video rows showing thumbnail, Tibetan title, title and time. The shared
 * helpers of AuthorityListItemAdapter hide an empty Tibetan title and set the tap.
 */
package com.example.rtmedia.adapter;

import android.content.Context;

import com.example.rtmedia.R;
import com.example.rtmedia.beam.XNewsBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Adapter for the video list: a large thumbnail with a play mark and the titles. It reads the caller's list directly, so appended items show after
 * notifyDataSetChanged. A tap opens the item's detail page.
 */
public class VideoAdapter extends AllCommonAdapter<XNewsBean> {

    public VideoAdapter(ArrayList<XNewsBean> list, Context context) {
        super(context, list, R.layout.item_xnews_video);
    }

    /**
     * The thumbnail is never hidden here, and no view count is shown, unlike the plain list rows.
     */
    @Override
    public void convert(ViewHolder holder, XNewsBean bean) {
        ((SimpleDraweeView) holder.getView(R.id.item_thumb)).setImageURI(bean.getThumb());
        AuthorityListItemAdapter.setZybt(holder, bean);
        holder.setText(R.id.item_title, bean.getTitle());
        holder.setText(R.id.item_time, bean.getTimespan());
        AuthorityListItemAdapter.openDetailOnTap(holder, bean);
    }
}
