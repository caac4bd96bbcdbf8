/*
 * Caches a row and its child views so a list can rebind recycled rows without inflating or looking
 * views up again. get() either inflates a row, whose constructor stores the holder as the row's
 * tag, or reads that tag back; getView and setText then work on the cached views.
 */
package com.example.rtmedia.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder of AllCommonAdapter and its subclasses: inflates the row once, keeps itself as
 * the row's tag and caches the views looked up by id.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * Returns the holder of a recycled row, or inflates a new row with its holder.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // layoutId is not checked for a recycled row, so one adapter must use one layout and only
        // rows made here.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // A null result is cached too, but it reads as absent, so a missing id is looked up again
        // on every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setText(int viewId, String text, int color) {
        setText(viewId, text);
        ((TextView) getView(viewId)).setTextColor(color);
    }
}
