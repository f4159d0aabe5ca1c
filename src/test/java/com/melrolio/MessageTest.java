/*
 * Checks the message service and the screens its notifications open, along with API calls made
 * with no screen. A started MessageService checks the platform on its own looper after ten
 * simulated minutes. A new message becomes a notification, and its id and type are kept in the
 * "kkd_user" preferences. Tapping the notification goes through MessageHelperActivity, which opens
 * the message or the launcher depending on the kept type. Other tests cover a boot broadcast
 * starting the service, a start and a destroy changing how many checks run, and direct calls to
 * the API actions.
 */
package com.melrolio;

import static com.melrolio.Screens.next;
import static com.melrolio.Screens.text;
import static com.melrolio.Screens.waitFor;
import static com.melrolio.Screens.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.melrolio.activity.MelroLioActivity;
import com.melrolio.activity.Message.MessageActivity;
import com.melrolio.activity.Message.MessageHelperActivity;
import com.melrolio.activity.R;
import com.melrolio.api.action.ApkVersionAction;
import com.melrolio.api.action.ImageAction;
import com.melrolio.api.action.UserInfoAction;
import com.melrolio.api.response.TelVercodeResponse;
import com.melrolio.api.response.VersionResponse;
import com.melrolio.service.MessageService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	@BeforeClass
	public static void platform() throws Exception {
		Screens.startPlatform();
	}

	/** Ten minutes pass with the main thread running nothing; the service checks on its own thread. */
	static List<Notification> afterTenMinutes() {
		// Moving the clock forward makes the service's delayed check due. Only loopers other than
		// the main one are idled, so no screen work runs.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper()) {
				shadowOf(looper).idle();
			}
		}
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The list holds every notification the manager holds, not just those from this call.
		return shadowOf(manager).getAllNotifications();
	}

	static Intent tap(Notification notification) {
		// A tap sends the intent saved inside the notification's PendingIntent, so this returns
		// that intent for the test to start by hand.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void aNewMessageBecomesANotificationWhoseTapShowsIt() throws Exception {
		// The start has flags 0 and start id 1.
		Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		List<Notification> shown = afterTenMinutes();
		assertEquals(1, shown.size());
		Notification notification = shown.get(0);
		assertEquals("平台公告", shadowOf(notification).getContentTitle().toString());
		assertEquals("五月收益已全部到账，请登录账户...", shadowOf(notification).getContentText().toString());
		// The id of the message just shown is kept, so the next check only asks for newer ones.
		assertEquals(1, Screens.prefs().getInt("kkd_msgId", 0));

		Robolectric.buildActivity(MessageHelperActivity.class, tap(notification)).setup();
		MessageActivity message = next(MessageActivity.class);
		waitFor(() -> text(message, R.id.message_title).length() > 0);
		assertEquals("平台公告", text(message, R.id.message_title));
		WebView content = (WebView) message.findViewById(R.id.message_context);
		// The message body is loaded into the WebView as HTML data, unchanged.
		assertEquals("<p>五月收益已<b>全部到账</b>，请查收。</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void aBidMessageOpensTheAppAndNoNewMessageNotifiesNothing() throws Exception {
		Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		// The first check shows message 1, and the second shows message 2, which has type bid.
		afterTenMinutes();
		List<Notification> shown = afterTenMinutes();
		assertEquals("新标上线", shadowOf(shown.get(0)).getContentTitle().toString());
		assertEquals("bid", Screens.prefs().getString("kkd_msgType", ""));
		Robolectric.buildActivity(MessageHelperActivity.class, tap(shown.get(0))).setup();
		// For a bid message the helper opens the launcher instead of the message screen.
		next(MelroLioActivity.class);

		shown = afterTenMinutes();
		// After a third check the manager still holds one notification, the bid notice, and the
		// kept id stays at 2.
		assertEquals(1, shown.size());
		assertEquals("新标上线", shadowOf(shown.get(0)).getContentTitle().toString());
		assertEquals(2, Screens.prefs().getInt("kkd_msgId", 0));
	}

	@Test
	public void aSecondStartKeepsOneCheckAndNoCheckOutlivesTheService() {
		ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create()
				.startCommand(0, 1).startCommand(0, 2);
		// Two starts still give only one check per ten minutes: the id reaches 1, not the 2 that
		// two checks would reach.
		afterTenMinutes();
		assertEquals(1, Screens.prefs().getInt("kkd_msgId", 0));
		service.destroy();
		afterTenMinutes();
		// Once the service is destroyed, ten more minutes pass with no check, so the id stays at
		// 1.
		assertEquals(1, Screens.prefs().getInt("kkd_msgId", 0));
	}

	@Test
	public void aMessageThatIsGoneShowsTheServersErrorAndCloses() throws Exception {
		// Presets message id 9 with type msg, so MessageActivity asks the server for a message it
		// does not have.
		Screens.prefs().edit().putInt("kkd_msgId", 9).putString("kkd_msgType", "msg").commit();
		MessageActivity message = Robolectric.buildActivity(MessageActivity.class).setup().get();
		waitFor(message::isFinishing);
		waitForToast("消息不存在");
	}

	@Test
	public void bootStartsTheMessageService() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast reaches its receiver only once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MessageService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void publicCallsNoScreenMakesReturnThePlatformsData() throws Exception {
		// Screens.login stores a fresh token and passes it to the verification-code call.
		TelVercodeResponse code = UserInfoAction.getTelVerCode(Screens.login(), "putcash");
		assertTrue(code.isState());
		assertEquals("13800138000", code.getTelNo());
		assertEquals("验证码已发送至13800138000", code.getDes());
		assertEquals("<p>本平台为个人之间的小额借贷提供信息服务。</p>", UserInfoAction.getAboutUs().getContent());
		VersionResponse version = ApkVersionAction.getVersionName();
		assertEquals("1.1", version.getVersionName());
		assertEquals("http://www.loanportal.example/getapk.aspx", version.getVersionUrl());

		ProgressDialog progress = new ProgressDialog(RuntimeEnvironment.getApplication());
		// The download sets the dialog's maximum to the file's length, and its progress ends at
		// that same value.
		File apk = ApkVersionAction.getApk(progress);
		byte[] served = Files.readAllBytes(new File("stubs/files/melrolio.apk").toPath());
		assertEquals("melrolio.apk", apk.getName());
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		assertEquals(served.length, progress.getMax());
		assertEquals(served.length, progress.getProgress());

		// The logo decodes to a bitmap 160 pixels wide.
		assertEquals(160, ImageAction.getImgByShopLogo("upload/adv/1.png").getWidth());
	}
}
