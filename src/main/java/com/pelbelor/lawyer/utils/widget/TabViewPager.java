/*
 * A ViewPager with no added behaviour; both constructors pass straight through, so it can be built
 * in code or from XML.
 */
package com.pelbelor.lawyer.utils.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class TabViewPager extends ViewPager {

    public TabViewPager(Context context) {
        super(context);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
