/*
 * Negative-button handler whose only effect is cancelling the dialog; it keeps no reference to the
 * screen.
 */
package com.telrivia.android.boosterplusbatterysaverpro;

import android.content.DialogInterface;

/**
 * No on the BACK dialog. It only closes the dialog, so the screen stays open.
 */
public class CancelExitListener implements DialogInterface.OnClickListener
{
	/**
	 * Takes the screen as ConfirmExitListener does, though No leaves it alone.
	 */
	public CancelExitListener(BoosterPlusBatterySaverProActivity activity)
	{
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
