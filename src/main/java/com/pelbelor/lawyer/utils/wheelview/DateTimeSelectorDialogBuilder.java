/*
 * Shows a date picker in an alert dialog and, on save, passes the chosen day to the listener as
 * zero-padded year-month-day text; cancel does nothing.
 */
package com.pelbelor.lawyer.utils.wheelview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * 日期选择框，保存时回调 "yyyy-MM-dd" 格式的日期
 */
public class DateTimeSelectorDialogBuilder {
    private Context mContext;
    private OnSaveListener mSaveListener;

    public interface OnSaveListener {
        void onSaveSelectedDate(String selectedDate);
    }

    private DateTimeSelectorDialogBuilder(Context context) {
        mContext = context;
    }

    /**
     * Returns a new builder on every call; nothing is shared between instances.
     */
    public static DateTimeSelectorDialogBuilder getInstance(Context context) {
        return new DateTimeSelectorDialogBuilder(context);
    }

    public void setOnSaveListener(OnSaveListener listener) {
        mSaveListener = listener;
    }

    public void show() {
        final DatePicker datePicker = new DatePicker(mContext);
        // Hides the calendar view so only the spinner-style fields are shown.
        datePicker.setCalendarViewShown(false);
        new AlertDialog.Builder(mContext)
                .setTitle("选择日期")
                .setView(datePicker)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mSaveListener != null) {
                            // DatePicker months start at 0, hence the +1; Locale.US keeps ASCII
                            // digits, so month index 0 and day 5 become 01 and 05.
                            mSaveListener.onSaveSelectedDate(String.format(Locale.US, "%04d-%02d-%02d",
                                    datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
