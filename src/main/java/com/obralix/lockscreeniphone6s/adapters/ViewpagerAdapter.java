/*
 * Builds the lock view's two pager pages from layout XML, opens each page as it is created and
 * closes it when the pager drops it. The position alone picks the page type, and destroyItem tells
 * the pages apart by class, so both methods must stay in step with the count of 2.
 */
package com.obralix.lockscreeniphone6s.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obralix.lockscreeniphone6s.widgets.views.PasscodeLayout;
import com.obralix.lockscreeniphone6s.widgets.views.UnlockLayout;

/**
 * The lock view's two pages: the passcode page at 0 and the unlock page at 1. The context must be
 * the LockscreenViewService, which the passcode page unlocks through.
 */
public class ViewpagerAdapter extends PagerAdapter {
    private final Context mContext;

    public ViewpagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any position other than 0 gets the unlock page; with a count of 2, that can only be
        // position 1.
        if (position == 0) {
            PasscodeLayout passcodeLayout = PasscodeLayout.fromXml(mContext, container);
            passcodeLayout.openLayout();
            return passcodeLayout;
        }
        // The returned layout is also the pager's key object, and isViewFromObject matches it by
        // identity.
        UnlockLayout unlockLayout = UnlockLayout.fromXml(mContext, container);
        unlockLayout.openLayout();
        return unlockLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Anything that is not a PasscodeLayout is cast to UnlockLayout, which holds while
        // instantiateItem makes only these two kinds.
        if (object instanceof PasscodeLayout) {
            ((PasscodeLayout) object).closeLayout();
        } else {
            ((UnlockLayout) object).closeLayout();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
