/*
 * Serves a fixed list of fragments to a pager and gets each fragment and the count through the
 * OtherUtils helpers.
 */
package com.aldemex.zxj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.aldemex.xsxt.zxj.zxjlibrary.util.OtherUtils;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private String[] mTabTitles;
    private ArrayList<Fragment> mFragments;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> data, String[] titles) {
        super(fm);
        mFragments = data;
        mTabTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The lookup and its handling of the position are left to OtherUtils.getElement.
        return OtherUtils.getElement(mFragments, position);
    }

    @Override
    public int getCount() {
        return OtherUtils.listSize(mFragments);
    }
}
