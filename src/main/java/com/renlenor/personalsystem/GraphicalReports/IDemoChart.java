/*
 * Contract for a chart entry that gives a name, a description and an Intent built from a context
 * and an argument object.
 */
package com.renlenor.personalsystem.GraphicalReports;

import android.content.Context;
import android.content.Intent;

public interface IDemoChart {

	String NAME = "name";
	String DESC = "desc";

	String getName();

	String getDesc();

	Intent execute(Context context, Object obj);
}
