/*
 * Shows short centred toasts with a custom layout through static methods. init must run before any
 * show call, because the constructor inflates the layout and builds the single shared Toast into
 * static fields. Each show call then only changes that layout's text and shows the same Toast
 * again.
 */
package com.pelbelor.lawyer.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelor.lawyer.R;

public class ToastUtil {
	private static Toast mToast;
	private static View layout;

    public ToastUtil(Context context)
    {
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
    	layout = inflater.inflate(R.layout.toast_common, null);
    	mToast = new Toast(context);
		mToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setView(layout);
    }
    
    public static void init(Context context)
    {
    	new ToastUtil(context);
    }
    
	public static void show(String msg)
	{
		TextView text = (TextView)layout.findViewById(R.id.text_title);
		// Concatenating with an empty string turns a null msg into the text null instead of
		// throwing.
		text.setText(""+msg);
		mToast.show();
	}
	
	public static void show(int resId)
	{
		TextView text = (TextView)layout.findViewById(R.id.text_title);
		text.setText(resId);
		mToast.show();
	}

}
