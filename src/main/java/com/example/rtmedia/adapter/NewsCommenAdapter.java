/*
 * Adds nothing to its base: subclasses give the row layout and write convert to bind each comment.
 */
package com.example.rtmedia.adapter;

import android.content.Context;

import java.util.List;

/**
 * List adapter of the comments under a detail page: every row is inflated from one layout and filled by convert(),
 * as in {@link AllCommonAdapter}.
 */
public abstract class NewsCommenAdapter<T> extends AllCommonAdapter<T> {
    public NewsCommenAdapter(Context context, List<T> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }
}
