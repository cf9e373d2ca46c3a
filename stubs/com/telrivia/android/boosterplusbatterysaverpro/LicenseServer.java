package com.telrivia.android.boosterplusbatterysaverpro;

/**
 * Stand-in for the licence server, which is outside code that can't be had here. It refuses every
 * package: nothing makes it pass.
 */
public class LicenseServer
{
	public static boolean isLicensed(String packageName)
	{
		return false;
	}
}
