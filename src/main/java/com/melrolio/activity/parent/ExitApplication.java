/*
 * Process-wide registry of open screens: each screen adds itself in onCreate, and exit() finishes
 * every one and empties the list. Nothing is removed when a screen finishes on its own, so the
 * list holds it until exit() runs.
 */
package com.melrolio.activity.parent;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，退出时全部关闭
 */
public class ExitApplication {
	private static ExitApplication instance = new ExitApplication();
	private List<Activity> activityList = new ArrayList<Activity>();

	public static ExitApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
