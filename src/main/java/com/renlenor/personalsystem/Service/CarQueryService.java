/*
 * Implements those lookups by opening files under the path prefix Variable.sdcard_xml and handing
 * the stream to a parser, CompanyPull for the user and FuelDataPull for fuel data. Each method
 * opens, parses and closes its own stream in one call.
 */
package com.renlenor.personalsystem.Service;

import android.content.Context;

import com.renlenor.personalsystem.Variable;
import com.renlenor.personalsystem.beans.FuelStatistics;
import com.renlenor.personalsystem.beans.User;
import com.renlenor.personalsystem.pull.CompanyPull;
import com.renlenor.personalsystem.pull.FuelDataPull;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CarQueryService implements CarQueryImp {
	public Context context;

	@Override
	public User setAccessToken(Context context, String userInputString,
			String userInputPass, String userInputSelectServer) {
		// The context must be stored before findUserPull runs, because CompanyPull is built from
		// this field.
		this.context = context;
		// The three input strings are not read here; the user comes from the file named by
		// Variable.serverName.
		return findUserPull();
	}

	/**
	 * Returns null when the file cannot be opened, since the FileNotFoundException is printed and
	 * swallowed.
	 */
	public User findUserPull() {

		User user = null;

		InputStream is = null;
		try {
			is = new BufferedInputStream(new FileInputStream(Variable.sdcard_xml
					+ Variable.serverName));

			CompanyPull companyPull = new CompanyPull(context);

			user = companyPull.findUser(is);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Closing happens in finally so the stream is released after parsing or a failed open;
			// a close error is printed and ignored.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return user;

	}

	@Override
	public FuelStatistics setAccessTokenMileage(String str) {
		FuelStatistics fuelStatistics = null;

		// No separator is added, so str is joined directly onto the prefix.
		String oilPath = Variable.sdcard_xml + str;
		System.out.println("在执行解析" + str);
		InputStream is = null;

		try {

			is = new BufferedInputStream(new FileInputStream(oilPath));

			FuelDataPull fuelDataPull = new FuelDataPull();

			fuelStatistics = fuelDataPull.findFuelData(is);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Stays null if the file at oilPath does not exist.
		return fuelStatistics;
	}

}
