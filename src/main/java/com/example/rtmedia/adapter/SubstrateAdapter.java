/*
 * Adds no behaviour of its own; the inherited convert binds every row and its tap to the detail
 * page.
 */
package com.example.rtmedia.adapter;

import android.content.Context;

import com.example.rtmedia.beam.XNewsBean;

import java.util.ArrayList;

/**
 * Adapter for the content list of the "CatLive" categories (SubstrateFragment). The rows are those of {@link AuthorityListItemAdapter}.
 */
public class SubstrateAdapter extends AuthorityListItemAdapter {
    public SubstrateAdapter(ArrayList<XNewsBean> list, Context context) {
        super(list, context);
    }
}
