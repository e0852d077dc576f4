/*
 * Builds each page's ImageView on demand and removes it when the pager discards it. The page count
 * is the length of the drawable array given.
 */
package com.bririren.consumer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager over the tour pages, one full-size image per page. The activity passes the English or the
 * Hindi set of drawables.
 */
public class TakeATourAdapter extends PagerAdapter {

    private Context mContext;
    private int[] mResources;

    public TakeATourAdapter(Context context, int[] resources) {
        this.mContext = context;
        this.mResources = resources;
    }

    @Override
    public int getCount() {
        return mResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity is the whole
        // test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(mResources[position]);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView in instantiateItem, so only the pages the pager keeps stay in the
        // container.
        container.removeView((View) object);
    }
}
