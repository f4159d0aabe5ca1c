/*
 * Polls for the newest message and shows it as a notification. onCreate starts a background
 * looper, and each onStartCommand builds the shared notification and queues a runnable on that
 * looper. The runnable reposts itself every ten minutes. The last message id and type are kept in
 * the kkd_user preferences, and the stored id is passed to each request. onDestroy quits the
 * looper, which ends the loop.
 */
package com.melrolio.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.melrolio.activity.Message.MessageHelperActivity;
import com.melrolio.activity.R;
import com.melrolio.api.action.MessageAction;
import com.melrolio.api.response.MessageResponse;
import com.melrolio.network.NetworkConnect;

/**
 * 
 *@function :检查消息业务类
 *@description:每隔10分钟检查一下是否有新消息，并显示在通知栏中。点击后取消通知
 */
public class MessageService extends Service {

	private Intent messageIntent = null;
	private PendingIntent messagePendingIntent = null;
	private Notification messageNotification = null;
	private NotificationManager messageNotificationManager = null;
	/**
	 * Set in onCreate, which Android runs before onStartCommand and onDestroy, and both of those
	 * use it.
	 */
	private Handler handler = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// The check asks the network, so it runs on a thread of its own, not on the main thread.
		HandlerThread thread = new HandlerThread("MessageService");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	@Override
	public void onDestroy() {
		handler.getLooper().quit();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 检查消息并直接显示在通知栏上,点击后进入查看消息。
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Rebuilt on each start and shared with the runnable, which only fills in its text and tap
		// intent.
		messageNotification = new Notification();
		messageNotification.icon = R.drawable.kkd_logo;
		messageNotification.tickerText = "新消息";
		messageNotification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE;
		messageNotification.flags = Notification.FLAG_AUTO_CANCEL;
		messageNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Runnable runnable = new Runnable() {
			public void run() {

				if (NetworkConnect
						.isNetworkConnected(getApplicationContext())) {
					SharedPreferences preferences = MessageService.this
							.getSharedPreferences("kkd_user", Context.MODE_PRIVATE);
					try {
						// Falls back to 0 when no message id has been stored yet.
						int msgId = preferences.getInt("kkd_msgId", 0);
						MessageResponse res = MessageAction.getNewMsg(msgId);
						if (res.isState()) {

							if (res.getMsgInfo() != null) {
								String msgDes = res.getMsgInfo()
										.getMsgShowDes();
								// A 20-character text keeps its first 15 characters plus "...", 18
								// in all.
								if (msgDes.length() > 15) {
									msgDes = msgDes.substring(0, 15) + "...";
								}
								msgId = res.getMsgInfo().getMsgId();
								// Saving the new id means the next poll passes this message's id
								// instead of the previous one.
								preferences.edit().putInt("kkd_msgId", msgId).commit();
								preferences.edit()
										.putString("kkd_msgType",
												res.getMsgInfo().getMsgType().trim())
										.commit();

								messageIntent = new Intent(
										MessageService.this,
										MessageHelperActivity.class);

								messagePendingIntent = PendingIntent
										.getActivity(MessageService.this, 0,
												messageIntent, 0);

								messageNotification.setLatestEventInfo(
										MessageService.this, res.getMsgInfo()
												.getMsgShowTitle(), msgDes,
										messagePendingIntent);

								// The fixed id 0 makes a newer message replace the shown
								// notification rather than add another.
								messageNotificationManager.notify(0,
										messageNotification);
							}
						}

					} catch (Exception e) {
						// Request or parsing failures are only logged, and the loop is still
						// rescheduled below.
						e.printStackTrace();
					}

				}
				// This runs outside the connectivity check, so polling continues while offline.
				handler.postDelayed(this, 600000);

			}
		};

		// A later start replaces the loop that is running, so one check runs every 10 minutes.
		handler.removeCallbacksAndMessages(null);
		// The first check comes ten minutes after the start, not at once.
		handler.postDelayed(runnable, 600000);

		return super.onStartCommand(intent, flags, startId);
	}
}
