/*
 * Robolectric tests of the activity's settings menu, of how AlarmReceiver schedules and clears
 * alarms, of the notification a fired alarm posts, and of the bridge string. Before each test a
 * fresh MainActivity is created and stored in UnityPlayer.currentActivity. The shadow alarm
 * manager is kept so that tests can read and fire the alarms scheduled by the static plug-in
 * calls.
 */
package com.example.hookos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import com.unity3d.player.UnityPlayer;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.*;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
	private MainActivity activity;
	private ShadowAlarmManager alarms;

	@Before
	public void launch() {
		activity = Robolectric.setupActivity(MainActivity.class);
		// The static AlarmReceiver calls take no Context argument, so the activity is published
		// here before any test runs.
		UnityPlayer.currentActivity = activity;
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void mainActivityHasSettingsMenu() {
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle());
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
		// A selected item that is not the settings item must return false, so the event stays
		// unhandled.
		assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(1)));
	}

	@Test
	public void startAlarmSchedulesOrReschedulesEventInMinutes() {
		// This is an earlier alarm for the same event id 7, and the single alarm counted below
		// shows that the second call replaces it.
		AlarmReceiver.startAlarm("old", "old", "old", 1, "7");
		long before = System.currentTimeMillis();
		AlarmReceiver.startAlarm("name", "title", "label", 43200, "7");
		List<ScheduledAlarm> all = alarms.getScheduledAlarms();
		assertEquals(1, all.size());
		assertEquals(AlarmManager.RTC_WAKEUP, all.get(0).type);
		// 43200 minutes is 30 days, and 43200 * 60000 = 2,592,000,000 ms is past the int maximum
		// of 2,147,483,647, hence the long literal. What remains is how far the trigger falls
		// after the clock reading, which may be up to one second.
		long late = all.get(0).triggerAtTime - before - 43200L * 60000;
		assertTrue(late >= 0 && late < 1000);
		Intent intent = shadowOf(all.get(0).operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
		// The event id ends the data URI, so each event's alarm carries its own URI.
		assertEquals("content://calendar/calendar_alerts/7", intent.getDataString());
		assertEquals("name title label", intent.getStringExtra("Name") + " " + intent.getStringExtra("title") + " " + intent.getStringExtra("label"));
	}

	@Test
	public void clearAlarmCancelsOnlyThatEvent() {
		AlarmReceiver.startAlarm("a", "t", "l", 1, "1");
		AlarmReceiver.startAlarm("b", "t", "l", 1, "2");
		AlarmReceiver.ClearAlarm("a", "t", "l", "1");
		// Clearing id 3, which was never scheduled, must neither fail nor remove the alarm for id
		// 2.
		AlarmReceiver.ClearAlarm("c", "t", "l", "3");
		List<ScheduledAlarm> left = alarms.getScheduledAlarms();
		assertEquals(1, left.size());
		assertEquals("content://calendar/calendar_alerts/2", shadowOf(left.get(0).operation).getSavedIntent().getDataString());
	}

	@Test
	public void dueAlarmPostsNotificationOpeningUnity() {
		AlarmReceiver.startAlarm("name", "title", "label", 1, "7");
		alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
		// Idling the main looper lets the fired broadcast reach the receiver before the
		// notifications are read.
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals("name", n.tickerText);
		assertEquals("title", n.extras.getCharSequence(Notification.EXTRA_TITLE));
		assertEquals("label", n.extras.getCharSequence(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.ic_launcher, n.icon);
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, n.defaults);
		assertEquals("com.unity3d.player.UnityPlayerProxyActivity", shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void bridgeReturnsString() {
		assertEquals("lalala", bridge.ReturnString());
	}
}
