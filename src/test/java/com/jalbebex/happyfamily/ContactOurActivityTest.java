/*
 * Robolectric tests of ContactOurActivity, built with the same extras and a varying "op". They
 * check the URL and title each op loads, which of share and clock show, and the share text. They
 * check that op 2 schedules a repeating alarm to AlarmReceiver and that its clock dialog saves a
 * reminder's three entries. They fire that alarm to see past reminders notified once and future
 * ones kept. The last test covers the load error page and the back button.
 */
package com.jalbebex.happyfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalbebex.happyfamily.util.UrlManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ContactOurActivityTest {

	private Application app;
	private SharedPreferences alarms;

	/**
	 * Runs before each test, so every activity built later sees this shop address.
	 */
	@Before
	public void pointAtShop() throws Exception {
		Shop.pointAt("http://127.0.0.1:1");
		app = RuntimeEnvironment.getApplication();
		// The same preference file AlarmReceiver reads, so tests can seed reminders and inspect
		// what was saved.
		alarms = app.getSharedPreferences("alarm_record", Context.MODE_PRIVATE);
	}

	/**
	 * setup() drives create, start and resume. Every test shares Id 42, title "春节" and the
	 * reminder time extra.
	 */
	private ContactOurActivity open(int op) {
		Intent intent = new Intent(app, ContactOurActivity.class).putExtra("op", op).putExtra("Id", 42)
				.putExtra("title", "春节").putExtra("imageUrl", "/upload/42.jpg").putExtra("time", "2026-01-28 10:00");
		return Robolectric.buildActivity(ContactOurActivity.class, intent).setup().get();
	}

	private String loaded(ContactOurActivity activity) {
		// The shadow records the last URL given to loadUrl.
		return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	private String title(ContactOurActivity activity) {
		return ((TextView) activity.findViewById(R.id.txt_title)).getText().toString();
	}

	/**
	 * Clicks share and unwraps the chooser to the ACTION_SEND intent inside it, returning its
	 * text.
	 */
	private String shared(ContactOurActivity activity) {
		activity.findViewById(R.id.img_share).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void activityPageSetsTheAlarmAndTheClockSavesAReminder() {
		ContactOurActivity activity = open(2);
		// Op 2 is the activity page: ACTIVITY + Id.
		assertEquals(UrlManager.ACTIVITY + 42, loaded(activity));
		assertEquals("活动详情", title(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_share).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_clock).getVisibility());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		// Ten minutes in milliseconds, 600000, the repeat interval AlarmReceiver is woken at.
		assertEquals(10 * 60 * 1000, alarm.interval);
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		activity.findViewById(R.id.img_clock).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The message is the title followed by the fixed notice text.
		assertEquals("春节活动开始将提示您!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posted, so the entries and the toast exist before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
		// The time extra prefixes all three keys: "<time>-key" holds "<time>/<Id>",
		// "<time>title-Id" the title, "<time>-Id" the int Id.
		assertEquals("2026-01-28 10:00/42", alarms.getString("2026-01-28 10:00-key", null));
		assertEquals("春节", alarms.getString("2026-01-28 10:00title-Id", null));
		assertEquals(42, alarms.getInt("2026-01-28 10:00-Id", 0));
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alarmTellsOfStartedActivitiesOnceAndKeepsLaterOnes() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// One hour back and one hour ahead, formatted to the minute, so the receiver treats one as
		// due and the other as pending.
		String past = format.format(new Date(System.currentTimeMillis() - 3600000L));
		String future = format.format(new Date(System.currentTimeMillis() + 3600000L));
		alarms.edit().putString(past + "-key", past + "/42").putString(past + "title-Id", "春节").putInt(past + "-Id", 42)
				.putString(future + "-key", future + "/43").putString(future + "title-Id", "元宵").putInt(future + "-Id", 43).commit();
		// Opening op 2 schedules the alarm, which is then fired by hand.
		open(2);
		ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm());
		// Lets the delivered broadcast run onReceive before checking.
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the past reminder is notified, under its saved Id 42.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification told = shadowOf(manager).getNotification(42);
		assertTrue(told.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("春节"));
		assertFalse(alarms.contains(past + "-key"));
		assertFalse(alarms.contains(past + "title-Id"));
		assertFalse(alarms.contains(past + "-Id"));
		// The future reminder's entries stay for a later wake.
		assertEquals("元宵", alarms.getString(future + "title-Id", null));
		assertEquals(43, alarms.getInt(future + "-Id", 0));
	}

	@Test
	public void eachOpLoadsItsPage() {
		ContactOurActivity contact = open(0);
		assertEquals(UrlManager.CONTACTOUR, loaded(contact));
		assertEquals("联系我们", title(contact));
		assertEquals(View.GONE, contact.findViewById(R.id.img_share).getVisibility());
		ContactOurActivity about = open(1);
		assertEquals(UrlManager.ABOUTUS, loaded(about));
		assertEquals("关于我们", title(about));

		// Op 3 appends the saved openId. With no user saved it ends in an empty "&u_id=", and
		// after saving openId 7 it ends in "&u_id=7".
		assertEquals(UrlManager.ADVICES + "&u_id=", loaded(open(3)));
		app.getSharedPreferences("happlyfamily", Context.MODE_PRIVATE).edit()
				.putString("username", "li").putInt("openId", 7).commit();
		ContactOurActivity advices = open(3);
		assertEquals(UrlManager.ADVICES + "&u_id=7", loaded(advices));
		assertEquals("意见反馈", title(advices));

		ContactOurActivity magazine = open(4);
		assertEquals(UrlManager.MAGAZINE + 42, loaded(magazine));
		// Magazines keep the share button but hide the clock.
		assertEquals(View.GONE, magazine.findViewById(R.id.img_clock).getVisibility());
		// Share text is "<title> <url> @示例商城", here with the magazine URL for Id 42.
		assertEquals("春节 " + UrlManager.MAGAZINE + 42 + " @示例商城", shared(magazine));

		ContactOurActivity promotion = open(7);
		assertEquals(UrlManager.NOACTIVITY + 42, loaded(promotion));
		assertEquals("促销详情", title(promotion));
		assertEquals("春节 " + UrlManager.NOACTIVITY + 42 + " @示例商城", shared(promotion));
	}

	@Test
	public void aLoadErrorShowsTheNetworkHintAndBackCloses() {
		ContactOurActivity activity = open(0);
		WebView webView = (WebView) activity.findViewById(R.id.webView1);
		// Calls the installed client's error callback directly, as a failed load would.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net", UrlManager.CONTACTOUR);
		assertTrue(shadowOf(webView).getLastLoadData().data.contains("请检查您的网络连接!"));
		activity.findViewById(R.id.img_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
