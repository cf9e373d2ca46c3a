/*
 * Positive-button handler that keeps the screen it was built with and acts on it directly.
 */
package com.telrivia.android.boosterplusbatterysaverpro;

import android.content.DialogInterface;

/**
 * Yes on the BACK dialog. It marks the exit as saved, so onStop shows no reminder, and finishes
 * the screen, whose onDestroy then saves the options.
 */
public class ConfirmExitListener implements DialogInterface.OnClickListener
{
	BoosterPlusBatterySaverProActivity activity;
	
	public ConfirmExitListener(BoosterPlusBatterySaverProActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Set before finish, because the flag must already be true when onStop runs.
		activity.savedOnExit = true;
		activity.finish();
	}
}
