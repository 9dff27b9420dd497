/*
 * Feeds a grid of built-in wallpaper thumbnails, one ImageView per cell, as wide as its parent and
 * 200 dp tall, cropped to fill. Each bitmap is decoded at reduced size the first time its cell is
 * shown and is kept in an array parallel to the ids, so scrolling back reuses it. clearMemory
 * recycles them all and empties the slots; it must run only once no cell still draws them.
 */
package com.obralix.lockscreeniphone6s.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One grid cell per built-in wallpaper, each showing a scaled-down copy of the image, decoded once.
 */
public class WallpaperAdapter extends BaseAdapter {
    private final Context mContext;
    private final Integer[] mWallpaperIds;
    /**
     * Decoded thumbnails, one slot per id at the same index; a slot is null until first shown and
     * again after clearMemory.
     */
    private final Bitmap[] mBitmaps;

    public WallpaperAdapter(Context context, Integer[] wallpaperIds) {
        mContext = context;
        mWallpaperIds = wallpaperIds;
        mBitmaps = new Bitmap[wallpaperIds.length];
    }

    @Override
    public int getCount() {
        return mWallpaperIds.length;
    }

    @Override
    public Object getItem(int position) {
        return mWallpaperIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; only a fresh view gets its layout params and scale
        // type.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (200 * mContext.getResources().getDisplayMetrics().density)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (mBitmaps[position] == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inSampleSize 4, one pixel in four is kept along each side, so the bitmap holds
            // about one sixteenth of the pixels of a full decode.
            options.inSampleSize = 4;
            mBitmaps[position] = BitmapFactory.decodeResource(mContext.getResources(), mWallpaperIds[position], options);
        }
        imageView.setImageBitmap(mBitmaps[position]);
        return imageView;
    }

    /**
     * Frees the bitmaps that the cells were given.
     */
    public void clearMemory() {
        for (int i = 0; i < mBitmaps.length; i++) {
            if (mBitmaps[i] != null) {
                mBitmaps[i].recycle();
                // Nulling the slot makes getView decode again instead of drawing a recycled
                // bitmap.
                mBitmaps[i] = null;
            }
        }
    }
}
