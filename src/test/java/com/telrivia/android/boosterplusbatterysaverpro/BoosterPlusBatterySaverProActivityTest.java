/*
 * Drives the screen through a Robolectric controller on options stored beforehand, clicks its
 * views and keys, and reads back the saved preferences, toasts, dialogs and launcher entries.
 * Services the screen starts are only recorded, so a test that needs one runs it itself with the
 * recorded intent and a fixed start ID. The licence task's background work waits in a paused
 * executor until a test runs it, which lets the test decide what verdict the task will see. Each
 * test relies on starting with every key absent.
 */
package com.telrivia.android.boosterplusbatterysaverpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The screen as the launcher starts it, on options each test stores first, and the two services
 * as the host starts them with the intents that the screen sent.
 */
@RunWith(RobolectricTestRunner.class)
public class BoosterPlusBatterySaverProActivityTest
{
	Application app;
	SharedPreferences preferences;
	/**
	 * Holds LicenseCheckTask's background work until a test runs it.
	 */
	PausedExecutorService executor;
	/**
	 * Controller of the screen opened last; launch replaces it, so after a second launch in one
	 * test only the new screen is driven.
	 */
	ActivityController<BoosterPlusBatterySaverProActivity> controller;
	BoosterPlusBatterySaverProActivity activity;
	
	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		preferences = PreferenceManager.getDefaultSharedPreferences(app);
		executor = new PausedExecutorService();
		// Routes every AsyncTask's background work to the paused executor, so a test chooses the
		// moment the licence polls run.
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}
	
	void store(String key, int value)
	{
		preferences.edit().putInt(key, value).commit();
	}
	
	static List<ResolveInfo> launcherEntries(Context context)
	{
		// Only enabled components are listed, so aliases that the icon option disabled are left
		// out, which launcherIconLeavesExactlyOneEntry relies on.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		
		return context.getPackageManager().queryIntentActivities(main, 0);
	}
	
	/**
	 * Starts the screen through the one launcher entry that is enabled.
	 */
	void launch()
	{
		// The intent names the enabled entry, which may be an alias, while the screen class itself
		// is built, so whichever alias is enabled the same screen runs with an intent that names
		// it.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, launcherEntries(app).get(0).activityInfo.name);
		
		// setup runs create, start and resume and makes the window visible, so views can be
		// clicked right away.
		controller = Robolectric.buildActivity(BoosterPlusBatterySaverProActivity.class, intent).setup();
		activity = controller.get();
	}
	
	void leave()
	{
		// Ends the screen as the host would on leaving, so onStop and onDestroy run and the
		// options are saved even when nothing called finish.
		controller.pause().stop().destroy();
	}
	
	View view(int id)
	{
		return activity.findViewById(id);
	}
	
	boolean checked(int id)
	{
		return ((CheckBox) view(id)).isChecked();
	}
	
	void click(int id)
	{
		view(id).performClick();
	}
	
	void press(int keyCode)
	{
		// Asserts that the key was consumed, then runs the posted main-thread work, so a dialog or
		// layout change is in place before the checks.
		assertTrue(activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	Intent nextStartedService(Class<?> service)
	{
		Intent intent;
		
		// Takes started intents off the recorded queue in order and drops those of other services,
		// so each intent can be found only once; null means none of that service is left.
		while((intent = shadowOf(app).getNextStartedService()) != null)
			if(intent.getComponent().getClassName().equals(service.getName()))
				return intent;
		
		return null;
	}
	
	/**
	 * Runs the activator with the intent that the screen's onDestroy sent.
	 */
	void runActivator()
	{
		Intent intent = nextStartedService(BoosterPlusBatterySaverProActivator.class);
		
		// Start ID 1 matches a single start, and the service stops itself for that ID at the end.
		Robolectric.buildService(BoosterPlusBatterySaverProActivator.class, intent).create().startCommand(0, 1);
	}
	
	Notification postedNotification()
	{
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Null when no notification with the activator's ID is showing, which
		// activatorFollowsItsFlags relies on.
		return shadowOf(manager).getNotification(BoosterPlusBatterySaverProActivator.NOTIFICATION_ID);
	}
	
	// Every option in its control, dependants greyed out, the classic layout.
	@Test
	public void openingLoadsEveryOptionIntoItsControl()
	{
		store("activate", 1);
		// activate1B is stored without activate1A, so its checkbox is checked yet disabled
		// although checkBox1 is on, while activate11A together with activate4 does enable 11B.
		store("activate1B", 1);
		store("activate4", 1);
		store("activate11A", 1);
		// activate2B and inettype without activate2 leave checkBox7B and radio 2 checked but
		// disabled.
		store("activate2B", 1);
		store("inettype", 2);
		// notificationTrans on greys out checkBox3, the plain notification option, and toast 0
		// unchecks checkBox9.
		store("notificationTrans", 1);
		store("toast", 0);
		store("layout", 0);
		
		launch();
		
		assertTrue(checked(R.id.checkBox1));
		assertTrue(view(R.id.checkBox1A).isEnabled());
		assertTrue(checked(R.id.checkBox1B));
		assertFalse(view(R.id.checkBox1B).isEnabled());
		assertTrue(checked(R.id.checkBox11));
		assertTrue(view(R.id.checkBox11B).isEnabled());
		assertTrue(checked(R.id.checkBox7B));
		assertFalse(view(R.id.checkBox7B).isEnabled());
		assertTrue(activity.internetTypeRadio2.isChecked());
		assertFalse(activity.internetTypeRadio2.isEnabled());
		assertFalse(view(R.id.checkBox3).isEnabled());
		assertFalse(checked(R.id.checkBox9));
		// iconRadio1 is checked although no launcherIcon was stored.
		assertTrue(activity.iconRadio1.isChecked());
		// layout 0 is the classic layout: no scroll strip, and the RAM and options sections shown
		// at once.
		assertEquals(View.GONE, activity.horizontalScroll.getVisibility());
		assertEquals(View.VISIBLE, activity.ramLayout.getVisibility());
		assertEquals(View.VISIBLE, activity.optionsLayout.getVisibility());
	}
	
	// Starts from the new layout that a first start shows.
	@Test
	public void changeLayoutImageSwitchesLayouts()
	{
		// With no layout stored, the new layout shows the info section and hides the performance
		// section. Each click toggles the layout and toasts the name of the one it switched to.
		launch();
		assertEquals(View.VISIBLE, activity.horizontalScroll.getVisibility());
		assertEquals(View.VISIBLE, activity.infoLayout.getVisibility());
		assertEquals(View.GONE, activity.performanceLayout.getVisibility());
		
		click(R.id.imageViewChangeLayout);
		assertEquals("Classic Layout", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.horizontalScroll.getVisibility());
		assertEquals(View.VISIBLE, activity.performanceLayout.getVisibility());
		
		click(R.id.imageViewChangeLayout);
		assertEquals("New Layout", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.horizontalScroll.getVisibility());
		assertEquals(View.GONE, activity.performanceLayout.getVisibility());
	}
	
	@Test
	public void selectorShowsItsSectionInBold()
	{
		launch();
		
		// A selector shows only its own section and colours its label #BB4513 in bold; choosing
		// another puts the previous label back to normal style.
		click(R.id.selectInternetBooster);
		assertEquals(View.VISIBLE, activity.internetLayout.getVisibility());
		assertEquals(View.GONE, activity.infoLayout.getVisibility());
		assertEquals(View.GONE, activity.ramLayout.getVisibility());
		assertEquals(Color.parseColor("#BB4513"), activity.internetSelector.getCurrentTextColor());
		assertEquals(Typeface.BOLD, activity.internetSelector.getTypefaceStyle());
		
		click(R.id.selectBatterySaver);
		assertEquals(View.VISIBLE, activity.batterySaverLayout.getVisibility());
		assertEquals(View.GONE, activity.internetLayout.getVisibility());
		assertEquals(Typeface.NORMAL, activity.internetSelector.getTypefaceStyle());
	}
	
	// Each parent enables its dependants, and a child waits for its own parent too.
	@Test
	public void boostersEnableTheirDependants()
	{
		launch();
		assertFalse(view(R.id.checkBox1A).isEnabled());
		assertFalse(view(R.id.checkBox11C).isEnabled());
		assertFalse(view(R.id.checkBox7B).isEnabled());
		
		// The chains are checkBox1, 1A, 1B and checkBox11, 11A, 11B, where 11C needs only
		// checkBox11; checkBox7 enables 7B and the internet type radios.
		click(R.id.checkBox1);
		assertTrue(view(R.id.checkBox1A).isEnabled());
		assertFalse(view(R.id.checkBox1B).isEnabled());
		click(R.id.checkBox1A);
		assertTrue(view(R.id.checkBox1B).isEnabled());
		
		click(R.id.checkBox11);
		assertTrue(view(R.id.checkBox11A).isEnabled());
		assertTrue(view(R.id.checkBox11C).isEnabled());
		assertFalse(view(R.id.checkBox11B).isEnabled());
		click(R.id.checkBox11A);
		assertTrue(view(R.id.checkBox11B).isEnabled());
		
		click(R.id.checkBox7);
		assertTrue(view(R.id.checkBox7B).isEnabled());
		assertTrue(activity.internetTypeRadio1.isEnabled());
		
		// checkBox3A works the other way round: turning it on disables checkBox3.
		click(R.id.checkBox3A);
		assertFalse(view(R.id.checkBox3).isEnabled());
		
		// Turning a parent off greys out its children again, checked or not.
		click(R.id.checkBox11);
		assertFalse(view(R.id.checkBox11A).isEnabled());
		assertFalse(view(R.id.checkBox11B).isEnabled());
		click(R.id.checkBox3A);
		assertTrue(view(R.id.checkBox3).isEnabled());
		
		// Saved state after the clicks: checkBox11 was toggled twice, so activate4 is 0 while
		// activate11A keeps its 1, and checkBox3A toggled twice gives notificationTrans 0.
		leave();
		assertEquals(1, preferences.getInt("activate", -1));
		assertEquals(1, preferences.getInt("activate1A", -1));
		assertEquals(0, preferences.getInt("activate4", -1));
		assertEquals(1, preferences.getInt("activate11A", -1));
		assertEquals(1, preferences.getInt("activate2", -1));
		assertEquals(0, preferences.getInt("notificationTrans", -1));
	}
	
	// The options without dependants.
	@Test
	public void plainOptionsAreSaved()
	{
		launch();
		
		click(R.id.checkBox2);
		click(R.id.checkBox2A);
		click(R.id.checkBox6);
		click(R.id.checkBox6X);
		click(R.id.checkBox9);
		leave();
		
		// Mapping shown by these clicks: checkBox2 is startup, 2A disableuncleanshutdown, 6
		// activate3 and 6X activate3X. checkBox9 starts checked because toast defaults to on, so
		// one click saves 0.
		assertEquals(1, preferences.getInt("startup", -1));
		assertEquals(1, preferences.getInt("disableuncleanshutdown", -1));
		assertEquals(1, preferences.getInt("activate3", -1));
		assertEquals(1, preferences.getInt("activate3X", -1));
		assertEquals(0, preferences.getInt("toast", -1));
	}
	
	@Test
	public void internetTypeIsChosen()
	{
		store("activate2", 1);
		launch();
		// With activate2 on and no inettype stored, radio 1 is the default.
		assertTrue(activity.internetTypeRadio1.isChecked());
		
		click(R.id.radioButton2);
		leave();
		
		assertEquals(2, preferences.getInt("inettype", -1));
	}
	
	// The launcher lists only the chosen entry, also after a click elsewhere falls through.
	@Test
	public void launcherIconLeavesExactlyOneEntry()
	{
		launch();
		
		click(R.id.radioButtonIcon3);
		// radioButton1 belongs to the internet type group, so its click must leave the entry
		// chosen by the icon radio as it was.
		click(R.id.radioButton1);
		List<ResolveInfo> entries = launcherEntries(app);
		assertEquals(1, entries.size());
		// Exactly one entry remains, named after the chosen radio: icon 3 gives Alias03 and icon 1
		// gives Alias01.
		assertEquals(BoosterPlusBatterySaverProActivity.class.getPackage().getName() + ".BoosterPlusBatterySaverProAlias03", entries.get(0).activityInfo.name);
		
		click(R.id.radioButtonIcon1);
		entries = launcherEntries(app);
		assertEquals(1, entries.size());
		assertTrue(entries.get(0).activityInfo.name.endsWith("Alias01"));
		
		leave();
		// The saved launcherIcon is the number of the last icon radio clicked.
		assertEquals(1, preferences.getInt("launcherIcon", -1));
	}
	
	// Descriptions hidden by a click and by the stored option; su1 always stays.
	@Test
	public void descriptionsHideAndShow()
	{
		launch();
		TextView ramText = (TextView) view(R.id.rambooster);
		CharSequence ramDescription = ramText.getText();
		
		click(R.id.checkBox8);
		// checkBox8 empties the description texts, su2 included but never su1, and a second click
		// restores the original text.
		assertEquals("", ramText.getText().toString());
		assertEquals("", ((TextView) view(R.id.su2)).getText().toString());
		assertFalse(((TextView) view(R.id.su1)).getText().toString().isEmpty());
		
		click(R.id.checkBox8);
		assertEquals(ramDescription.toString(), ramText.getText().toString());
		leave();
		assertEquals(0, preferences.getInt("hidedesc", -1));
		
		// With hidedesc stored as 1, the texts are already empty on opening, and a click brings
		// them back.
		store("hidedesc", 1);
		launch();
		assertEquals("", ((TextView) view(R.id.notif)).getText().toString());
		click(R.id.checkBox8);
		assertFalse(((TextView) view(R.id.notif)).getText().toString().isEmpty());
	}
	
	// Back to the info panel in the new layout, no change in the classic one.
	@Test
	public void menuReturnsToInfoPanel()
	{
		launch();
		click(R.id.selectOptions);
		
		// In the new layout, MENU hides the options section, shows info and greys the options
		// label to #808080; in the classic layout the same key leaves the options section shown.
		press(KeyEvent.KEYCODE_MENU);
		assertEquals(View.VISIBLE, activity.infoLayout.getVisibility());
		assertEquals(View.GONE, activity.optionsLayout.getVisibility());
		assertEquals(Color.parseColor("#808080"), activity.optionsSelector.getCurrentTextColor());
		
		click(R.id.imageViewChangeLayout);
		press(KeyEvent.KEYCODE_MENU);
		assertEquals(View.VISIBLE, activity.optionsLayout.getVisibility());
	}
	
	// No keeps the screen; Yes saves, exits and skips the reminder.
	@Test
	public void backAsksThenYesSavesAndExits()
	{
		launch();
		click(R.id.checkBox6);
		
		// No restart warning applies here, so the message is the bare question.
		press(KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please Confirm", shadowOf(dialog).getTitle().toString());
		assertEquals("\nExecute new setting after Save and Exit?\n", shadowOf(dialog).getMessage().toString());
		
		// No only cancels, and the screen stays open.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		
		press(KeyEvent.KEYCODE_BACK);
		// Toasts are reset once the dialog is open, so the count below covers only Yes and
		// leaving; zero means onStop showed no reminder.
		ShadowToast.reset();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		leave();
		
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(1, preferences.getInt("activate3", -1));
	}
	
	// The restart warning for a feature that had been activated and is now off.
	@Test
	public void backWarnsWhenAnActivatedFeatureIsOff()
	{
		store("activate3X", 1);
		store("hasactivated3X", 1);
		// hasactivated3X matches an activate3X that is still on. hasactivated2B is set while
		// activate2B is off, yet the first dialog has no warning, so that pair alone is expected
		// not to trigger it.
		store("hasactivated2B", 1);
		launch();
		
		press(KeyEvent.KEYCODE_BACK);
		assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("restart"));
		
		// Turning checkBox6X off deactivates the recorded 3X feature, and the warning goes in
		// front of the usual question.
		click(R.id.checkBox6X);
		press(KeyEvent.KEYCODE_BACK);
		assertEquals("\nDeactivated. You need to restart the device to take effect!\n\nExecute new setting after Save and Exit?\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
	
	// Leaving any other way saves too, with the reminder.
	@Test
	public void leavingWithoutBackSavesAndReminds()
	{
		launch();
		click(R.id.checkBox11);
		click(R.id.imageViewChangeLayout);
		
		// Leaving without BACK and Yes shows the reminder yet still saves the options. It also
		// saves the layout, 0 after one switch from the new layout, the raised activator4 flag and
		// onmainactivity.
		leave();
		
		assertTrue(ShadowToast.showedToast("Use BACK Button to Save\nand Execute new setting."));
		assertEquals(1, preferences.getInt("activate4", -1));
		assertEquals(0, preferences.getInt("layout", -1));
		assertEquals(1, preferences.getInt("activator4", -1));
		assertEquals(1, preferences.getInt("onmainactivity", -1));
	}
	
	// A fresh busy flag closes the screen unsaved; a stale one is ignored.
	@Test
	public void busyFlagClosesTheScreenUntilStale()
	{
		// The clock is advanced first so that elapsedRealtime minus 30000 stays positive; the busy
		// flag then looks 30 seconds old.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
		store("onprogress", 1);
		preferences.edit().putLong("startonprogress", SystemClock.elapsedRealtime() - 30000).commit();
		store("activate", 1);
		
		// create alone is enough: a fresh busy flag finishes the screen at once with the busy
		// toast.
		controller = Robolectric.buildActivity(BoosterPlusBatterySaverProActivity.class).create();
		activity = controller.get();
		assertTrue(activity.isFinishing());
		assertEquals("Booster Plus Battery Saver Pro is busy.\nPlease try again later.", ShadowToast.getTextOfLatestToast());
		// A click on the finishing screen is not saved: activate keeps its stored 1 and no
		// activator flag is written.
		click(R.id.checkBox1);
		controller.destroy();
		assertEquals(1, preferences.getInt("activate", -1));
		assertEquals(-1, preferences.getInt("activator", -1));
		
		// 31 more seconds make the flag 61 seconds old, which counts as stale, so a normal launch
		// opens the screen and sets onmainactivity.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
		launch();
		assertFalse(activity.isFinishing());
		assertEquals(1, preferences.getInt("onmainactivity", -1));
	}
	
	// Every start runs the check; the licence server refuses, so leaving starts no activator.
	@Test
	public void refusedLicenceSavesWithoutExecuting() throws Exception
	{
		// A pass stored before launch shows that the service overwrites it: running the recorded
		// licence service against the refusing server stores 0.
		store("protectorpassed", 1);
		launch();
		
		Intent licenceIntent = nextStartedService(BoosterPlusBatterySaverProLicenseServiceActivator.class);
		Robolectric.buildService(BoosterPlusBatterySaverProLicenseServiceActivator.class, licenceIntent).create().startCommand(0, 1);
		assertEquals(0, preferences.getInt("protectorpassed", -1));
		
		// runAll lets every background poll run without finding a pass; idle then runs
		// onPostExecute, which toasts instead of arming the screen.
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.runByProtector);
		assertTrue(ShadowToast.showedToast("Booster Plus Battery Saver Pro is not licensed.\nThe new setting is saved but not executed."));
		
		click(R.id.checkBox6);
		leave();
		assertEquals(1, preferences.getInt("activate3", -1));
		// With runByProtector false, leaving saves the options but starts no activator.
		assertNull(nextStartedService(BoosterPlusBatterySaverProActivator.class));
	}
	
	// A passing verdict, stored by the test itself, lets leaving start the activator.
	@Test
	public void passedLicenceStartsActivatorOnLeaving()
	{
		launch();
		// Stored after launch and before the paused background work runs, so the task sees a pass
		// on its first look.
		store("protectorpassed", 1);
		store("runbyprotector", 1);
		
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.runByProtector);
		
		leave();
		// Leaving resets protectorpassed and runbyprotector to 0 and, with runByProtector set,
		// starts the activator.
		assertEquals(0, preferences.getInt("protectorpassed", -1));
		assertEquals(0, preferences.getInt("runbyprotector", -1));
		assertTrue(nextStartedService(BoosterPlusBatterySaverProActivator.class) != null);
	}
	
	// The activator executes what the screen saved, and the screen then warns on turning it off.
	@Test
	public void activatorExecutesSavedSettings()
	{
		launch();
		click(R.id.checkBox1);
		click(R.id.checkBox3);
		// Set directly in place of a passed check, so that leaving starts the activator.
		activity.runByProtector = true;
		leave();
		// Cleared so that the toast checked below is the activator's.
		ShadowToast.reset();
		
		runActivator();
		
		// Leaving raised every activator flag, so each group's hasactivated takes its activate
		// value: 1 for checkBox1 and 0 for activate2, which stayed off. checkBox3 chose the plain,
		// ongoing notification channel.
		assertEquals(0, preferences.getInt("onprogress", -1));
		assertEquals(1, preferences.getInt("hasactivated", -1));
		assertEquals(0, preferences.getInt("hasactivated2", -1));
		assertEquals(0, preferences.getInt("activator", -1));
		assertEquals(0, preferences.getInt("activator4", -1));
		assertEquals(BoosterPlusBatterySaverProActivator.CHANNEL, postedNotification().getChannelId());
		assertTrue((postedNotification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals("Booster Plus Battery Saver Pro:\nNew setting executed.", ShadowToast.getTextOfLatestToast());
		
		// The second launch reads hasactivated 1, so turning checkBox1 off now gives BACK the
		// restart warning.
		launch();
		click(R.id.checkBox1);
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("\nDeactivated."));
	}
	
	// An activator flag at 0 leaves its features alone; notificationTrans, none, and toast off.
	@Test
	public void activatorFollowsItsFlags()
	{
		store("activate2", 1);
		store("activate2B", 1);
		store("notificationTrans", 1);
		store("toast", 0);
		launch();
		activity.runByProtector = true;
		leave();
		// Lowered by hand after leaving raised it, so the group 2 branch is skipped and
		// hasactivated2 stays absent.
		store("activator2", 0);
		ShadowToast.reset();
		
		runActivator();
		assertEquals(-1, preferences.getInt("hasactivated2", -1));
		assertEquals(0, preferences.getInt("activator2", -1));
		assertEquals(BoosterPlusBatterySaverProActivator.CHANNEL_TRANS, postedNotification().getChannelId());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The hidden channel gets minimum importance, and toast 0 suppresses the confirmation
		// toast.
		assertEquals(NotificationManager.IMPORTANCE_MIN, manager.getNotificationChannel(BoosterPlusBatterySaverProActivator.CHANNEL_TRANS).getImportance());
		assertEquals(0, ShadowToast.shownToastCount());
		
		// A second start, with no intent and start ID 2, now records group 2. With
		// notificationTrans off and the plain notification never set, the earlier notification is
		// cancelled.
		store("notificationTrans", 0);
		store("activator2", 1);
		Robolectric.buildService(BoosterPlusBatterySaverProActivator.class).create().startCommand(0, 2);
		assertEquals(1, preferences.getInt("hasactivated2B", -1));
		assertNull(postedNotification());
	}
}
