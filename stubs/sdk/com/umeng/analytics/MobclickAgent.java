// Stand-in for the Umeng analytics SDK: a plain local stand-in that sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void updateOnlineConfig(Context context) {
    }
}
