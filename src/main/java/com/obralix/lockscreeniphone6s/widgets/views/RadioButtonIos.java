/*
 * Each radio button built from XML loads the font asset afresh. Only the XML constructor exists,
 * so the button can't be created in code from a context alone.
 */
package com.obralix.lockscreeniphone6s.widgets.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A RadioButton in the same asset font as TextviewIos.
 */
public class RadioButtonIos extends RadioButton {

    public RadioButtonIos(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLTStd-Lt-large-less-greater.otf"));
    }
}
