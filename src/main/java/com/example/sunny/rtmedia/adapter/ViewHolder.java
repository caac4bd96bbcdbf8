package com.example.sunny.rtmedia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.widget.IconView;

/**
 * Row holder of CommonAdapter: inflates the row once, keeps it as the row's tag and caches the
 * views looked up by id.
 */
public class ViewHolder {

    private final SparseArray<View> mViews;
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * Returns the holder of a recycled row, or a new one with a freshly inflated row.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        TextView view = (TextView) getView(viewId);
        view.setText(text);
    }

    public void setText(int viewId, String text, int color) {
        TextView view = (TextView) getView(viewId);
        view.setText(text);
        view.setTextColor(color);
    }

    public void setTypeface(int viewId, Typeface typeface) {
        TextView view = (TextView) getView(viewId);
        view.setTypeface(typeface);
    }

    /**
     * Loads the image at url into the view through the application's shared BitmapUtils.
     */
    public void setImageByUrl(int viewId, String url) {
        RTApplication.mBtimapUtils.display(getView(viewId), url);
    }

    /**
     * Shows an icon glyph string in the given colour on an IconView.
     */
    public void setIcon(int viewId, String icon, int color) {
        IconView view = (IconView) getView(viewId);
        view.setText(icon);
        view.setTextColor(color);
    }
}
