/*
 * Runs once per start, stores the server's verdict in one commit and stops itself without waiting;
 * the polling is left to LicenseCheckTask.
 */
package com.telrivia.android.boosterplusbatterysaverpro;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.IBinder;
import android.preference.PreferenceManager;

/**
 * Started by the screen on every start. It asks the licence server whether this package is
 * licensed and stores the verdict as "protectorpassed" (1 passed, 0 refused), which
 * LicenseCheckTask waits for.
 */
public class BoosterPlusBatterySaverProLicenseServiceActivator extends Service
{
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		
		// A refusal writes 0 rather than leaving the key alone, so a pass stored earlier is
		// overwritten.
		if(LicenseServer.isLicensed(getPackageName()))
			editor.putInt("protectorpassed", 1);
		else
			editor.putInt("protectorpassed", 0);
		
		BoosterPlusBatterySaverProActivity.commitEditor(editor);
		stopSelf(startId);
		
		return START_NOT_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
