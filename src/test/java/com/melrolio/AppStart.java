/*
 * Launches the app from its launcher activity and follows it to the first screens, printing what
 * they show instead of asserting on it. The run starts the platform server, builds the launcher
 * with a MAIN intent, and picks up the menu it starts. A tap on the first tab leads to the home
 * page, whose list is read once its first load has set an adapter.
 */
package com.melrolio;

import static com.melrolio.Screens.text;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melrolio.activity.HomeMenu;
import com.melrolio.activity.HomePageActivity;
import com.melrolio.activity.MelroLioActivity;
import com.melrolio.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): the stand-in server from stubs/, then the launcher under Robolectric,
 * the app's host here, followed to the menu and the home page, whose bids and adverts it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Screens.startPlatform();
		// setup() drives the launcher through create, start and resume, so the menu it starts is
		// already queued for Screens.next.
		Robolectric.buildActivity(MelroLioActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		HomeMenu menu = Screens.next(HomeMenu.class);
		System.out.println("主菜单: " + text(menu, R.id.radio_button0) + " | " + text(menu, R.id.radio_button2));
		menu.findViewById(R.id.radio_button0).performClick();
		HomePageActivity home = Screens.next(HomePageActivity.class);
		// The bid list loads in the background, so its adapter is null until that load ends;
		// loadedList waits for it.
		ListView bids = Screens.loadedList(home, R.id.hom_bidListView);
		ViewFlipper adverts = (ViewFlipper) home.findViewById(R.id.vp);
		System.out.println("首页广告:");
		for (int i = 0; i < adverts.getChildCount(); i++) {
			System.out.println("  " + ((TextView) adverts.getChildAt(i)).getText());
		}
		System.out.println("最新借款标:");
		ListAdapter adapter = bids.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each getView call with a null convertView builds a fresh row, so the title and the
			// amount come from two separate rows for the same position.
			System.out.println("  " + text(adapter.getView(i, null, bids), R.id.bidtitle) + "  "
					+ text(adapter.getView(i, null, bids), R.id.bidmoney));
		}
	}
}
