/*
 * Adds no behaviour of its own; the rows, their hidden empty views and the tap are all inherited.
 */
package com.example.rtmedia.adapter;

import android.content.Context;

import com.example.rtmedia.beam.XNewsBean;

import java.util.ArrayList;

/**
 * Adapter for the list of the music page. The rows are those of {@link AuthorityListItemAdapter}.
 */
public class MusicAdapter extends AuthorityListItemAdapter {
    public MusicAdapter(ArrayList<XNewsBean> list, Context context) {
        super(list, context);
    }
}
