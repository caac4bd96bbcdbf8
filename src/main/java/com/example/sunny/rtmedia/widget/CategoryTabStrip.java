/*
 * Builds a row of text tabs inside a horizontal scroll view and keeps it in step with a ViewPager
 * both ways. Tab clicks call setCurrentItem, and the page listener recolours and centres the
 * matching tab. setViewPager must run after the pager has its adapter, and again whenever the
 * pages change, because tabs are created only there. selectTab relies on the container's children
 * being exactly the tabs, in page order.
 */
package com.example.sunny.rtmedia.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;

/**
 * Horizontally scrolling category tabs bound to a ViewPager: one TextView per page, titled with
 * the adapter's page title. Tapping a tab shows its page; the current page's tab is highlighted
 * and scrolled into view. The tab TextViews are the only children of getTabContainer(), in page
 * order, so they can be relabelled (Chinese/Tibetan).
 */
public class CategoryTabStrip extends HorizontalScrollView {

    private LinearLayout mTabContainer;
    private ViewPager mPager;

    /**
     * Kept in one field so the same listener can be removed from a previous pager before another
     * is bound.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the container to the strip's width when the tabs together are
        // narrower.
        setFillViewport(true);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs from the pager's adapter, which must be set first. Calling it again (after a
     * refresh) rebuilds them.
     */
    public void setViewPager(ViewPager pager) {
        // Unhooking the old pager stops it from recolouring tabs that now belong to another pager.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        mPager.addOnPageChangeListener(mPageListener);

        // Old tabs are discarded so that repeated calls do not duplicate them.
        mTabContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 12 dp in pixels: at density 2.0 each side gets 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A per-iteration copy so each click listener targets its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            // The size is in sp, the default unit of TextView.setTextSize.
            tab.setTextSize(16);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabContainer.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Highlights the current page at once, since onPageSelected fires only on later page
        // changes.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabContainer.getChildAt(i);
            // Every tab is repainted, so only the tab at position keeps the highlight colour.
            tab.setTextColor(getResources().getColor(i == position ? R.color.app_main_red : R.color.app_text_color));
        }
        View selected = mTabContainer.getChildAt(position);
        // Null when position is outside the tabs, for example with an empty adapter.
        if (selected != null) {
            // Centres the tab: a 100 px tab at left 500 in a 400 px strip scrolls to 500 - 150 =
            // 350, and smoothScrollTo clamps the value to the scrollable range.
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
    }

    public LinearLayout getTabContainer() {
        return mTabContainer;
    }
}
