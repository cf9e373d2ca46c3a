/*
 * Runs once per start and then stops itself. A first commit raises the busy flag with its start
 * time. Each raised activator group then has its activate values copied to its hasactivated keys
 * and is lowered, and the one notification is posted, replaced or cancelled. A last commit clears
 * the busy flag. Everything it reads and writes sits in the default shared preferences, which the
 * screen and the licence service use too.
 */
package com.telrivia.android.boosterplusbatterysaverpro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Executes the settings that the screen saved. While it runs, "onprogress" keeps the screen from
 * opening. Each activator flag that is 1 has its features recorded in their "hasactivated" flags,
 * which the BACK dialog reads for its restart warning, and is then set back to 0.
 */
public class BoosterPlusBatterySaverProActivator extends Service
{
	/**
	 * Both channels post under this one ID, so a post on either replaces the other and a cancel
	 * removes whichever is showing.
	 */
	static final int NOTIFICATION_ID = 1;
	/**
	 * "notificationTrans" posts on the second channel, whose minimum importance keeps the
	 * notification out of the status bar.
	 */
	static final String CHANNEL = "notification";
	static final String CHANNEL_TRANS = "notificationTrans";
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Editor editor = preferences.edit();
		
		// This flag is committed on its own first, so a screen opened meanwhile sees it. The
		// boot-relative start time lets the flag of a run that never finished be judged stale
		// later.
		editor.putInt("onprogress", 1);
		editor.putLong("startonprogress", SystemClock.elapsedRealtime());
		BoosterPlusBatterySaverProActivity.commitEditor(editor);
		
		// The reads see only committed values, never the edits queued on the editor. Example:
		// activator 1 and activate 1 give hasactivated 1 and activator 0, while activator 0 leaves
		// hasactivated as it was, even absent.
		if(preferences.getInt("activator", 0) == 1)
			{
				editor.putInt("hasactivated", preferences.getInt("activate", 0));
				editor.putInt("activator", 0);
			}
		
		if(preferences.getInt("activator2", 0) == 1)
			{
				editor.putInt("hasactivated2", preferences.getInt("activate2", 0));
				editor.putInt("hasactivated2B", preferences.getInt("activate2B", 0));
				editor.putInt("activator2", 0);
			}
		
		if(preferences.getInt("activator3", 0) == 1)
			{
				editor.putInt("hasactivated3", preferences.getInt("activate3", 0));
				editor.putInt("activator3", 0);
			}
		
		if(preferences.getInt("activator3X", 0) == 1)
			{
				editor.putInt("hasactivated3X", preferences.getInt("activate3X", 0));
				editor.putInt("activator3X", 0);
			}
		
		if(preferences.getInt("activator4", 0) == 1)
			{
				editor.putInt("hasactivated4", preferences.getInt("activate4", 0));
				editor.putInt("activator4", 0);
			}
		
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		// The hidden channel wins over the plain one, and with neither option set the earlier
		// notification is cancelled.
		if(preferences.getInt("notificationTrans", 0) == 1)
			postNotification(manager, CHANNEL_TRANS, getString(R.string.notification_trans), NotificationManager.IMPORTANCE_MIN);
		else
			if(preferences.getInt("notification", 0) == 1)
				postNotification(manager, CHANNEL, getString(R.string.notification), NotificationManager.IMPORTANCE_LOW);
			else
				manager.cancel(NOTIFICATION_ID);
		
		// A missing toast key counts as on.
		if(preferences.getInt("toast", 1) == 1)
			Toast.makeText(this, "Booster Plus Battery Saver Pro:\nNew setting executed.", Toast.LENGTH_SHORT).show();
		
		// This commit also carries the hasactivated and activator edits queued above, so they land
		// together with the cleared busy flag.
		editor.putInt("onprogress", 0);
		BoosterPlusBatterySaverProActivity.commitEditor(editor);
		stopSelf(startId);
		
		return START_NOT_STICKY;
	}
	
	/**
	 * Posts the app's one ongoing notification on the given channel, replacing any earlier one.
	 */
	void postNotification(NotificationManager manager, String channel, String channelName, int importance)
	{
		manager.createNotificationChannel(new NotificationChannel(channel, channelName, importance));
		
		Notification notification = new Notification.Builder(this, channel)
				.setSmallIcon(R.drawable.icon1)
				.setContentTitle(getString(R.string.app_name))
				.setContentText("New setting executed.")
				.setOngoing(true)
				.build();
		
		manager.notify(NOTIFICATION_ID, notification);
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
