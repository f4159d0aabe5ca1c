/*
 * Follows the app from its launcher through the menu to the home page and the account screen. Each
 * test builds its first screen with Robolectric, clicks a control, and reads which screen was
 * started. Plain starts are read through Screens.next, and starts for a result through the
 * starting screen's shadow. The account test logs in through Screens.login, which stores the token
 * in the preferences that the account screen reads. It then checks that logout removes the token
 * again.
 */
package com.melrolio;

import static com.melrolio.Screens.next;
import static com.melrolio.Screens.text;
import static com.melrolio.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melrolio.activity.HomeMenu;
import com.melrolio.activity.HomePageActivity;
import com.melrolio.activity.MelroLioActivity;
import com.melrolio.activity.R;
import com.melrolio.activity.ShowAdvActivity;
import com.melrolio.activity.bid.BidAmountListActivity;
import com.melrolio.activity.bid.BidInfoActivity;
import com.melrolio.activity.bid.BidListViewActivity;
import com.melrolio.activity.bid.JieLiAmountListActivity;
import com.melrolio.activity.bid.SubBidActivity;
import com.melrolio.activity.user.AboutActivity;
import com.melrolio.activity.user.PutCashActivity;
import com.melrolio.activity.user.UserLoginActivity;
import com.melrolio.service.MessageService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void platform() throws Exception {
		Screens.startPlatform();
	}

	@Test
	public void launcherStartsTheMessageServiceAndOpensTheMenu() {
		// Building the launcher starts MessageService, opens the menu, and finishes the launcher.
		Activity launcher = Robolectric.buildActivity(MelroLioActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MessageService.class.getName(), service.getComponent().getClassName());
		HomeMenu menu = next(HomeMenu.class);
		assertTrue(launcher.isFinishing());
		assertEquals("首页", text(menu, R.id.radio_button0));
		assertEquals("我的", text(menu, R.id.radio_button2));
	}

	@Test
	public void homePageListsTheNewestBidsAndOpensAdvertsAndMoreBids() throws Exception {
		HomeMenu menu = Robolectric.buildActivity(HomeMenu.class).setup().get();
		menu.findViewById(R.id.radio_button0).performClick();
		HomePageActivity home = next(HomePageActivity.class);
		ListView bids = Screens.loadedList(home, R.id.hom_bidListView);
		// The home page lists four bids.
		assertEquals(4, bids.getAdapter().getCount());
		waitFor(() -> bids.getChildCount() > 0);
		ImageView avatar = (ImageView) bids.getChildAt(0).findViewById(R.id.bidimage);
		// The row's avatar starts as the 48-pixel placeholder and is replaced by a 40-pixel image
		// once it downloads.
		waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 40);
		// A fresh row from the adapter is used for the clicks, so they do not depend on which
		// children are laid out.
		View first = bids.getAdapter().getView(0, null, bids);
		assertEquals("店铺进货周转借款", text(first, R.id.bidtitle));
		assertEquals("车辆抵押接力借款", text(bids.getAdapter().getView(1, null, bids), R.id.bidtitle));
		first.findViewById(R.id.bidtitle).performClick();
		assertEquals("1007", next(BidInfoActivity.class).getIntent().getBundleExtra("bun1").getString("borrowId"));
		first.findViewById(R.id.bit_but_toubiao).performClick();
		// The bid button here uses a plain start, so the home screen's shadow reports it.
		assertEquals(SubBidActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		ViewFlipper adverts = (ViewFlipper) home.findViewById(R.id.vp);
		// The flipper holds one text view per advert, two in all, and tapping one opens that
		// advert's page in a WebView.
		assertEquals(2, adverts.getChildCount());
		assertEquals("接力标可随时撤资", ((TextView) adverts.getChildAt(1)).getText().toString());
		adverts.getChildAt(1).performClick();
		ShowAdvActivity advert = next(ShowAdvActivity.class);
		WebView page = (WebView) advert.findViewById(R.id.adv_context);
		assertEquals("http://www.loanportal.example/adv/2.html", shadowOf(page).getLastLoadedUrl());

		// The more button opens the full bid list.
		home.findViewById(R.id.home_bidMoreBut).performClick();
		next(BidListViewActivity.class);
	}

	@Test
	public void accountScreenLogsInFirstThenShowsTheUserAndOpensHisScreens() throws Exception {
		HomeMenu menu = Robolectric.buildActivity(HomeMenu.class).setup().get();
		menu.findViewById(R.id.radio_button2).performClick();
		AboutActivity about = next(AboutActivity.class);
		// With no token stored, the account screen starts login for a result and marks the request
		// with loginType "about".
		Intent login = shadowOf(about).getNextStartedActivityForResult().intent;
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("about", login.getStringExtra("loginType"));

		Screens.login();
		// The token is already stored, so handing back code 20 makes the account screen load the
		// user and the balances.
		shadowOf(about).receiveResult(login, 20, login);
		waitFor(() -> text(about, R.id.about_username).length() > 0);
		assertEquals("zhangsan", text(about, R.id.about_username));
		assertEquals("20500.00", text(about, R.id.about_zichanmoney_value));
		assertEquals("8000.00", text(about, R.id.about_keyongmoney_value));
		assertEquals("冻结金额：500.00", text(about, R.id.about_dongjiemoney));

		about.findViewById(R.id.about_but_bidamount).performClick();
		// Both list buttons pass the user name in the "bun1" bundle.
		assertEquals("zhangsan", next(BidAmountListActivity.class).getIntent().getBundleExtra("bun1").getString("userName"));
		about.findViewById(R.id.about_but_jieamount).performClick();
		assertEquals("zhangsan", next(JieLiAmountListActivity.class).getIntent().getBundleExtra("bun1").getString("userName"));
		about.findViewById(R.id.about_but_tx).performClick();
		// Withdrawal is started for a result, so only the account screen's shadow reports it.
		assertEquals(PutCashActivity.class.getName(),
				shadowOf(about).getNextStartedActivityForResult().intent.getComponent().getClassName());

		about.findViewById(R.id.about_but_loginout).performClick();
		// Logout removes the stored token, closes the account screen, and starts the menu again.
		assertFalse(Screens.prefs().contains("kkd_userToken"));
		assertTrue(about.isFinishing());
		assertEquals(HomeMenu.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}
}
