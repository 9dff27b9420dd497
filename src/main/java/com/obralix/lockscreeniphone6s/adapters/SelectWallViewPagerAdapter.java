/*
 * Shows each wallpaper resource id from the array as one page of a ViewPager. The pager asks for
 * the count, builds a page for a position as it comes near, and removes the page once it leaves
 * the pager's kept range. Each page is a plain ImageView, which also serves as the key the pager
 * tracks.
 */
package com.obralix.lockscreeniphone6s.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One full-screen page per built-in wallpaper.
 */
public class SelectWallViewPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final Integer[] mWallpaperIds;

    public SelectWallViewPagerAdapter(Context context, Integer[] wallpaperIds) {
        mContext = context;
        mWallpaperIds = wallpaperIds;
    }

    @Override
    public int getCount() {
        return mWallpaperIds.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is built every time and nothing is cached, so a page swiped back in sets its
        // resource again.
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(mWallpaperIds[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the very view it added to the container.
        return view == object;
    }
}
