/*
 * RelativeLayout with no added behaviour; the two-argument constructor is the one layout inflation
 * calls when it appears in XML.
 */
package com.pelbelor.lawyer.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
