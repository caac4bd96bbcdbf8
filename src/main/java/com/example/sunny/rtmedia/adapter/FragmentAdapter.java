/*
 * Supplies pager fragments and their tab titles from two parallel lists: getItem takes position i
 * from the fragment list, and getPageTitle takes the name of category i.
 */
package com.example.sunny.rtmedia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.sunny.rtmedia.bean.CategoryBean;

import java.util.List;

/**
 * Fragment适配器
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;
    private List<CategoryBean> mCatList=null;
    /**
     * Leaves both lists null, and every other method here dereferences them.
     */
    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, List<CategoryBean> catlist) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mCatList = catlist;
    }

    /**
     * 重写方法，设置父类中定义的标题
     *
     * @param position
     * @return
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return mCatList.get(position).getCatName();
    }

    /**
     * 必须重写的方法
     *
     * @param position
     * @return
     */
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the category list, so the fragment list needs at least as many
        // entries for getItem to stay in range.
        return mCatList.size();
    }
}
