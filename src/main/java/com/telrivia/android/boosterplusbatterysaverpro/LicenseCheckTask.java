/*
 * Shows the indeterminate progress indicator, polls the shared preferences in the background for a
 * pass, and then, on the main thread, either arms the screen or toasts a refusal. Only a pass ends
 * the wait early. A stored 0 is not read as an answer, so a refused check always lasts the full
 * wait.
 */
package com.telrivia.android.boosterplusbatterysaverpro;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Runs on every start of the screen, beside BoosterPlusBatterySaverProLicenseServiceActivator. It
 * waits for the service to store a passing "protectorpassed". Only a passed check sets
 * runByProtector, so that leaving the screen starts the activator.
 */
public class LicenseCheckTask extends AsyncTask<String, Void, Boolean>
{
	/**
	 * How long the task waits for a passing verdict, and how often it looks.
	 */
	static final long WAIT_MILLIS = 5000;
	static final long POLL_MILLIS = 250;
	
	BoosterPlusBatterySaverProActivity activity;
	
	public LicenseCheckTask(BoosterPlusBatterySaverProActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute()
	{
		activity.setProgressBarIndeterminateVisibility(true);
	}
	
	@Override
	protected Boolean doInBackground(String... params)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		
		// Example: 5000 / 250 gives at most 20 looks, after 0, 250 and so on up to 4750 ms of
		// waiting. With no pass by then, the result is false.
		for(long waited = 0; waited < WAIT_MILLIS; waited += POLL_MILLIS)
			{
				if(preferences.getInt("protectorpassed", 0) == 1)
					return true;
				
				SystemClock.sleep(POLL_MILLIS);
			}
		
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean passed)
	{
		activity.setProgressBarIndeterminateVisibility(false);
		
		if(passed)
			activity.runByProtector = true;
		else
			Toast.makeText(activity, "Booster Plus Battery Saver Pro is not licensed.\nThe new setting is saved but not executed.", Toast.LENGTH_LONG).show();
	}
}
