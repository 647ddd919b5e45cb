/*
 * Makes every subclass its own click listener, with an empty default handler that subclasses
 * override for the ids they wire.
 */
package com.pelbelor.lawyer.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
