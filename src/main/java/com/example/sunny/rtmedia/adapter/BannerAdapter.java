/*
 * Pages a fixed list of ready-made views in a ViewPager and uses each view itself as the page key.
 * instantiateItem attaches the view at the given position and returns it, isViewFromObject matches
 * keys by identity, and destroyItem detaches the same view.
 */
package com.example.sunny.rtmedia.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BannerAdapter extends PagerAdapter{
	private List<View> mViews = null;

	public BannerAdapter(List<View> mViews) {
		this.mViews = mViews;
	}

	/**
	 *  继承PagerAdapter时，必须实现的方法。获取组件当前需要显示的所有child的数量。
	 */
	@Override
	public int getCount() {
		return mViews.size();
	}

	/**
	 * 从指定的position删除对应的view
     */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ViewPager viewPager = (ViewPager) container;
		// Removes by position rather than by the passed object, since both refer to the same view
		// that instantiateItem returned.
		viewPager.removeView(mViews.get(position));
	}

	 /*
     * 实例化position对应的view
     * 为对应的viewGroup添加位置为position的View并设置为显示
     * */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ViewPager viewPager = (ViewPager) container;
			viewPager.addView(mViews.get(position), 0);
			// 返回了一个当前加载的组件
			return mViews.get(position);
		}

	/**
	 * 判断ViewPager是否应该显示这个组件。
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
