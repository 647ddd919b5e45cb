/*
 * Starts an activity by class, optionally attaching extras and closing the caller; the shorter
 * overloads pass no bundle.
 */
package com.pelbelor.lawyer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtil {

    public static void intent(Context context, Class<?> cls) {
        intent(context, null, cls, false);
    }

    public static void intent(Context context, Class<?> cls, boolean finish) {
        intent(context, null, cls, finish);
    }

    public static void intent(Context context, Bundle bundle, Class<?> cls, boolean finish) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        // The caller is finished only after the start request and only when the context is an
        // Activity; other contexts ignore the flag.
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
