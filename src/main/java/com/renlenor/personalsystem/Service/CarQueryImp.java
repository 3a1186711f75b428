/*
 * Declares two lookups: one builds a User from a context and three login inputs, the other builds
 * FuelStatistics from a single string.
 */
package com.renlenor.personalsystem.Service;

import android.content.Context;

import com.renlenor.personalsystem.beans.FuelStatistics;
import com.renlenor.personalsystem.beans.User;

public interface CarQueryImp {

	/**
	 * 获得登陆者身份
	 */
	public User setAccessToken(Context context, String userInputString,
			String userInputPass, String userInputSelectServer);

	/**
	 * 获得登陆者的油
	 */
	public FuelStatistics setAccessTokenMileage(String str);
}
