/*
 * Feeds tip strings to a ViewPager and reports a practically endless page count whenever there are
 * tips, so the pager can keep moving forward. getItemPosition makes every page rebuild on
 * notifyDataSetChanged.
 */
package com.hikvision.carservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class AutoScrollPagerAdapter extends PagerAdapter {
    
    private List<String> tips;
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private Context mContext;
    
    public AutoScrollPagerAdapter(Context context, List<String> tips){
        mContext =context;
        this.tips = tips;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as changed, so notifyDataSetChanged destroys and
        // recreates them all.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        // With 3 tips the count is Integer.MAX_VALUE; with null or an empty list it is 0, so no
        // page is shown.
        int count =0;
        if (tips!=null && tips.size()!=0){
            count=tips.size();
        }
        if (count!=0){
            return Integer.MAX_VALUE;
        }else{
            return count;
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return null;
    }
}
