/*
 * Binds news items to a list row: thumbnail and Tibetan title that hide when empty, then title,
 * time, view count and a tap listener. The two static helpers are shared with the grid and video
 * adapters, so changing them changes those rows too.
 */
package com.example.rtmedia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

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
public class AuthorityListItemAdapter extends AllCommonAdapter<XNewsBean> {

    // The Context must be an Activity: the rows' context opens the detail page.
    public AuthorityListItemAdapter(ArrayList<XNewsBean> list, Context context) {
        super(context, list, R.layout.item_xnews_list);
    }

    @Override
    public void convert(ViewHolder holder, XNewsBean bean) {
        // Items without a thumbnail or a Tibetan title hide that view; both branches set the
        // visibility, so a recycled row never keeps the previous state.
        SimpleDraweeView thumb = (SimpleDraweeView) holder.getView(R.id.item_thumb);
        // Null and an empty string both count as no thumbnail.
        if (bean.getThumb() != null && !bean.getThumb().equals("")) {
            thumb.setVisibility(View.VISIBLE);
            thumb.setImageURI(bean.getThumb());
        } else {
            thumb.setVisibility(View.GONE);
        }
        setZybt(holder, bean);
        holder.setText(R.id.item_title, bean.getTitle());
        holder.setText(R.id.item_time, bean.getTimespan());
        holder.setText(R.id.item_views, "阅读 " + bean.getViews());
        // The listener is replaced on every bind, so a recycled row always opens the item it now
        // shows.
        openDetailOnTap(holder, bean);
    }

    /**
     * The Tibetan title in item_bro, hidden when the item has none.
     */
    static void setZybt(ViewHolder holder, XNewsBean bean) {
        View bro = holder.getView(R.id.item_bro);
        // Null and an empty string both count as no Tibetan title.
        if (bean.getZybt() != null && !bean.getZybt().equals("")) {
            bro.setVisibility(View.VISIBLE);
            holder.setText(R.id.item_bro, bean.getZybt());
        } else {
            bro.setVisibility(View.GONE);
        }
    }

    /**
     * Called from convert; the Activity and the application are taken from the row's own context.
     */
    static void openDetailOnTap(ViewHolder holder, XNewsBean bean) {
        View row = holder.getConvertView();
        Activity activity = (Activity) row.getContext();
        // The login state and user id are read inside the listener, so a tap uses the state at the
        // time of the tap, not at the time of binding.
        RTApplication application = (RTApplication) activity.getApplication();
        // A logged-out user is sent as -9.
        row.setOnClickListener(v -> CommonFuncUtil.goDetailPages2(bean.getThumb(), bean.getModelname(), null, bean.getCatid(), bean.getContentid(), application.isLogin() ? application.getUserID() : -9, 0, activity, false));
    }
}
