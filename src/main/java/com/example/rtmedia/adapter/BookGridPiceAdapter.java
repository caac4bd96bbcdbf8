/*
 * Binds news items to a grid cell showing picture and title, reusing the list adapter's tap helper
 * so a cell opens the same detail page as a list row.
 */
package com.example.rtmedia.adapter;

import android.content.Context;

import com.example.rtmedia.R;
import com.example.rtmedia.beam.XNewsBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Grid adapter of the book page and the radio page's live and audio grids: picture and title. It reads the caller's list directly, so appended items show after
 * notifyDataSetChanged. A tap opens the item's detail page.
 */
public class BookGridPiceAdapter extends AllCommonAdapter<XNewsBean> {

    public BookGridPiceAdapter(ArrayList<XNewsBean> list, Context context) {
        super(context, list, R.layout.item_xnews_grid);
    }

    /**
     * The picture is always shown here, even for an item without a thumbnail, unlike the list
     * rows.
     */
    @Override
    public void convert(ViewHolder holder, XNewsBean bean) {
        ((SimpleDraweeView) holder.getView(R.id.item_thumb)).setImageURI(bean.getThumb());
        holder.setText(R.id.item_title, bean.getTitle());
        AuthorityListItemAdapter.openDetailOnTap(holder, bean);
    }
}
