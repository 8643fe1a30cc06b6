package com.melbetra;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Application object; keeps the screens that BaseActivity.showAlertDialog closes together.
 */
public class MyApplication extends Application {

	/**
	 * Static, and entries are only ever added here, in registration order.
	 */
	public static List<Activity> allActivities = new ArrayList<Activity>();

	public void registerActivity(Activity activity) {
		allActivities.add(activity);
	}
}
