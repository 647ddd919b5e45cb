/*
 * Builds a bottom-anchored, full-width menu dialog from the titles collected so far plus a
 * separate cancel button. Titles, listener and outside-touch behaviour are set before showMenu,
 * which builds a fresh dialog on each call; choosing a title dismisses the dialog and reports its
 * index, while cancel only dismisses.
 */
package com.pelbelor.lawyer.utils.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 从屏幕底部弹出的选择菜单，点击一项后关闭并回调 onItemClick
 */
public class ActionSheet {
    private Context mContext;
    private Dialog mDialog;
    private String mCancelButtonTitle = "取消";
    /**
     * Titles accumulate across addItems calls, and their order sets the index passed to
     * onItemClick.
     */
    private List<String> mItems = new ArrayList<String>();
    private MenuItemClickListener mItemClickListener;
    /**
     * Defaults to false, so a touch outside the menu leaves it open unless this is enabled.
     */
    private boolean mCancelableOnTouchOutside;

    public interface MenuItemClickListener {
        void onItemClick(int itemPosition);
    }

    public ActionSheet(Context context) {
        mContext = context;
    }

    public void setCancelButtonTitle(String title) {
        mCancelButtonTitle = title;
    }

    public void addItems(String... titles) {
        mItems.addAll(Arrays.asList(titles));
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        mCancelableOnTouchOutside = cancelable;
    }

    public void showMenu() {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        int margin = (int) (8 * density);
        panel.setPadding(margin, margin, margin, margin);
        for (int i = 0; i < mItems.size(); i++) {
            // Each handler captures its own final copy of the row index.
            final int position = i;
            TextView item = createButton(mItems.get(i), density);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mDialog is assigned further down, before show; clicks can only arrive after
                    // that, so the reference is set by then.
                    mDialog.dismiss();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 1-pixel gap between rows, none above the first, lets the transparent window show
            // through as a thin divider.
            params.topMargin = i == 0 ? 0 : 1;
            panel.addView(item, params);
        }
        TextView cancel = createButton(mCancelButtonTitle, density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The cancel button sits one margin, 8 dp, below the last item.
        cancelParams.topMargin = margin;
        panel.addView(cancel, cancelParams);

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(panel);
        mDialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
        Window window = mDialog.getWindow();
        // Transparent window background, bottom gravity and full width place the padded panel at
        // the bottom of the screen across its width.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    /**
     * Shared styling for items and cancel: 18 sp centred text on white with 12 dp padding on each
     * side.
     */
    private TextView createButton(String text, float density) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextSize(18);
        button.setTextColor(0xFF007AFF);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(0xFFFFFFFF);
        int padding = (int) (12 * density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }
}
