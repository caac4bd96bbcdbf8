/*
 * Adds no behaviour; the inherited convert binds picture and title and opens the detail page on
 * tap.
 */
package com.example.rtmedia.adapter;

import android.content.Context;

import com.example.rtmedia.beam.XNewsBean;

import java.util.ArrayList;

/**
 * Grid adapter of the live and audio grids of the radio page: picture and title. The rows are those of {@link BookGridPiceAdapter}.
 */
public class LiveAndAudioAdapter extends BookGridPiceAdapter {
    public LiveAndAudioAdapter(ArrayList<XNewsBean> list, Context context) {
        super(list, context);
    }
}
