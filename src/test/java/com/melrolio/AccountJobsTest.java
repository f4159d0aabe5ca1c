/*
 * Robolectric tests that drive the account screens end to end: the receipt and relay lists with
 * their detail, advance and revoke screens, withdrawal, entry without a login, and the exit
 * dialog. A platform starts once per class, and every test logs in through Screens first. Children
 * opened for a result are launched with nextForResult and fed back with returnTo, so a test checks
 * both the child's result code and the caller's reload. Data arrives from background tasks, so
 * checks poll with waitFor.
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melrolio.activity.R;
import com.melrolio.activity.bid.AdvanceActivity;
import com.melrolio.activity.bid.BidAmountInfoActivity;
import com.melrolio.activity.bid.BidAmountListActivity;
import com.melrolio.activity.bid.BidInfoActivity;
import com.melrolio.activity.bid.JieLiAmountListActivity;
import com.melrolio.activity.bid.RevokeBidActivity;
import com.melrolio.activity.user.AboutActivity;
import com.melrolio.activity.user.LoanInfoActivity;
import com.melrolio.activity.user.PutCashActivity;
import com.melrolio.activity.user.UserLoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@BeforeClass
	public static void platform() throws Exception {
		// Runs once for the class, before any test's logIn.
		Screens.startPlatform();
	}

	@Before
	public void logIn() {
		// Each test starts from this login; tests that need another user or no token change that
		// in their own body.
		Screens.login();
	}

	/** Opens the screen the given one started for a result, and hands it that intent. */
	static <T extends Activity> T nextForResult(Activity from, Class<T> screen) {
		// a plain startActivity is recorded here too, with request code -1: no result comes back
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		// The assertion rejects a plain startActivity, so this helper only accepts children whose
		// result reaches their caller.
		assertTrue(started.requestCode >= 0);
		Intent intent = started.intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume, so the child's onCreate, and any load it starts,
		// has run before it is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void returnTo(Activity caller, Activity child) {
		// The child's own intent identifies the request, and its recorded result code goes to the
		// caller's onActivityResult. The data is null, so callers may rely only on the code.
		shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), null);
	}

	static boolean done(Activity screen, int progressBar) {
		// A load counts as finished once its progress bar is GONE, which onPostExecute sets on
		// success and on failure.
		return screen.findViewById(progressBar).getVisibility() == View.GONE;
	}

	@Test
	public void receiptsPageRefreshAndOpenTheirDetail() throws Exception {
		BidAmountListActivity receipts = open(BidAmountListActivity.class, "bun1", "userName", "zhangsan");
		ListView list = loadedList(receipts, R.id.bidamountlist);
		// The first page holds 8 records; Load More brings the total to 10 and then hides itself,
		// so the second page held 2.
		assertEquals(8, BidAmountListActivity.bidAmountList.size());
		receipts.findViewById(R.id.but_Load).performClick();
		waitFor(() -> receipts.findViewById(R.id.but_Load).getVisibility() == View.GONE);
		assertEquals(10, BidAmountListActivity.bidAmountList.size());
		BidJobsTest.pullDown(list);
		// Pulling a list that is already current answers with a toast instead of new rows.
		waitForToast("没有最新流水");

		ListAdapter rows = list.getAdapter();
		// Position 2 is the second record, because position 0 is the list header.
		View second = rows.getView(2, null, list);
		assertEquals("2013-05-24", text(second, R.id.amount_date));
		second.findViewById(R.id.bidamount_info).performClick();
		// The row passes its record id and the user name to the detail screen under
		// "BidAmountInfo".
		Bundle asked = shadowOf(receipts).getNextStartedActivityForResult().intent.getBundleExtra("BidAmountInfo");
		assertEquals(109, asked.getInt("Id"));
		assertEquals("zhangsan", asked.getString("UserName"));
	}

	@Test
	public void receiptDetailAppliesForAnAdvanceAndReloadsWithoutTheButton() throws Exception {
		BidAmountListActivity receipts = open(BidAmountListActivity.class, "bun1", "userName", "zhangsan");
		ListView list = loadedList(receipts, R.id.bidamountlist);
		list.getAdapter().getView(1, null, list).findViewById(R.id.bidamount_info).performClick();
		BidAmountInfoActivity receipt = nextForResult(receipts, BidAmountInfoActivity.class);
		// before the record has come there is no bid for its details to open
		shadowOf(receipt).clearNextStartedActivities();
		receipt.findViewById(R.id.btnBidAmountBorrowDetails).performClick();
		assertNull(shadowOf(receipt).getNextStartedActivity());
		waitFor(() -> done(receipt, R.id.bidamountinfo_ProgressBar));
		assertEquals("2013-05-25", text(receipt, R.id.bidamount_time));
		assertEquals("350.00元", text(receipt, R.id.bidamount_money));
		assertEquals("2/6", text(receipt, R.id.bidamount_dateline));
		assertEquals("逾期", text(receipt, R.id.bidamount_status));
		// An overdue receipt shows the advance button.
		assertEquals(View.VISIBLE, receipt.findViewById(R.id.btnBidAmountApply).getVisibility());

		receipt.findViewById(R.id.btnBidAmountApply).performClick();
		AdvanceActivity advance = nextForResult(receipt, AdvanceActivity.class);
		View advanceButton = advance.findViewById(R.id.btn_advance);
		waitFor(() -> advanceButton.getVisibility() == View.VISIBLE);
		assertEquals("zhangsan", text(advance, R.id.advance_username));
		assertEquals("是", text(advance, R.id.advance_isvip));
		assertEquals("700.00元", text(advance, R.id.advance_money));
		advanceButton.performClick();
		waitFor(advance::isFinishing);
		// 20 is the same reload code AboutActivity checks in onActivityResult.
		assertEquals(20, shadowOf(advance).getResultCode());

		returnTo(receipt, advance);
		waitFor(() -> "已垫付".equals(text(receipt, R.id.bidamount_status)));
		// After the reload the apply button is INVISIBLE, so it keeps its space in the layout.
		assertEquals(View.INVISIBLE, receipt.findViewById(R.id.btnBidAmountApply).getVisibility());
		receipt.findViewById(R.id.btnBidAmountBorrowDetails).performClick();
		// The borrow id is known only after the record has loaded, which is why the earlier click
		// opened nothing.
		assertEquals("1003", next(BidInfoActivity.class).getIntent().getBundleExtra("bun1").getString("borrowId"));

		// a single-month receipt ("1/1") asks for 0 months, which is one month's amount
		Bundle single = new Bundle();
		single.putString("BorrowId", "1004");
		single.putString("Month", "1/1");
		single.putString("Username", "zhangsan");
		AdvanceActivity oneMonth = Robolectric.buildActivity(AdvanceActivity.class,
				new Intent().putExtra("AdvanceInfo", single)).setup().get();
		waitFor(() -> oneMonth.findViewById(R.id.btn_advance).getVisibility() == View.VISIBLE);
		assertEquals("500.00元", text(oneMonth, R.id.advance_money));
	}

	@Test
	public void receiptDetailWithoutALoginOpensLoginAndRequestsNothing() {
		// Without a token the detail screen hands off to login and finishes inside onCreate.
		Screens.prefs().edit().remove("kkd_userToken").commit();
		Bundle bundle = new Bundle();
		bundle.putInt("Id", 110);
		bundle.putString("UserName", "zhangsan");
		BidAmountInfoActivity receipt = Robolectric.buildActivity(BidAmountInfoActivity.class,
				new Intent().putExtra("BidAmountInfo", bundle)).setup().get();
		assertTrue(receipt.isFinishing());
		assertEquals(UserLoginActivity.class.getName(), shadowOf(receipt).getNextStartedActivity().getComponent().getClassName());
		// A progress bar that never became VISIBLE shows no request was started.
		assertNotEquals(View.VISIBLE, receipt.findViewById(R.id.bidamountinfo_ProgressBar).getVisibility());
	}

	@Test
	public void relayInvestmentsAreRevokedInPartOrWholeAndTheListAndAccountReload() throws Exception {
		AboutActivity account = Robolectric.buildActivity(AboutActivity.class).setup().get();
		waitFor(() -> done(account, R.id.about_ProgressBar));
		String total = text(account, R.id.about_zichanmoney_value);
		// Parsed as a double so the final check can add the revoked amounts and format the sum to
		// two decimals.
		double usable = Double.parseDouble(text(account, R.id.about_keyongmoney_value));
		account.findViewById(R.id.about_but_jieamount).performClick();
		JieLiAmountListActivity relays = nextForResult(account, JieLiAmountListActivity.class);
		ListView list = loadedList(relays, R.id.jieliamountlistview);
		assertEquals(8, JieLiAmountListActivity.jieLiAmountList.size());
		relays.findViewById(R.id.but_Load).performClick();
		waitFor(() -> relays.findViewById(R.id.but_Load).getVisibility() == View.GONE);
		// 8 rows on the first page plus 1 from Load More.
		assertEquals(9, JieLiAmountListActivity.jieLiAmountList.size());

		// relay type 3: part of the investment, the amount typed
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("撤资", text(first, R.id.jlamount_cz));
		first.findViewById(R.id.jlamount_cz).performClick();
		RevokeBidActivity part = nextForResult(relays, RevokeBidActivity.class);
		waitFor(() -> part.findViewById(R.id.rebokebid_but).getVisibility() == View.VISIBLE);
		assertEquals("zhaoliu", text(part, R.id.bidinfo_text_jiekuan));
		assertEquals("可撤资金额：1000.00元", text(part, R.id.disinvestment_description_text_view));
		assertEquals(View.VISIBLE, part.findViewById(R.id.rebokebid_edit_money).getVisibility());
		// Zero is rejected with a toast before any request is sent.
		type(part, R.id.rebokebid_edit_money, "0");
		part.findViewById(R.id.rebokebid_but).performClick();
		assertEquals("金额格式不正确！", ShadowToast.getTextOfLatestToast());
		type(part, R.id.rebokebid_edit_money, "100");
		part.findViewById(R.id.rebokebid_but).performClick();
		waitFor(part::isFinishing);
		assertEquals(20, shadowOf(part).getResultCode());
		waitForToast("撤资成功!");

		returnTo(relays, part);
		waitFor(() -> done(relays, R.id.jieliamountlist_ProgressBar));
		// The reload replaces the 9 loaded rows with a fresh first page of 8; record 209 keeps its
		// place with 900.00 left after 100 of 1000.00 was revoked.
		assertEquals(8, JieLiAmountListActivity.jieLiAmountList.size());
		assertEquals("209", JieLiAmountListActivity.jieLiAmountList.get(0).getJlId());
		assertEquals("900.00", JieLiAmountListActivity.jieLiAmountList.get(0).getJlMoney());

		// relay type 2: the whole investment, no amount
		list.getAdapter().getView(2, null, list).findViewById(R.id.jlamount_cz).performClick();
		RevokeBidActivity whole = nextForResult(relays, RevokeBidActivity.class);
		waitFor(() -> whole.findViewById(R.id.rebokebid_but).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, whole.findViewById(R.id.rebokebid_edit_money).getVisibility());
		whole.findViewById(R.id.rebokebid_but).performClick();
		waitFor(whole::isFinishing);
		returnTo(relays, whole);
		// Waits until the revoked record 208 has left position 1, where 207 moves up.
		waitFor(() -> done(relays, R.id.jieliamountlist_ProgressBar)
				&& !"208".equals(JieLiAmountListActivity.jieLiAmountList.get(1).getJlId()));
		assertEquals("207", JieLiAmountListActivity.jieLiAmountList.get(1).getJlId());

		// back on the account, the 100 and 950 taken back are usable again and the total stays
		relays.findViewById(R.id.inhead_but_back).performClick();
		returnTo(account, relays);
		// %.2f matches the two-decimal text the screen shows; for example, usable 2000.5 plus 1050
		// must read "3050.50".
		waitFor(() -> String.format("%.2f", usable + 1050).equals(text(account, R.id.about_keyongmoney_value)));
		assertEquals(total, text(account, R.id.about_zichanmoney_value));
	}

	@Test
	public void withdrawalChecksTheInputAndLowersTheBalanceTheAccountShows() throws Exception {
		PutCashActivity refused = Robolectric.buildActivity(PutCashActivity.class).setup().get();
		View submit = refused.findViewById(R.id.putcash_but);
		waitFor(() -> submit.getVisibility() == View.VISIBLE);
		assertEquals("6222020200112345678", text(refused, R.id.putcash_txamountno));
		assertEquals("张三", text(refused, R.id.putcash_txamountname));
		double balance = Double.parseDouble(text(refused, R.id.putcash_txkymoney));
		// Each row is an amount, a trade password and the expected toast. balance + 0.01 is the
		// smallest amount above the balance, so it has to fail on funds.
		String[][] refusals = { { "abc", "888888", "金额格式不正确" }, { "5", "888888", "最低提现金额为10元" },
				{ String.valueOf(balance + 0.01), "888888", "余额不足" }, { "100", "", "交易密码不能为空" } };
		for (String[] refusal : refusals) {
			type(refused, R.id.putcash_edit_money, refusal[0]);
			type(refused, R.id.putcash_edit_paypass, refusal[1]);
			submit.performClick();
			waitForToast(refusal[2]);
		}
		type(refused, R.id.putcash_edit_money, "100");
		type(refused, R.id.putcash_edit_paypass, "123");
		submit.performClick();
		waitFor(refused::isFinishing);
		// A wrong password finishes with 21 instead of 20, so a caller would not reload.
		assertEquals(21, shadowOf(refused).getResultCode());
		waitForToast("交易密码错误");

		AboutActivity account = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The refused attempts left the balance unchanged.
		waitFor(() -> String.format("%.2f", balance).equals(text(account, R.id.about_keyongmoney_value)));
		account.findViewById(R.id.about_but_tx).performClick();
		PutCashActivity withdrawal = nextForResult(account, PutCashActivity.class);
		waitFor(() -> withdrawal.findViewById(R.id.putcash_but).getVisibility() == View.VISIBLE);
		type(withdrawal, R.id.putcash_edit_money, "100");
		type(withdrawal, R.id.putcash_edit_paypass, "888888");
		withdrawal.findViewById(R.id.putcash_but).performClick();
		waitFor(withdrawal::isFinishing);
		assertEquals(20, shadowOf(withdrawal).getResultCode());
		returnTo(account, withdrawal);
		// Only the 100 withdrawn is taken off; for example, balance 5000 must read "4900.00".
		waitFor(() -> String.format("%.2f", balance - 100).equals(text(account, R.id.about_keyongmoney_value)));
	}

	@Test
	public void aUserWhoMayNotWithdrawIsToldTheServersReason() throws Exception {
		// Logs in as a user the server does not allow to withdraw.
		Screens.login("lisi", "abcdef");
		PutCashActivity withdrawal = Robolectric.buildActivity(PutCashActivity.class).setup().get();
		waitForToast("银行卡尚未通过审核，暂不能提现");
		assertTrue(withdrawal.isFinishing());
		assertNotEquals(View.VISIBLE, withdrawal.findViewById(R.id.putcash_but).getVisibility());
	}

	@Test
	public void exitAsksFirstThenClosesEveryScreen() {
		LoanInfoActivity borrower = open(LoanInfoActivity.class, "bun1", "userName", "lisi");
		BidInfoActivity bid = open(BidInfoActivity.class, "bun1", "borrowId", "1007");
		bid.findViewById(R.id.inhead_but_exit).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要退出吗？", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dismissal and any finish calls run before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Cancelling leaves every registered screen open.
		assertFalse(borrower.isFinishing() || bid.isFinishing());

		bid.findViewById(R.id.inhead_but_exit).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming finishes both screens, including the one opened first, because both
		// registered with ExitApplication.
		assertTrue(borrower.isFinishing() && bid.isFinishing());
	}
}
