/*
 * Adds no behaviour of its own: every row, including its tap to the detail page, is bound by the
 * inherited convert.
 */
package com.example.rtmedia.adapter;

import android.content.Context;

import com.example.rtmedia.beam.XNewsBean;

import java.util.ArrayList;

/**
 * Adapter for the news list of the information bulletin page. The rows are those of {@link AuthorityListItemAdapter}.
 */
public class InformListItemAdapter extends AuthorityListItemAdapter {
    public InformListItemAdapter(ArrayList<XNewsBean> list, Context context) {
        super(list, context);
    }
}
