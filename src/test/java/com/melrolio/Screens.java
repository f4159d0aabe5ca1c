package com.melrolio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melrolio.api.action.UserInfoAction;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/** Drives the app's screens under Robolectric the way the app joins them. */
final class Screens {

	/** The stand-in server from stubs/, once per JVM. */
	static void startPlatform() throws Exception {
		PlatformServer.start();
	}

	/** Runs the main looper until done holds; AsyncTasks and the login thread really run. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the screen did not get there");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Opens, as the app would, the screen that was started last, checking which one it is. */
	static <T extends Activity> T next(Class<T> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> screen, String bundleName, String... keysAndValues) {
		android.os.Bundle bundle = new android.os.Bundle();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(bundleName, bundle);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen's list, once its first load has set the adapter. */
	static android.widget.ListView loadedList(Activity screen, int id) throws InterruptedException {
		android.widget.ListView list = (android.widget.ListView) screen.findViewById(id);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs the seeded user in through the platform and keeps the token where the screens read it. */
	static String login() {
		return login("zhangsan", "123456");
	}

	static String login(String userName, String passWord) {
		String token = UserInfoAction.checkLogin(userName, passWord).getUser().getToken();
		prefs().edit().putString("kkd_userToken", token).commit();
		return token;
	}

	static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("kkd_user", Context.MODE_PRIVATE);
	}
}
