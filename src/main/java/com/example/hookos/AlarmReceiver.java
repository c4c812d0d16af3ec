/*
 * Schedules, cancels and delivers one-shot local notifications for a Unity game. startAlarm
 * registers a wake-up alarm whose broadcast comes back to onReceive, and ClearAlarm rebuilds the
 * same intent so it can find and cancel that alarm. Alarms are told apart only by the data URI
 * built from eventId, because every PendingIntent uses request code 0. onReceive reads the Name,
 * title and label extras set at scheduling and posts a notification that opens the Unity proxy
 * activity.
 */
package com.example.hookos;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AlarmReceiver extends BroadcastReceiver {

    // start alarm
    public static void startAlarm(String name,String title,String label,int minutes,String eventId){
		// Needs the Unity player to have a current activity, which supplies the context for both
		// the alarm service and the intent.
		Activity act = UnityPlayer.currentActivity;
		AlarmManager am = (AlarmManager)act.getSystemService(Context.ALARM_SERVICE);
		Log.i("Unity","startAlarm....");
		
	    // Minutes to milliseconds, e.g. minutes = 5 gives 300000.
	    long diff = minutes * DateUtils.MINUTE_IN_MILLIS;
	    long alarmTime = System.currentTimeMillis() + diff;
	    Log.i("Unity","alarm time"+alarmTime);
	    Intent alarmIntent = new Intent(act , AlarmReceiver.class);
	    alarmIntent.putExtra("Name", name);
	    alarmIntent.putExtra("title", title);
	    alarmIntent.putExtra("label", label);
	    // The eventId URI is what makes each alarm distinct: two calls with the same eventId share
	    // one PendingIntent, so FLAG_UPDATE_CURRENT swaps in the new extras and set replaces the
	    // earlier time.
	    alarmIntent.setData(Uri.parse("content://calendar/calendar_alerts/"+eventId));
	    PendingIntent pIntent = PendingIntent.getBroadcast(act, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    am.set(AlarmManager.RTC_WAKEUP ,alarmTime, pIntent);

    }
    
    public static void ClearAlarm(String name,String title,String label,String eventId){
		Activity act = UnityPlayer.currentActivity;
		AlarmManager am = (AlarmManager)act.getSystemService(Context.ALARM_SERVICE);
	    // Built the same way as in startAlarm, because extras are ignored when PendingIntents are
	    // matched, but the component and data URI must be equal.
	    Intent alarmIntent = new Intent(act , AlarmReceiver.class);
	    alarmIntent.putExtra("Name", name);
	    alarmIntent.putExtra("title", title);
	    alarmIntent.putExtra("label", label);
	    alarmIntent.setData(Uri.parse("content://calendar/calendar_alerts/"+eventId));
	    
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when no alarm for this
        // eventId exists.
        PendingIntent pi = PendingIntent.getBroadcast(act, 0,alarmIntent,PendingIntent.FLAG_NO_CREATE);
        

        try {
            if (pi != null) {
                am.cancel(pi);
                Log.i("Unity","ClearAlarm...");
            }else{
                Log.i("Unity","ClearAlarm...pi = null");
            }
        } catch (Exception e) {
            Log.i("Unity", "AlarmManager update was not canceled.:\t" + e.toString());
        }
    }

	   @Override
	    public void onReceive(Context context, Intent intent) {
		   
		   	Log.d("Unity", "Alarm Received");
		   	
	        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	        Bundle bundle = intent.getExtras();
	        
	        //proxy Activity
	        Class<?> cls;
			try {
				// Without this class the notification has nothing to open, so the alarm is
				// dropped.
				cls = context.getClassLoader().loadClass("com.unity3d.player.UnityPlayerProxyActivity");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return;
			}
			
			
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = null;
    		try {
    			ai = pm.getApplicationInfo( 
    			        context.getPackageName(), PackageManager.GET_META_DATA);
    		} catch (PackageManager.NameNotFoundException e) {
    			e.printStackTrace();
    		}
			
    		Notification notification = new Notification(ai.icon, (String)(bundle.get("Name")), System.currentTimeMillis());
	           
            // Gives an id from 1 to 10000, used as both the notification id and the request code
            // so that separate notifications keep separate entries.
            int id = (int)(Math.random()*10000)+1;
            PendingIntent contentIntent = PendingIntent.getActivity(context, id, new Intent(context, cls), 0);
            notification.setLatestEventInfo(context, (String)bundle.get("title"), (String)bundle.get("label"), contentIntent);
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
           
            Log.i("Unity","notify("+id+") with "+bundle.get("title")+", "+bundle.get("label"));
            notificationManager.notify(id, notification);
	    }
}
