/*
 * Runs the plug-in the way its host game would. It launches the package's launcher activity,
 * publishes it as UnityPlayer.currentActivity and prints the bridge string. It then schedules and
 * clears alarms read from the system properties start and clear, fires every alarm that is left
 * and prints each notification posted.
 */
package com.example.hookos;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.unity3d.player.UnityPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Plays Unity's part around the plug-in (see README), with Android under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.example.hookos");
		Activity act = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		UnityPlayer.currentActivity = act;
		System.out.println(bridge.ReturnString());
		// Entries split on ';' and fields on ',' as name,title,label,minutes,id, so
		// -Dstart=a,t,l,5,1;b,t,l,10,2 schedules ids 1 and 2. The empty default yields one empty
		// entry, which the next line skips.
		for (String entry : System.getProperty("start", "").split(";")) {
			if (entry.isEmpty()) continue;
			String[] f = entry.split(",");
			AlarmReceiver.startAlarm(f[0], f[1], f[2], Integer.parseInt(f[3]), f[4]);
		}
		for (String id : System.getProperty("clear", "").split(",")) {
			// Only the id is passed, and the name, title and label are empty.
			if (!id.isEmpty()) AlarmReceiver.ClearAlarm("", "", "", id);
		}
		ShadowAlarmManager alarms = shadowOf((AlarmManager) act.getSystemService(Context.ALARM_SERVICE));
		// Every remaining alarm fires at once, whatever its trigger time.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		for (Notification n : shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			System.out.println("notification: " + n.tickerText + " | " + n.extras.get(Notification.EXTRA_TITLE) + " | "
					+ n.extras.get(Notification.EXTRA_TEXT) + " | opens " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		}
	}
}
