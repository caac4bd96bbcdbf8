// Stand-in for XBanner (com.stx.xhb.androidx), not served by any registry here: a FrameLayout that
// inflates the given page layout once per entry, shows one page at a time and moves to the next every
// few seconds while attached, binds each page through the loadImage adapter and reports taps on a page
// to the item click listener.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are stacked children switched by visibility, so they cannot be swiped; the XBanner library
 * pages through a ViewPager.
 */
public class XBanner extends FrameLayout {
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private static final int INTERVAL_MS = 5000;

    private final List<Object> models = new ArrayList<>();
    private XBannerAdapter adapter;
    private OnItemClickListener itemClickListener;
    private int current;
    private final Runnable advance = new Runnable() {
        public void run() {
            if (getChildCount() > 1) {
                showPage((current + 1) % getChildCount());
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerData(int layoutResId, List<? extends SimpleBannerInfo> data) {
        removeCallbacks(advance);
        removeAllViews();
        models.clear();
        models.addAll(data);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < models.size(); i++) {
            final int position = i;
            final View page = inflater.inflate(layoutResId, this, false);
            page.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(XBanner.this, models.get(position), page, position);
                }
            });
            addView(page);
        }
        showPage(0);
        bindAll();
        startAutoPlay();
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        bindAll();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void bindAll() {
        if (adapter == null) return;
        for (int i = 0; i < getChildCount(); i++) adapter.loadBanner(this, models.get(i), getChildAt(i), i);
    }

    private void showPage(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
    }

    private void startAutoPlay() {
        removeCallbacks(advance);
        if (isAttachedToWindow() && getChildCount() > 1) postDelayed(advance, INTERVAL_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
