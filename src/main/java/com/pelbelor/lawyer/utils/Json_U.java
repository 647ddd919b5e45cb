/*
 * Converts between JSON strings and objects using a new Gson per call, and turns any failure into
 * a BusinessException.
 */
package com.pelbelor.lawyer.utils;

import com.google.gson.Gson;
import com.pelbelor.lawyer.exception.BusinessException;
import com.pelbelor.lawyer.exception.ErrorMessage;

/**
 * json工具类
 */
public class Json_U
{
	private Json_U()
	{
	}

	public static <T> T parseJsonToObj(String jsonStr, final Class<T> clazz)
			throws BusinessException
	{
        T rtn;
        try
        {
            Gson sGson = new Gson();
            rtn = sGson.fromJson(jsonStr, clazz);
        }
        catch (Exception e)
        {
            // Any parse error, including malformed JSON, reaches callers with a fixed
            // network-failure message, and the original exception is dropped.
            throw new BusinessException(new ErrorMessage("网络故障，请您稍后再试"));
        }


		return rtn;
	}

	public static String objToJsonStr(Object obj) throws BusinessException
	{
		String rtn;
		try
		{
			Gson sGson = new Gson();
			rtn = sGson.toJson(obj);
		} catch (Exception e)
		{
			throw new BusinessException();
		}

		return rtn;
	}
}
