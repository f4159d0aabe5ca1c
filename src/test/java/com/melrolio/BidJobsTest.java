/*
 * Checks the bid screens against the platform server: the paged bid list, a bid's detail and
 * records, placing a bid, and login. The server starts once per class, and each test builds its
 * screens with Robolectric. Results arrive from background loads, so the tests poll through
 * Screens.waitFor, which runs the main looper between checks. The tests read the static lists
 * BidListViewActivity.bidList and SubBidListActivity.subBidList directly, and read the login token
 * from the "kkd_user" preferences. Screens started for a result are read from the starting
 * activity's shadow, and plain starts are read through Screens.next.
 */
package com.melrolio;

import static com.melrolio.Screens.loadedList;
import static com.melrolio.Screens.next;
import static com.melrolio.Screens.open;
import static com.melrolio.Screens.text;
import static com.melrolio.Screens.type;
import static com.melrolio.Screens.waitFor;
import static com.melrolio.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.melrolio.activity.R;
import com.melrolio.activity.bid.BidInfoActivity;
import com.melrolio.activity.bid.BidListViewActivity;
import com.melrolio.activity.bid.SubBidActivity;
import com.melrolio.activity.bid.SubBidListActivity;
import com.melrolio.activity.user.AboutActivity;
import com.melrolio.activity.user.LoanInfoActivity;
import com.melrolio.activity.user.UserLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BidJobsTest {

	/**
	 * Runs before any test in the class, because every screen below loads its data from this
	 * server.
	 */
	@BeforeClass
	public static void platform() throws Exception {
		Screens.startPlatform();
	}

	/** Pulls the list's top down by more than the refresh distance and lets go. */
	static void pullDown(ListView list) {
		// All three events share one down time, so the list reads them as a single gesture: a
		// touch at y 5, a drag to y 200 (195 pixels) and a release there.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 200, 0));
	}

	/** Lays the list out again while a load's result waits for the main thread, as a redraw may. */
	static void redrawBeforeTheLoadIsShown(ListView list) throws InterruptedException {
		// Running everything already posted first means the wait below only ends when the load
		// posts a new message to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		long end = System.currentTimeMillis() + 20000;
		// Polls every 10 ms until the main looper has a pending message, and gives up silently
		// after 20 seconds.
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// Growing the bottom by one pixel changes the bounds, so the list runs a real layout pass
		// while the load's result is still queued.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
	}

	@Test
	public void bidListPagesLoadsMoreAndRefreshes() throws Exception {
		BidListViewActivity screen = Robolectric.buildActivity(BidListViewActivity.class).setup().get();
		Button more = (Button) screen.findViewById(R.id.but_Load);
		ListView list = loadedList(screen, R.id.bidlist);
		// The first page holds three bids.
		assertEquals(3, BidListViewActivity.bidList.size());
		assertEquals(View.VISIBLE, more.getVisibility());
		View loading = screen.findViewById(R.id.progressBar1);
		// Each wait covers both the count and the hidden progress bar, so the next click follows a
		// load that has finished.
		more.performClick();
		waitFor(() -> BidListViewActivity.bidList.size() == 6 && loading.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitFor(() -> BidListViewActivity.bidList.size() == 7 && loading.getVisibility() == View.GONE);
		// The third page adds only one bid, bringing the total to 7, and after it the load-more
		// button is hidden.
		assertEquals(View.GONE, more.getVisibility());
		// The list runs newest first: the last entry is bid 1001 and the first is 1007.
		assertEquals("1001", BidListViewActivity.bidList.get(6).getBorrowId());

		// the newest bid came out after the list was loaded
		BidListViewActivity.bidList.remove(0);
		// Bid 1007 was removed from the front, so the refresh finds exactly one bid newer than the
		// top and puts it back at index 0.
		pullDown(list);
		waitForToast("有1条最新借款标");
		assertEquals("1007", BidListViewActivity.bidList.get(0).getBorrowId());
		assertEquals(7, BidListViewActivity.bidList.size());
		// The second pull finds nothing newer, so the size stays at 7.
		pullDown(list);
		waitForToast("没有最新借款标");
		assertEquals(7, BidListViewActivity.bidList.size());
	}

	@Test
	public void bidListRowsShowAvatarsAndOpenDetailAndBidding() throws Exception {
		BidListViewActivity screen = Robolectric.buildActivity(BidListViewActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.bidlist);
		// The row at child index 1 is bid 1007, the first bid, so at least two children must be
		// laid out.
		waitFor(() -> list.getChildCount() > 1);
		View row = list.getChildAt(1);
		assertEquals("店铺进货周转借款", text(row, R.id.bidtitle));
		assertEquals("年利率：", text(row, R.id.bidrates));
		ImageView avatar = (ImageView) row.findViewById(R.id.bidimage);
		// the stand-in's avatars are 40 pixels wide, the placeholder 48
		waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 40);

		// The title opens the detail with a plain start, which Screens.next reads. The bid button
		// starts the bidding screen for a result, which only the screen's own shadow reports.
		row.findViewById(R.id.bidtitle).performClick();
		assertEquals("1007", next(BidInfoActivity.class).getIntent().getBundleExtra("bun1").getString("borrowId"));
		row.findViewById(R.id.bit_but_toubiao).performClick();
		Intent bid = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(SubBidActivity.class.getName(), bid.getComponent().getClassName());
		assertEquals("1007", bid.getBundleExtra("bun1").getString("borrowId"));
	}

	@Test
	public void bidDetailShowsEveryFieldAndOpensItsScreens() throws Exception {
		// open wraps borrowId in a bundle named "bun1", which is where the screens read it.
		BidInfoActivity detail = open(BidInfoActivity.class, "bun1", "borrowId", "1007");
		// The detail fills in after its load, so the borrower's name appearing marks the load as
		// done.
		waitFor(() -> text(detail, R.id.bidinfo_text_jiekuan).length() > 0);
		assertEquals("lisi", text(detail, R.id.bidinfo_text_jiekuan));
		assertEquals(R.drawable.a, shadowOf(((ImageView) detail.findViewById(R.id.bidinfo_xinyongimg)).getDrawable()).getCreatedFromResId());
		assertEquals("20000.00", text(detail, R.id.bidinfo_text_jiekuanmoney));
		assertEquals("14.50%", text(detail, R.id.bidinfo_text_rabites));
		assertEquals("年利率：", text(detail, R.id.bidinfo_text_rabitesbs));
		assertEquals("3个月", text(detail, R.id.bidinfo_text_jiekuanqixian));
		assertEquals("按月等额", text(detail, R.id.bidinfo_text_huankuant));
		// This percentage agrees with the amounts shown: 20000.00 borrowed with 12000.00 left
		// means 8000 / 20000 = 40.0% has been bid.
		assertEquals("40.0%", text(detail, R.id.bidinfo_jindusize));
		assertEquals("剩余金额：12000.00", text(detail, R.id.bidinfo_symoney));
		assertEquals("最低投标额：50.00", text(detail, R.id.bidinfo_jexz));
		assertEquals("最高投标额：10000.00", text(detail, R.id.bidinfo_maxMoney));
		assertEquals("截止时间：2013-06-30 18:00", text(detail, R.id.bidinfo_sysj));
		assertEquals("投标总数：10", text(detail, R.id.bidinfo_counts));
		assertEquals("借款用于店铺进货，每月按时还款。\n\n担保：有", text(detail, R.id.bidinfo_context));
		// type flags 1,0,0,0,1,1,1
		int[] flags = { R.id.bidinfo_bidtype_dan, R.id.bidinfo_bidtype_ya, R.id.bidinfo_bidtype_jie,
				R.id.bidinfo_bidtype_jing, R.id.bidinfo_bidtype_xi, R.id.bidinfo_bidtype_ren, R.id.bidinfo_bidtype_jian };
		// Matched index by index with flags: a flag of 1 leaves its badge VISIBLE, and a flag of 0
		// makes it GONE.
		int[] shown = { View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE };
		for (int i = 0; i < flags.length; i++) {
			assertEquals(shown[i], detail.findViewById(flags[i]).getVisibility());
		}
		Button toubiao = (Button) detail.findViewById(R.id.bidinfo_but_toubiao);
		assertEquals("投标", toubiao.getText().toString());
		assertEquals(R.drawable.toub_syan, shadowOf(toubiao.getBackground()).getCreatedFromResId());

		// The bid button starts its screen for a result, while the records button below uses a
		// plain start.
		toubiao.performClick();
		assertEquals("1007", shadowOf(detail).getNextStartedActivityForResult().intent.getBundleExtra("bun1").getString("borrowId"));
		detail.findViewById(R.id.bidinfo_but_tb).performClick();
		assertEquals("1007", next(SubBidListActivity.class).getIntent().getBundleExtra("bun1").getString("borrowId"));
		detail.findViewById(R.id.bidinfo_loanbut).performClick();
		LoanInfoActivity borrower = next(LoanInfoActivity.class);
		// The borrower screen loads on its own, so the test waits for the user name before
		// checking the fields.
		waitFor(() -> text(borrower, R.id.loaninfo_username).length() > 0);
		assertEquals("用户名：lisi", text(borrower, R.id.loaninfo_username));
		assertEquals("婚姻状况：已婚", text(borrower, R.id.loaninfo_mar));
		assertEquals("现住址：浙江省杭州市西湖区", text(borrower, R.id.loaninfo_addr));
	}

	@Test
	public void aBidThatIsNotOpenShowsItsStatusAndCannotBeTapped() throws Exception {
		// Bid 1004 is fully bid, which the 100.0% progress below confirms.
		BidInfoActivity detail = open(BidInfoActivity.class, "bun1", "borrowId", "1004");
		waitFor(() -> text(detail, R.id.bidinfo_text_jiekuan).length() > 0);
		Button toubiao = (Button) detail.findViewById(R.id.bidinfo_but_toubiao);
		assertEquals("已满标", toubiao.getText().toString());
		// The button shows the bid's status instead of the bid label, and it is no longer
		// clickable.
		assertFalse(toubiao.isClickable());
		assertEquals(R.drawable.bidfs, shadowOf(toubiao.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.aa, shadowOf(((ImageView) detail.findViewById(R.id.bidinfo_xinyongimg)).getDrawable()).getCreatedFromResId());
		assertEquals("100.0%", text(detail, R.id.bidinfo_jindusize));
	}

	@Test
	public void bidRecordsPageAndRefresh() throws Exception {
		SubBidListActivity records = open(SubBidListActivity.class, "bun1", "borrowId", "1007");
		ListView list = loadedList(records, R.id.subbidlist);
		// The first page of records for bid 1007 holds eight entries.
		assertEquals(8, SubBidListActivity.subBidList.size());
		assertEquals("wangwu", SubBidListActivity.subBidList.get(0).getUserName());
		records.findViewById(R.id.but_Load).performClick();
		// The extra layout must not lose the load: the list still reaches 10 records and the
		// button hides.
		redrawBeforeTheLoadIsShown(list);
		waitFor(() -> records.findViewById(R.id.but_Load).getVisibility() == View.GONE);
		assertEquals(10, SubBidListActivity.subBidList.size());
		pullDown(list);
		// Nothing is newer than the top record, so the pull only shows a toast.
		waitForToast("没有最新投标");
	}

	@Test
	public void placingABidLogsInFirstChecksTheAmountAndRecordsTheBid() throws Exception {
		// No token is stored yet, so the bidding screen sends the user to login for a result
		// first.
		SubBidActivity bidding = open(SubBidActivity.class, "bun1", "borrowId", "1002");
		Intent loginIntent = shadowOf(bidding).getNextStartedActivityForResult().intent;
		// The login screen is built from the exact intent the bidding screen sent, so that intent
		// can be returned to it below.
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, loginIntent).setup().get();
		type(login, R.id.login_edit_account, "zhangsan");
		type(login, R.id.login_edit_pwd, "123456");
		login.findViewById(R.id.login_btn_login).performClick();
		waitFor(login::isFinishing);
		// Result code 20 marks a successful login, and the bidding screen checks for that code.
		assertEquals(20, shadowOf(login).getResultCode());

		// Handing the login result back makes the bidding screen load the bid and the balance, and
		// only then is the submit button shown.
		shadowOf(bidding).receiveResult(loginIntent, 20, loginIntent);
		View submit = bidding.findViewById(R.id.subbid_but);
		waitFor(() -> submit.getVisibility() == View.VISIBLE);
		assertEquals("剩余金额：6000.00", text(bidding, R.id.subbid_manbiao));
		assertEquals("我的余额：20500.00", text(bidding, R.id.subbid_amountky));

		type(bidding, R.id.subbid_edit_money, "abc");
		submit.performClick();
		// A non-numeric amount is rejected before any request, so the toast is already there
		// without waiting and submit stays visible.
		assertEquals("金额格式不正确！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, submit.getVisibility());

		// within the maximum and the balance, over what the bid still needs
		type(bidding, R.id.subbid_edit_money, "7000");
		// 7000 is more than the 6000.00 still open on bid 1002, so the server refuses it and the
		// screen stays open.
		submit.performClick();
		waitForToast("投标金额超过剩余金额");
		assertFalse(bidding.isFinishing());

		type(bidding, R.id.subbid_edit_money, "100");
		submit.performClick();
		// After an accepted bid the screen closes with result code 20, and the success toast
		// follows.
		waitFor(bidding::isFinishing);
		assertEquals(20, shadowOf(bidding).getResultCode());
		waitForToast("投标成功!");

		SubBidListActivity records = open(SubBidListActivity.class, "bun1", "borrowId", "1002");
		loadedList(records, R.id.subbidlist);
		assertEquals(1, SubBidListActivity.subBidList.size());
		assertEquals("zhangsan", SubBidListActivity.subBidList.get(0).getUserName());
		// The records now hold a single entry, the seeded user's bid of 100.00.
		assertEquals("100.00", SubBidListActivity.subBidList.get(0).getBidMoney());
		BidInfoActivity detail = open(BidInfoActivity.class, "bun1", "borrowId", "1002");
		waitFor(() -> text(detail, R.id.bidinfo_symoney).length() > 0);
		// The open amount drops from 6000.00 to 5900.00 after the 100 bid, and the bid count
		// becomes 1.
		assertEquals("剩余金额：5900.00", text(detail, R.id.bidinfo_symoney));
		assertEquals("投标总数：1", text(detail, R.id.bidinfo_counts));

		// the bid is frozen out of the usable balance, not taken from the total
		AboutActivity account = Robolectric.buildActivity(AboutActivity.class).setup().get();
		waitFor(() -> AccountJobsTest.done(account, R.id.about_ProgressBar));
		// The total stays at the 20500.00 the bidding screen showed as the balance before the bid.
		assertEquals("20500.00", text(account, R.id.about_zichanmoney_value));
		assertEquals("7900.00", text(account, R.id.about_keyongmoney_value));
		assertEquals("冻结金额：600.00", text(account, R.id.about_dongjiemoney));
	}

	@Test
	public void loginKeepsTheTokenOrShowsTheServersError() throws Exception {
		// With no result-type extra, the login screen is checked on its own.
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		assertEquals("用户登录", text(login, R.id.inhead_title));
		type(login, R.id.login_edit_account, "zhangsan");
		type(login, R.id.login_edit_pwd, "wrong");
		login.findViewById(R.id.login_btn_login).performClick();
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		// A failed login leaves the screen open and stores no token.
		assertFalse(Screens.prefs().contains("kkd_userToken"));

		type(login, R.id.login_edit_pwd, "123456");
		login.findViewById(R.id.login_btn_login).performClick();
		waitFor(login::isFinishing);
		assertEquals(20, shadowOf(login).getResultCode());
		// A successful login closes the screen with code 20 and stores a non-empty token under
		// "kkd_userToken".
		assertTrue(Screens.prefs().getString("kkd_userToken", "").length() > 0);
	}
}
