/*
 * A TextView that sets its typeface from a font file in the app's assets in all three
 * constructors, so it gets that font both when inflated from XML and when built in code.
 */
package com.obralix.lockscreeniphone6s.widgets.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextviewIos extends TextView {


    public TextviewIos(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    public TextviewIos(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public TextviewIos(Context context) {
        super(context);
        setType(context);
    }

    private void setType(Context context) {
        // The asset is loaded again for each new view, since createFromAsset runs once per
        // construction.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLTStd-Lt-large-less-greater.otf"));
    }
}
