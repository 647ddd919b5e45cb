/*
 * Untitled dialog showing a spinner and a loading label on a rounded, translucent dark panel built
 * in code without a layout file.
 */
package com.pelbelor.lawyer.utils.dialogbar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的进度框
 */
public class SpotsDialog extends Dialog {

    public SpotsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes are given in dp and scaled by screen density, e.g. 16 dp at density 2.0 becomes 32
        // pixels of padding.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Black at partial opacity (alpha CC), so content behind the panel shows through slightly.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(background);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中…");
        text.setTextColor(0xFFFFFFFF);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        // A fully transparent window background leaves only the rounded panel visible instead of
        // the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
