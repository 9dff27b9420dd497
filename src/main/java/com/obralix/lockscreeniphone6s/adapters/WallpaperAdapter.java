package com.obralix.lockscreeniphone6s.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * One grid cell per built-in wallpaper, each showing a scaled-down copy of the image.
 */
public class WallpaperAdapter extends BaseAdapter {
    private final Context mContext;
    private final Integer[] mWallpaperIds;
    private final List<Bitmap> mBitmaps = new ArrayList<Bitmap>();

    public WallpaperAdapter(Context context, Integer[] wallpaperIds) {
        mContext = context;
        mWallpaperIds = wallpaperIds;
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
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (200 * mContext.getResources().getDisplayMetrics().density)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), mWallpaperIds[position], options);
        mBitmaps.add(bitmap);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /**
     * Frees the bitmaps that the cells were given.
     */
    public void clearMemory() {
        for (Bitmap bitmap : mBitmaps) {
            bitmap.recycle();
        }
        mBitmaps.clear();
    }
}
