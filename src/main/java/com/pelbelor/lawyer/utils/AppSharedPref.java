/*
 * Wraps one private SharedPreferences file named Lawyer behind a lazily created singleton, storing
 * boolean flags, a token string and the logged-in User as JSON. getInstance builds the object on
 * its first call with the given context; later calls ignore their context argument. Every setter
 * writes through commit, which saves synchronously. Every getter returns a fixed default when its
 * key is absent.
 */
package com.pelbelor.lawyer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbelor.lawyer.enetity.User;
import com.pelbelor.lawyer.exception.BusinessException;

public class AppSharedPref
{
	/**
	 * Static, and set only by the constructor when still null, so every caller works on the same
	 * preferences file.
	 */
	private static SharedPreferences sharedPreferences = null;
	private static AppSharedPref asp = null;
	private String SHARE_PREFERENCES_NAME = "Lawyer";

	private AppSharedPref(Context context)
	{
		if (sharedPreferences == null)
		{
			sharedPreferences = context
					.getSharedPreferences(SHARE_PREFERENCES_NAME,
							Context.MODE_PRIVATE);
		}
	}

	public static AppSharedPref getInstance(Context context)
	{
		if (asp == null)
		{
			asp = new AppSharedPref(context);
		}
		return asp;
	}



    /** token是否过期*/
    public void setTokenFlag(boolean flag)
    {
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putBoolean("tokenFlag", flag);
        e.commit();
    }

    public boolean getTokenFlag()
    {
        return sharedPreferences.getBoolean("tokenFlag", false);
    }

    /** 推送是否显示状态栏*/
    public void setwuhen(boolean flag)
    {
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putBoolean("wuhen", flag);
        e.commit();
    }

    public boolean getwuhen()
    {
        return sharedPreferences.getBoolean("wuhen", false);
    }

    /** 推送通知*/
    public void setnotice(boolean flag)
    {
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putBoolean("notice", flag);
        e.commit();
    }

    public boolean getnotice()
    {
        // Defaults to true, so notices count as on until false has been stored.
        return sharedPreferences.getBoolean("notice", true);
    }

    /** 推送是否第一次注册*/
    public void setFirstLogin(boolean flag)
    {
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putBoolean("firstlogin", flag);
        e.commit();
    }

    public boolean getFirstLogin()
    {
        // Defaults to true until setFirstLogin(false) has been saved.
        return sharedPreferences.getBoolean("firstlogin", true);
    }

    /** Token相关 */

    public void saveToken(String token)
    {
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putString("token", token);
        e.commit();
    }

    public String getToken()
    {
        return sharedPreferences.getString("token", "");
    }

	public User getLoginInfo()
	{
		// An empty string is the default when nothing was saved, and Gson returns null for empty
		// input, so this yields null before any login.
		String jsonStr = sharedPreferences.getString("LoginData", "");

		User user = null;
		try
		{
			// A parse failure is only logged and null is returned, so callers must handle null in
			// both the empty case and the error case.
			user = Json_U.parseJsonToObj(jsonStr, User.class);
		} catch (BusinessException e)
		{
			e.printStackTrace();
		}

		return user;
	}

	public void setLoginInfo(User data)
	{
		SharedPreferences.Editor e = sharedPreferences.edit();
		try
		{
			// If serialization throws, the put is skipped but commit still runs, leaving any
			// earlier LoginData value unchanged.
			e.putString("LoginData", Json_U.objToJsonStr(data));
		} catch (BusinessException exception)
		{
			exception.printStackTrace();
		}
		e.commit();
	}


}
