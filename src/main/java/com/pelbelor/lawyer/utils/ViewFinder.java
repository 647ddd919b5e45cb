/*
 * Looks views up by id in either a given view or an activity, with the view taking precedence when
 * it is set.
 */
package com.pelbelor.lawyer.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewFinder {
    private Activity activity;
    private View view;

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public ViewFinder(View view) {
        this.view = view;
    }

    public View find(int id) {
        if (view != null) {
            return view.findViewById(id);
        }
        return activity.findViewById(id);
    }

    public ImageView imageView(int id) {
        return (ImageView) find(id);
    }

    public TextView textView(int id) {
        return (TextView) find(id);
    }

    /**
     * Sets one listener on every listed id; an id missing from the layout makes find return null
     * and this loop throw.
     */
    public void onClick(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            find(id).setOnClickListener(listener);
        }
    }
}
