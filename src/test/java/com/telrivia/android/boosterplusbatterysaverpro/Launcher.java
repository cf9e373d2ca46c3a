/*
 * Runs as a program that hands itself to JUnit, so the Robolectric runner builds the Android
 * environment, and then plays the host for one start of the app. Services run in the order the
 * screen asked for them, each as a single start. The wait afterwards ends at the first toast or
 * after about five seconds of real time, whichever comes first.
 */
package com.telrivia.android.boosterplusbatterysaverpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a launcher does, with Robolectric as its host: it resolves the enabled
 * launcher entry, opens the screen that entry names, runs the services the screen starts, lets
 * the licence check finish and writes a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher
{
	public static void main(String[] args)
	{
		// runClasses runs launch as a test under the runner named on this class, and failures are
		// printed rather than thrown.
		Result result = JUnitCore.runClasses(Launcher.class);
		
		for(Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		
		// Robolectric leaves threads running, so the program ends here.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
	
	@Test
	public void launch() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Takes the first enabled launcher entry, the icon a user would tap when exactly one is
		// enabled.
		ActivityInfo entry = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
		Intent intent = new Intent(main).setClassName(app, entry.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// An alias names its activity in targetActivity, so that class is loaded and built with
		// the alias's intent.
		Activity activity = Robolectric.buildActivity(Class.forName(entry.targetActivity).asSubclass(Activity.class), intent).setup().get();
		System.out.println("Started " + entry.targetActivity + " from " + entry.name);
		
		Intent service;
		
		// The loop reads the queue until it is empty, so a service started by a service that
		// already ran is run as well.
		while((service = shadowOf(app).getNextStartedService()) != null)
			Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
		
		// Up to 100 rounds of 50 ms. Each round runs posted main-thread work, which is where a
		// background task's result and its toast arrive.
		for(int waited = 0; waited < 100 && ShadowToast.getLatestToast() == null; waited++)
			{
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
		
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		
		View root = activity.getWindow().getDecorView();
		// The decor view has a size only once setup has made it visible, and createBitmap throws
		// on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		
		// FileOutputStream throws if the target folder does not exist, and try-with-resources
		// closes the file even when compress fails.
		try(FileOutputStream out = new FileOutputStream("target/screen.png"))
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		
		System.out.println("Screenshot: target/screen.png");
	}
}
