/*
 * Runs the main settings screen. onCreate reads integer flags from the default shared preferences
 * into fields, binds them to checkboxes and radio buttons, and builds one of two layouts: a tabbed
 * one, where selector labels show one section at a time, or a classic one that shows every
 * section. onClick then keeps the fields and the enabled state of nested controls in step as the
 * user clicks. onDestroy writes the fields back unless the screen opened while another run was
 * flagged in progress, and may then start a service. BACK asks for confirmation in a dialog,
 * onStart starts a license service and task, and commitEditor saves edits with apply where the
 * platform has it and with commit otherwise.
 */
package com.telrivia.android.boosterplusbatterysaverpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Acts as its own click listener for every selector, radio button, checkbox and the layout image,
 * so onClick dispatches purely on view id.
 */
public class BoosterPlusBatterySaverProActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Description labels; each is looked up again by id whenever descriptions are hidden or
	 * restored, so these fields hold the last lookup.
	 */
	TextView ramBoosterText;
	TextView performanceBoosterText;
	TextView internetBoosterText;
	TextView digitizerBoosterText;
	TextView batterySaverText;
	TextView notifText;
	TextView su1Text;
	TextView su2Text;
	
	/**
	 * Hold each description's text while it is hidden, so the restore branch of the checkBox8 case
	 * can put it back; they live only as long as this activity instance.
	 */
	CharSequence ramBoosterSavedText;
	CharSequence performanceBoosterSavedText;
	CharSequence internetBoosterSavedText;
	CharSequence digitizerBoosterSavedText;
	CharSequence batterySaverSavedText;
	CharSequence notifSavedText;
	CharSequence su2SavedText;
	
	/**
	 * The first two radios pick the internet type (1 or 2); the other three pick which launcher
	 * alias is enabled (1 to 3).
	 */
	RadioButton internetTypeRadio1;
	RadioButton internetTypeRadio2;
	RadioButton iconRadio1;
	RadioButton iconRadio2;
	RadioButton iconRadio3;
	
	/**
	 * Section containers; layoutSetting decides whether the selector scroll is shown with one
	 * section at a time, or hidden with all sections shown.
	 */
	HorizontalScrollView horizontalScroll;
	LinearLayout infoLayout;
	LinearLayout performanceLayout;
	LinearLayout ramLayout;
	LinearLayout internetLayout;
	LinearLayout digitizerLayout;
	LinearLayout batterySaverLayout;
	LinearLayout optionsLayout;
	ImageView changeLayoutImage;
	
	/**
	 * Each checkbox mirrors one int setting below, and checkBox11 writes activate4Setting; the
	 * 1/1A/1B, 11/11A/11B/11C and 7/7B groups are nested, so a child is enabled only while its
	 * parents are checked.
	 */
	CheckBox activateCheck;
	CheckBox activate1ACheck;
	CheckBox activate1BCheck;
	CheckBox activate11ACheck;
	CheckBox activate11BCheck;
	CheckBox activate11CCheck;
	CheckBox startupCheck;
	CheckBox disableUncleanCheck;
	CheckBox notificationCheck;
	CheckBox notificationTransCheck;
	CheckBox activate3Check;
	CheckBox activate3XCheck;
	CheckBox activate2Check;
	CheckBox activate2BCheck;
	CheckBox hideDescCheck;
	CheckBox toastCheck;
	CheckBox activate11Check;
	
	/**
	 * Tab labels of the tabbed layout; the selected one is drawn bold in the highlight colour, and
	 * the rest are grey and normal.
	 */
	TextView performanceSelector;
	TextView ramSelector;
	TextView internetSelector;
	TextView digitizerSelector;
	TextView batterySaverSelector;
	TextView optionsSelector;
	
	/**
	 * Settings stored as 0/1 flags, except internetTypeSetting (1 or 2), launcherIconSetting (1 to
	 * 3) and layoutSetting (1 tabbed, 0 classic). onCreate overwrites these initializers from
	 * preferences, and onDestroy writes them back under the same keys.
	 */
	int startupSetting = 0;
	int disableUncleanshutdownSetting = 0;
	int activateSetting = 0;
	int activate1ASetting = 0;
	int activate1BSetting = 0;
	int activate11ASetting = 0;
	int activate11BSetting = 0;
	int activate11CSetting = 0;
	int activate2Setting = 0;
	int activate2BSetting = 0;
	int activate3Setting = 0;
	int activate3XSetting = 0;
	int activate4Setting = 0;
	int internetTypeSetting = 1;
	int launcherIconSetting = 1;
	int notificationSetting = 0;
	int notificationTransSetting = 0;
	int hideDescSetting = 0;
	int toastSetting = 1;
	int layoutSetting = 1;
	
	/**
	 * Read in onDestroy: when it is true and busy is false, the runbyprotector and protectorpassed
	 * keys are reset and the activator service is started.
	 */
	boolean runByProtector = false;
	/**
	 * Set in onCreate when another run is flagged in progress; it stops onDestroy from writing any
	 * preference, so a blocked open leaves stored settings untouched.
	 */
	boolean busy = false;
	/**
	 * Whether each feature was on at launch, taken from the hasactivated keys; onKeyDown compares
	 * them with the current settings to warn that turning one off needs a restart.
	 */
	boolean hasActivated = false;
	boolean hasActivated2 = false;
	boolean hasActivated2B = false;
	boolean hasActivated3 = false;
	boolean hasActivated3X = false;
	boolean hasActivated4 = false;
	boolean unusedFlag = false;
	/**
	 * Cleared in onStart and onKeyDown; if it is still false when the activity stops, onStop shows
	 * a reminder toast.
	 */
	boolean savedOnExit = false;
	
	@Override
	public void onClick(View view)
	{
		// The layout toggle and the six selector cases end with break. From radioButton1 down no
		// case breaks, so a click runs its own case and every case below it until default. Each
		// later control is re-read, and its setting and enabled state are refreshed.
		switch(view.getId())
			{
				// Flips layoutSetting; both branches reset every selector to grey and normal, so
				// no tab looks selected after a switch.
				case R.id.imageViewChangeLayout:
					if(layoutSetting == 0) //from classic to new
						{
							layoutSetting = 1;
							
							// The tabbed layout starts on the info section, with every section
							// container hidden until a selector is tapped.
							horizontalScroll.setVisibility(View.VISIBLE);
							infoLayout.setVisibility(View.VISIBLE);
							
							performanceLayout.setVisibility(View.GONE);
							ramLayout.setVisibility(View.GONE);
							internetLayout.setVisibility(View.GONE);
							digitizerLayout.setVisibility(View.GONE);
							batterySaverLayout.setVisibility(View.GONE);
							optionsLayout.setVisibility(View.GONE);
							
							performanceSelector.setTextColor(Color.parseColor("#808080"));
							ramSelector.setTextColor(Color.parseColor("#808080"));
							internetSelector.setTextColor(Color.parseColor("#808080"));
							digitizerSelector.setTextColor(Color.parseColor("#808080"));
							batterySaverSelector.setTextColor(Color.parseColor("#808080"));
							optionsSelector.setTextColor(Color.parseColor("#808080"));
							// setTypeface with a null typeface keeps the default family and
							// applies only the given style.
							performanceSelector.setTypeface(null, Typeface.NORMAL);
							ramSelector.setTypeface(null, Typeface.NORMAL);
							internetSelector.setTypeface(null, Typeface.NORMAL);
							digitizerSelector.setTypeface(null, Typeface.NORMAL);
							batterySaverSelector.setTypeface(null, Typeface.NORMAL);
							optionsSelector.setTypeface(null, Typeface.NORMAL);
							
							// The toast only confirms the switch; the new layout is written to
							// preferences in onDestroy.
							Toast.makeText(this, "New Layout", Toast.LENGTH_SHORT).show();
						}
					else //from new to classic
						{
							layoutSetting = 0;
							
							// The classic layout hides the selector scroll and shows info plus all
							// six sections at once.
							horizontalScroll.setVisibility(View.GONE);
							infoLayout.setVisibility(View.VISIBLE);

							performanceLayout.setVisibility(View.VISIBLE);
							ramLayout.setVisibility(View.VISIBLE);
							internetLayout.setVisibility(View.VISIBLE);
							digitizerLayout.setVisibility(View.VISIBLE);
							batterySaverLayout.setVisibility(View.VISIBLE);
							optionsLayout.setVisibility(View.VISIBLE);
							
							performanceSelector.setTextColor(Color.parseColor("#808080"));
							ramSelector.setTextColor(Color.parseColor("#808080"));
							internetSelector.setTextColor(Color.parseColor("#808080"));
							digitizerSelector.setTextColor(Color.parseColor("#808080"));
							batterySaverSelector.setTextColor(Color.parseColor("#808080"));
							optionsSelector.setTextColor(Color.parseColor("#808080"));
							performanceSelector.setTypeface(null, Typeface.NORMAL);
							ramSelector.setTypeface(null, Typeface.NORMAL);
							internetSelector.setTypeface(null, Typeface.NORMAL);
							digitizerSelector.setTypeface(null, Typeface.NORMAL);
							batterySaverSelector.setTypeface(null, Typeface.NORMAL);
							optionsSelector.setTypeface(null, Typeface.NORMAL);
							
							Toast.makeText(this, "Classic Layout", Toast.LENGTH_SHORT).show();
						}
				break;
				
				// Each selector case hides the info section, shows only its own section and
				// highlights its own label; the six cases differ only in which container is
				// visible and which label is bold.
				case R.id.selectPerformanceBooster:
					infoLayout.setVisibility(View.GONE);
					performanceLayout.setVisibility(View.VISIBLE);
					ramLayout.setVisibility(View.GONE);
					internetLayout.setVisibility(View.GONE);
					digitizerLayout.setVisibility(View.GONE);
					batterySaverLayout.setVisibility(View.GONE);
					optionsLayout.setVisibility(View.GONE);
					
					// #BB4513 marks the active tab and #808080 the inactive ones.
					performanceSelector.setTextColor(Color.parseColor("#BB4513"));
					ramSelector.setTextColor(Color.parseColor("#808080"));
					internetSelector.setTextColor(Color.parseColor("#808080"));
					digitizerSelector.setTextColor(Color.parseColor("#808080"));
					batterySaverSelector.setTextColor(Color.parseColor("#808080"));
					optionsSelector.setTextColor(Color.parseColor("#808080"));
					performanceSelector.setTypeface(null, Typeface.BOLD);
					ramSelector.setTypeface(null, Typeface.NORMAL);
					internetSelector.setTypeface(null, Typeface.NORMAL);
					digitizerSelector.setTypeface(null, Typeface.NORMAL);
					batterySaverSelector.setTypeface(null, Typeface.NORMAL);
					optionsSelector.setTypeface(null, Typeface.NORMAL);
				break;
				
				case R.id.selectRAMBooster:
					infoLayout.setVisibility(View.GONE);
					performanceLayout.setVisibility(View.GONE);
					ramLayout.setVisibility(View.VISIBLE);
					internetLayout.setVisibility(View.GONE);
					digitizerLayout.setVisibility(View.GONE);
					batterySaverLayout.setVisibility(View.GONE);
					optionsLayout.setVisibility(View.GONE);
					
					performanceSelector.setTextColor(Color.parseColor("#808080"));
					ramSelector.setTextColor(Color.parseColor("#BB4513"));
					internetSelector.setTextColor(Color.parseColor("#808080"));
					digitizerSelector.setTextColor(Color.parseColor("#808080"));
					batterySaverSelector.setTextColor(Color.parseColor("#808080"));
					optionsSelector.setTextColor(Color.parseColor("#808080"));
					performanceSelector.setTypeface(null, Typeface.NORMAL);
					ramSelector.setTypeface(null, Typeface.BOLD);
					internetSelector.setTypeface(null, Typeface.NORMAL);
					digitizerSelector.setTypeface(null, Typeface.NORMAL);
					batterySaverSelector.setTypeface(null, Typeface.NORMAL);
					optionsSelector.setTypeface(null, Typeface.NORMAL);
				break;
				
				case R.id.selectInternetBooster:
					infoLayout.setVisibility(View.GONE);
					performanceLayout.setVisibility(View.GONE);
					ramLayout.setVisibility(View.GONE);
					internetLayout.setVisibility(View.VISIBLE);
					digitizerLayout.setVisibility(View.GONE);
					batterySaverLayout.setVisibility(View.GONE);
					optionsLayout.setVisibility(View.GONE);
					
					performanceSelector.setTextColor(Color.parseColor("#808080"));
					ramSelector.setTextColor(Color.parseColor("#808080"));
					internetSelector.setTextColor(Color.parseColor("#BB4513"));
					digitizerSelector.setTextColor(Color.parseColor("#808080"));
					batterySaverSelector.setTextColor(Color.parseColor("#808080"));
					optionsSelector.setTextColor(Color.parseColor("#808080"));

					performanceSelector.setTypeface(null, Typeface.NORMAL);
					ramSelector.setTypeface(null, Typeface.NORMAL);
					internetSelector.setTypeface(null, Typeface.BOLD);
					digitizerSelector.setTypeface(null, Typeface.NORMAL);
					batterySaverSelector.setTypeface(null, Typeface.NORMAL);
					optionsSelector.setTypeface(null, Typeface.NORMAL);
				break;
				
				case R.id.selectDigitizerBooster:
					infoLayout.setVisibility(View.GONE);
					performanceLayout.setVisibility(View.GONE);
					ramLayout.setVisibility(View.GONE);
					internetLayout.setVisibility(View.GONE);
					digitizerLayout.setVisibility(View.VISIBLE);
					batterySaverLayout.setVisibility(View.GONE);
					optionsLayout.setVisibility(View.GONE);
					
					performanceSelector.setTextColor(Color.parseColor("#808080"));
					ramSelector.setTextColor(Color.parseColor("#808080"));
					internetSelector.setTextColor(Color.parseColor("#808080"));
					digitizerSelector.setTextColor(Color.parseColor("#BB4513"));
					batterySaverSelector.setTextColor(Color.parseColor("#808080"));
					optionsSelector.setTextColor(Color.parseColor("#808080"));
					performanceSelector.setTypeface(null, Typeface.NORMAL);
					ramSelector.setTypeface(null, Typeface.NORMAL);
					internetSelector.setTypeface(null, Typeface.NORMAL);
					digitizerSelector.setTypeface(null, Typeface.BOLD);
					batterySaverSelector.setTypeface(null, Typeface.NORMAL);
					optionsSelector.setTypeface(null, Typeface.NORMAL);
				break;
				
				case R.id.selectBatterySaver:
					infoLayout.setVisibility(View.GONE);
					performanceLayout.setVisibility(View.GONE);
					ramLayout.setVisibility(View.GONE);
					internetLayout.setVisibility(View.GONE);
					digitizerLayout.setVisibility(View.GONE);
					batterySaverLayout.setVisibility(View.VISIBLE);
					optionsLayout.setVisibility(View.GONE);
					
					performanceSelector.setTextColor(Color.parseColor("#808080"));
					ramSelector.setTextColor(Color.parseColor("#808080"));
					internetSelector.setTextColor(Color.parseColor("#808080"));
					digitizerSelector.setTextColor(Color.parseColor("#808080"));
					batterySaverSelector.setTextColor(Color.parseColor("#BB4513"));
					optionsSelector.setTextColor(Color.parseColor("#808080"));
					performanceSelector.setTypeface(null, Typeface.NORMAL);
					ramSelector.setTypeface(null, Typeface.NORMAL);
					internetSelector.setTypeface(null, Typeface.NORMAL);
					digitizerSelector.setTypeface(null, Typeface.NORMAL);
					batterySaverSelector.setTypeface(null, Typeface.BOLD);
					optionsSelector.setTypeface(null, Typeface.NORMAL);
				break;
				
				case R.id.selectOptions:
					infoLayout.setVisibility(View.GONE);
					performanceLayout.setVisibility(View.GONE);
					ramLayout.setVisibility(View.GONE);
					internetLayout.setVisibility(View.GONE);
					digitizerLayout.setVisibility(View.GONE);
					batterySaverLayout.setVisibility(View.GONE);
					optionsLayout.setVisibility(View.VISIBLE);
					
					performanceSelector.setTextColor(Color.parseColor("#808080"));
					ramSelector.setTextColor(Color.parseColor("#808080"));
					internetSelector.setTextColor(Color.parseColor("#808080"));
					digitizerSelector.setTextColor(Color.parseColor("#808080"));
					batterySaverSelector.setTextColor(Color.parseColor("#808080"));
					optionsSelector.setTextColor(Color.parseColor("#BB4513"));
					performanceSelector.setTypeface(null, Typeface.NORMAL);
					ramSelector.setTypeface(null, Typeface.NORMAL);
					internetSelector.setTypeface(null, Typeface.NORMAL);
					digitizerSelector.setTypeface(null, Typeface.NORMAL);
					batterySaverSelector.setTypeface(null, Typeface.NORMAL);
					optionsSelector.setTypeface(null, Typeface.BOLD);
				break;
				
				// Fall-through example: tapping radioButton1 sets internetTypeSetting to 1, the
				// radioButton2 case then finds its radio unchecked and changes nothing, and
				// control carries on through the icon and checkbox cases.
				case R.id.radioButton1:
					if(internetTypeRadio1.isChecked())
						internetTypeSetting = 1;
				
				case R.id.radioButton2:
					if(internetTypeRadio2.isChecked())
						internetTypeSetting = 2;

				// Enables the chosen launcher alias and disables the other two, with DONT_KILL_APP
				// so the running process is kept. Because the radio cases above fall through to
				// here, these calls repeat on those clicks too while this radio is checked.
				case R.id.radioButtonIcon1:
					if(iconRadio1.isChecked())
						{
							launcherIconSetting = 1;
						
							getPackageManager().setComponentEnabledSetting(new ComponentName("com.telrivia.android.boosterplusbatterysaverpro", "com.telrivia.android.boosterplusbatterysaverpro.BoosterPlusBatterySaverProAlias01"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
							getPackageManager().setComponentEnabledSetting(new ComponentName("com.telrivia.android.boosterplusbatterysaverpro", "com.telrivia.android.boosterplusbatterysaverpro.BoosterPlusBatterySaverProAlias02"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
							getPackageManager().setComponentEnabledSetting(new ComponentName("com.telrivia.android.boosterplusbatterysaverpro", "com.telrivia.android.boosterplusbatterysaverpro.BoosterPlusBatterySaverProAlias03"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
						}
					
				case R.id.radioButtonIcon2:
					if(iconRadio2.isChecked())
						{
							launcherIconSetting = 2;
						
							getPackageManager().setComponentEnabledSetting(new ComponentName("com.telrivia.android.boosterplusbatterysaverpro", "com.telrivia.android.boosterplusbatterysaverpro.BoosterPlusBatterySaverProAlias02"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
							getPackageManager().setComponentEnabledSetting(new ComponentName("com.telrivia.android.boosterplusbatterysaverpro", "com.telrivia.android.boosterplusbatterysaverpro.BoosterPlusBatterySaverProAlias01"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
							getPackageManager().setComponentEnabledSetting(new ComponentName("com.telrivia.android.boosterplusbatterysaverpro", "com.telrivia.android.boosterplusbatterysaverpro.BoosterPlusBatterySaverProAlias03"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
						}
					
				case R.id.radioButtonIcon3:
					if(iconRadio3.isChecked())
						{
							launcherIconSetting = 3;
						
							getPackageManager().setComponentEnabledSetting(new ComponentName("com.telrivia.android.boosterplusbatterysaverpro", "com.telrivia.android.boosterplusbatterysaverpro.BoosterPlusBatterySaverProAlias03"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
							getPackageManager().setComponentEnabledSetting(new ComponentName("com.telrivia.android.boosterplusbatterysaverpro", "com.telrivia.android.boosterplusbatterysaverpro.BoosterPlusBatterySaverProAlias01"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
							getPackageManager().setComponentEnabledSetting(new ComponentName("com.telrivia.android.boosterplusbatterysaverpro", "com.telrivia.android.boosterplusbatterysaverpro.BoosterPlusBatterySaverProAlias02"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
						}
				
				// Plain mirror of a checkbox into its 0/1 setting; the checkbox cases below follow
				// the same pattern unless noted.
				case R.id.checkBox2:
					if(startupCheck.isChecked())
						startupSetting = 1;
					else
						startupSetting = 0;
					
				case R.id.checkBox2A:
					if(disableUncleanCheck.isChecked())
						disableUncleanshutdownSetting = 1;
					else
						disableUncleanshutdownSetting = 0;
					
				case R.id.checkBox3:
					if(notificationCheck.isChecked())
						notificationSetting = 1;
					else
						notificationSetting = 0;
					
				// While the transparent notification option is on, the plain notification checkbox
				// is disabled; its own checked state and saved value are left as they are.
				case R.id.checkBox3A:
					if(notificationTransCheck.isChecked())
						{
							notificationTransSetting = 1;
							notificationCheck.setEnabled(false);
						}
					else
						{
							notificationTransSetting = 0;
							notificationCheck.setEnabled(true);
						}
					
				case R.id.checkBox9:
					if(toastCheck.isChecked())
						toastSetting = 1;
					else
						toastSetting = 0;
					
				// 11C depends only on checkBox11, not on 11A.
				case R.id.checkBox11C:
					if(activate11CCheck.isChecked())
						activate11CSetting = 1;
					else
						activate11CSetting = 0;
					
				case R.id.checkBox11B:
					if(activate11BCheck.isChecked())
						activate11BSetting = 1;
					else
						activate11BSetting = 0;
					
				// 11A gates 11B; 11B keeps its checked state and setting while it is disabled.
				case R.id.checkBox11A:
					if(activate11ACheck.isChecked())
						{
							activate11ASetting = 1;
							activate11BCheck.setEnabled(true);
						}
					else
						{
							activate11ASetting = 0;
							activate11BCheck.setEnabled(false);
						}
					
				// Stores activate4Setting. Turning checkBox11 on enables 11A and 11C, and enables
				// 11B only if 11A is checked; turning it off disables all three. Clicks on 11C,
				// 11B and 11A fall through to here, so their enabled states are always recomputed
				// from this parent. Example: with 11 checked and 11A just unchecked, the 11A case
				// disables 11B and this case leaves it disabled.
				case R.id.checkBox11:
					if(activate11Check.isChecked())
						{
							activate4Setting = 1;
							activate11ACheck.setEnabled(true);
							activate11CCheck.setEnabled(true);

							if(activate11ACheck.isChecked() == true)
								activate11BCheck.setEnabled(true);
						}
					else
						{
							activate4Setting = 0;
							activate11ACheck.setEnabled(false);
							activate11BCheck.setEnabled(false);
							activate11CCheck.setEnabled(false);
						}
					
				// 1B's setting is kept even while 1A or 1 has the checkbox disabled, and onDestroy
				// saves it as it is.
				case R.id.checkBox1B:
					if(activate1BCheck.isChecked())
						activate1BSetting = 1;
					else
						activate1BSetting = 0;
					
				case R.id.checkBox1A:
					if(activate1ACheck.isChecked())
						{
							activate1ASetting = 1;
							activate1BCheck.setEnabled(true);
						}
					else
						{
							activate1ASetting = 0;
							activate1BCheck.setEnabled(false);
						}
					
				// Same gating for the first group: checking 1 enables 1A, and enables 1B only when
				// 1A is checked; unchecking 1 disables both.
				case R.id.checkBox1:
					if(activateCheck.isChecked())
						{
							activateSetting = 1;
							activate1ACheck.setEnabled(true);

							if(activate1ACheck.isChecked() == true)
								activate1BCheck.setEnabled(true);
						}
					else
						{
							activateSetting = 0;
							activate1ACheck.setEnabled(false);
							activate1BCheck.setEnabled(false);
						}
					
				case R.id.checkBox6:
					if(activate3Check.isChecked())
						activate3Setting = 1;
					else
						activate3Setting = 0;
					
				case R.id.checkBox6X:
					if(activate3XCheck.isChecked())
						activate3XSetting = 1;
					else
						activate3XSetting = 0;
					
				// Enables or disables 7B and both internet type radios together; their checked
				// states and settings are kept.
				case R.id.checkBox7:
					if(activate2Check.isChecked())
						{
							activate2Setting = 1;
							activate2BCheck.setEnabled(true);
							internetTypeRadio1.setEnabled(true);
							internetTypeRadio2.setEnabled(true);
						}
					else
						{
							activate2Setting = 0;
							activate2BCheck.setEnabled(false);
							internetTypeRadio1.setEnabled(false);
							internetTypeRadio2.setEnabled(false);
						}
					
				case R.id.checkBox7B:
					if(activate2BCheck.isChecked())
						activate2BSetting = 1;
					else
						activate2BSetting = 0;
					
				// Hides or restores the description labels. Hiding stashes each label's text in
				// its saved field and clears the label; restoring writes the saved text back into
				// the cleared labels. This case is the last before default, so every radio or
				// checkbox click above also re-runs it.
				case R.id.checkBox8:
					if(hideDescCheck.isChecked())
						{
							hideDescSetting = 1;

							ramBoosterText = findViewById(R.id.rambooster);
							
							if(ramBoosterText.getText() != "")
								{
									ramBoosterSavedText = ramBoosterText.getText();
									ramBoosterText.setText("");
								}
							
							performanceBoosterText = findViewById(R.id.performancebooster);
							
							if(performanceBoosterText.getText() != "")
								{
									performanceBoosterSavedText = performanceBoosterText.getText();
									performanceBoosterText.setText("");
								}
							
							internetBoosterText = findViewById(R.id.internetbooster);
							
							if(internetBoosterText.getText() != "")
								{
									internetBoosterSavedText = internetBoosterText.getText();
									internetBoosterText.setText("");
								}
							
							digitizerBoosterText = findViewById(R.id.digitizerbooster);
							
							if(digitizerBoosterText.getText() != "")
								{
									digitizerBoosterSavedText = digitizerBoosterText.getText();
									digitizerBoosterText.setText("");
								}
							
							batterySaverText = findViewById(R.id.batterysaver);
							
							if(batterySaverText.getText() != "")
								{
									batterySaverSavedText = batterySaverText.getText();
									batterySaverText.setText("");
								}
							
							notifText = findViewById(R.id.notif);
							
							if(notifText.getText() != "")
								{
									notifSavedText = notifText.getText();
									notifText.setText("");
								}
							
							su1Text = findViewById(R.id.su1);
							su1Text.getText();
							
							su2Text = findViewById(R.id.su2);
							
							if(su2Text.getText() != "")
								{
									su2SavedText = su2Text.getText();
									su2Text.setText("");
								}
						}
					else
						{
							// Restoring uses the saved fields filled by an earlier hide in this
							// same activity instance, either from a click here or from onCreate.
							hideDescSetting = 0;

							ramBoosterText = findViewById(R.id.rambooster);
							
							if(ramBoosterText.getText() == "")
								ramBoosterText.setText(ramBoosterSavedText);
							
							performanceBoosterText = findViewById(R.id.performancebooster);
							
							if(performanceBoosterText.getText() == "")
								performanceBoosterText.setText(performanceBoosterSavedText);
							
							internetBoosterText = findViewById(R.id.internetbooster);
							
							if(internetBoosterText.getText() == "")
								internetBoosterText.setText(internetBoosterSavedText);
							
							digitizerBoosterText = findViewById(R.id.digitizerbooster);
							
							if(digitizerBoosterText.getText() == "")
								digitizerBoosterText.setText(digitizerBoosterSavedText);
							
							batterySaverText = findViewById(R.id.batterysaver);
							
							if(batterySaverText.getText() == "")
								batterySaverText.setText(batterySaverSavedText);
							
							notifText = findViewById(R.id.notif);
							
							if(notifText.getText() == "")
								notifText.setText(notifSavedText);
							
							su1Text = findViewById(R.id.su1);
							su1Text.getText();
							
							su2Text = findViewById(R.id.su2);
							
							if(su2Text.getText() == "")
								su2Text.setText(su2SavedText);
						}
					
				// Reached by every fall-through path; ids not listed above end here too.
				default:
				break;
			}
	}
	
	/**
	 * Looked up once when the class loads; null means the Editor class has no public apply method
	 * on this platform.
	 */
	private static final Method applyMethod = findApplyMethod();

	private static Method findApplyMethod()
	{
		try
			{
				return Editor.class.getMethod("apply");
			}
		catch(NoSuchMethodException unused)
			{
				// fall through
			}
		
		return null;
	}

	/**
	 * Saves an editor's pending changes: apply when it exists, which updates memory at once and
	 * writes to disk in the background, or commit otherwise, which writes synchronously. If
	 * invoking apply throws either caught exception, control falls through to commit so the edits
	 * are still written.
	 */
	public static void commitEditor(Editor editor)
	{
		if(applyMethod != null)
			{
				try
					{
						// Returning right after a successful apply skips the commit below, so the
						// edits are written only once.
						applyMethod.invoke(editor);
						return;
					}
				catch(InvocationTargetException unused)
					{
						// fall through
					}
				catch(IllegalAccessException unused)
					{
						// fall through
					}
			}
		
		editor.commit();
	}
	
	/**
	 * Loads every setting from preferences into the fields, builds the saved layout, checks
	 * whether another run is flagged in progress, then binds each control to its stored value and
	 * to this click listener.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView; the indeterminate progress
		// spinner is requested here, then hidden at start.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.main);
		setProgressBarIndeterminateVisibility(false);
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Editor editor = preferences.edit();
		
		// inettype, toast, launcherIcon and layout default to 1 and every other int key to 0, so a
		// first launch shows the tabbed layout with toasts on and the first icon radio checked.
		int startupValue = preferences.getInt("startup", 0);
		int disableUncleanValue = preferences.getInt("disableuncleanshutdown", 0);
		int activateValue = preferences.getInt("activate", 0);
		int activate1AValue = preferences.getInt("activate1A", 0);
		int activate1BValue = preferences.getInt("activate1B", 0);
		int activate11AValue = preferences.getInt("activate11A", 0);
		int activate11BValue = preferences.getInt("activate11B", 0);
		int activate11CValue = preferences.getInt("activate11C", 0);
		int activate2Value = preferences.getInt("activate2", 0);
		int activate2BValue = preferences.getInt("activate2B", 0);
		int activate3Value = preferences.getInt("activate3", 0);
		int activate3XValue = preferences.getInt("activate3X", 0);
		int activate4Value = preferences.getInt("activate4", 0);
		int notificationValue = preferences.getInt("notification", 0);
		int notificationTransValue = preferences.getInt("notificationTrans", 0);
		int hasActivatedValue = preferences.getInt("hasactivated", 0);
		int hasActivated2Value = preferences.getInt("hasactivated2", 0);
		int hasActivated2BValue = preferences.getInt("hasactivated2B", 0);
		int hasActivated3Value = preferences.getInt("hasactivated3", 0);
		int hasActivated3XValue = preferences.getInt("hasactivated3X", 0);
		int hasActivated4Value = preferences.getInt("hasactivated4", 0);
		int internetTypeValue = preferences.getInt("inettype", 1);
		int hideDescValue = preferences.getInt("hidedesc", 0);
		int toastValue = preferences.getInt("toast", 1);
		int launcherIconSettingValue = preferences.getInt("launcherIcon", 1);
		// onprogress and startonprogress are read only for the busy check below; startonprogress
		// is compared with SystemClock.elapsedRealtime, so it has to be stored on that same clock.
		int onProgressValue = preferences.getInt("onprogress", 0);
		int layoutValue = preferences.getInt("layout", 1);
		long startOnProgressValue = preferences.getLong("startonprogress", 0);
		
		startupSetting = startupValue;
		disableUncleanshutdownSetting = disableUncleanValue;
		activateSetting = activateValue;
		activate1ASetting = activate1AValue;
		activate1BSetting = activate1BValue;
		activate11ASetting = activate11AValue;
		activate11BSetting = activate11BValue;
		activate11CSetting = activate11CValue;
		activate2Setting = activate2Value;
		activate2BSetting = activate2BValue;
		activate3Setting = activate3Value;
		activate3XSetting = activate3XValue;
		activate4Setting = activate4Value;
		notificationSetting = notificationValue;
		notificationTransSetting = notificationTransValue;
		hideDescSetting = hideDescValue;
		toastSetting = toastValue;
		internetTypeSetting = internetTypeValue;
		launcherIconSetting = launcherIconSettingValue;
		layoutSetting = layoutValue;
		
		// These visibilities are provisional; the layoutSetting branch below sets them again.
		horizontalScroll = findViewById(R.id.horizontalScrollView1);
		horizontalScroll.setVisibility(View.VISIBLE);
		
		infoLayout = findViewById(R.id.linearLayoutInfo);
		infoLayout.setVisibility(View.VISIBLE);

		performanceLayout = findViewById(R.id.linearLayoutPerformanceBooster);
		performanceLayout.setVisibility(View.GONE);
		ramLayout = findViewById(R.id.linearLayoutRAMBooster);
		ramLayout.setVisibility(View.GONE);
		internetLayout = findViewById(R.id.linearLayoutInternetBooster);
		internetLayout.setVisibility(View.GONE);
		digitizerLayout = findViewById(R.id.linearLayoutDigitizerBooster);
		digitizerLayout.setVisibility(View.GONE);
		batterySaverLayout = findViewById(R.id.linearLayoutBatterySaver);
		batterySaverLayout.setVisibility(View.GONE);
		optionsLayout = findViewById(R.id.linearLayoutOptions);
		optionsLayout.setVisibility(View.GONE);
		
		// Every clickable control registers this activity, so onClick needs a case for its id to
		// react to it.
		performanceSelector = findViewById(R.id.selectPerformanceBooster);
		performanceSelector.setOnClickListener(this);
		ramSelector = findViewById(R.id.selectRAMBooster);
		ramSelector.setOnClickListener(this);
		internetSelector = findViewById(R.id.selectInternetBooster);
		internetSelector.setOnClickListener(this);
		digitizerSelector = findViewById(R.id.selectDigitizerBooster);
		digitizerSelector.setOnClickListener(this);
		batterySaverSelector = findViewById(R.id.selectBatterySaver);
		batterySaverSelector.setOnClickListener(this);
		optionsSelector = findViewById(R.id.selectOptions);
		optionsSelector.setOnClickListener(this);
		
		changeLayoutImage = findViewById(R.id.imageViewChangeLayout);
		changeLayoutImage.setOnClickListener(this);
		
		// Mirrors the toggle in onClick, so the saved layout comes back with no tab highlighted.
		if(layoutSetting == 1)
			{
				horizontalScroll.setVisibility(View.VISIBLE);
				infoLayout.setVisibility(View.VISIBLE);

				performanceLayout.setVisibility(View.GONE);
				ramLayout.setVisibility(View.GONE);
				internetLayout.setVisibility(View.GONE);
				digitizerLayout.setVisibility(View.GONE);
				batterySaverLayout.setVisibility(View.GONE);
				optionsLayout.setVisibility(View.GONE);
				
				performanceSelector.setTextColor(Color.parseColor("#808080"));
				ramSelector.setTextColor(Color.parseColor("#808080"));
				internetSelector.setTextColor(Color.parseColor("#808080"));
				digitizerSelector.setTextColor(Color.parseColor("#808080"));
				batterySaverSelector.setTextColor(Color.parseColor("#808080"));
				optionsSelector.setTextColor(Color.parseColor("#808080"));
				performanceSelector.setTypeface(null, Typeface.NORMAL);
				ramSelector.setTypeface(null, Typeface.NORMAL);
				internetSelector.setTypeface(null, Typeface.NORMAL);
				digitizerSelector.setTypeface(null, Typeface.NORMAL);
				batterySaverSelector.setTypeface(null, Typeface.NORMAL);
				optionsSelector.setTypeface(null, Typeface.NORMAL);
			}
		else
			{
				horizontalScroll.setVisibility(View.GONE);
				infoLayout.setVisibility(View.VISIBLE);

				performanceLayout.setVisibility(View.VISIBLE);
				ramLayout.setVisibility(View.VISIBLE);
				internetLayout.setVisibility(View.VISIBLE);
				digitizerLayout.setVisibility(View.VISIBLE);
				batterySaverLayout.setVisibility(View.VISIBLE);
				optionsLayout.setVisibility(View.VISIBLE);
				
				performanceSelector.setTextColor(Color.parseColor("#808080"));
				ramSelector.setTextColor(Color.parseColor("#808080"));
				internetSelector.setTextColor(Color.parseColor("#808080"));
				digitizerSelector.setTextColor(Color.parseColor("#808080"));
				batterySaverSelector.setTextColor(Color.parseColor("#808080"));
				optionsSelector.setTextColor(Color.parseColor("#808080"));
				performanceSelector.setTypeface(null, Typeface.NORMAL);
				ramSelector.setTypeface(null, Typeface.NORMAL);
				internetSelector.setTypeface(null, Typeface.NORMAL);
				digitizerSelector.setTypeface(null, Typeface.NORMAL);
				batterySaverSelector.setTypeface(null, Typeface.NORMAL);
				optionsSelector.setTypeface(null, Typeface.NORMAL);
			}
		
		// Example: with startonprogress at 100000 ms and elapsedRealtime at 190000 ms, duration is
		// 90000 ms, above the 60000 ms limit, so onProgressValue is reset to 0 and the screen
		// opens normally.
		long duration = SystemClock.elapsedRealtime() - startOnProgressValue;
		
		// a busy flag older than one minute is treated as stale
		if(duration > (1 * 60 * 1000))
			onProgressValue = 0;
		
		// When busy, finish is called, but the rest of onCreate still runs and binds the views;
		// busy stays true, so onDestroy then saves nothing.
		if(onProgressValue == 1)
			{
				busy = true;
				Toast.makeText(this, "Booster Plus Battery Saver Pro is busy.\nPlease try again later.", Toast.LENGTH_LONG).show();
				finish();
			}
		else
			{
				busy = false;
				// onmainactivity is committed right away, apart from the settings that onDestroy
				// writes later.
				editor.putInt("onmainactivity", 1);
				commitEditor(editor);
			}
		
		// The hasactivated flags are taken once at launch and not changed later in this class, so
		// onKeyDown compares the current choices with their state at open time.
		if(hasActivatedValue == 1)
			hasActivated = true;
		
		if(hasActivated2Value == 1)
			hasActivated2 = true;
		
		if(hasActivated2BValue == 1)
			hasActivated2B = true;
		
		if(hasActivated3Value == 1)
			hasActivated3 = true;
		
		if(hasActivated3XValue == 1)
			hasActivated3X = true;
		
		if(hasActivated4Value == 1)
			hasActivated4 = true;
		
		// The internet type radios are bound before checkBox7, because its unchecked branch
		// further down disables them.
		internetTypeRadio1 = findViewById(R.id.radioButton1);
		internetTypeRadio1.setOnClickListener(this);
		
		internetTypeRadio2 = findViewById(R.id.radioButton2);
		internetTypeRadio2.setOnClickListener(this);
		
		// A stored value other than 1 or 2 leaves both radios unchecked.
		if(internetTypeValue == 1)
			internetTypeRadio1.setChecked(true);
		
		if(internetTypeValue == 2)
			internetTypeRadio2.setChecked(true);
		
		iconRadio1 = findViewById(R.id.radioButtonIcon1);
		iconRadio1.setOnClickListener(this);
		
		iconRadio2 = findViewById(R.id.radioButtonIcon2);
		iconRadio2.setOnClickListener(this);
		
		iconRadio3 = findViewById(R.id.radioButtonIcon3);
		iconRadio3.setOnClickListener(this);
		
		// Only the radio is checked here; alias components change only when an icon radio case
		// runs in onClick.
		if(launcherIconSettingValue == 1)
			iconRadio1.setChecked(true);
		
		if(launcherIconSettingValue == 2)
			iconRadio2.setChecked(true);
		
		if(launcherIconSettingValue == 3)
			iconRadio3.setChecked(true);
		
		toastCheck = findViewById(R.id.checkBox9);
		toastCheck.setOnClickListener(this);
		
		if(toastValue == 1)
			toastCheck.setChecked(true);
		
		// In each group the children are looked up before their parent (11C and 11B, then 11A,
		// then 11; 1B, then 1A, then 1), because each parent's unchecked branch calls setEnabled
		// on children that must already be assigned.
		activate11CCheck = findViewById(R.id.checkBox11C);
		activate11CCheck.setOnClickListener(this);
		
		if(activate11CValue == 1)
			activate11CCheck.setChecked(true);
		
		activate11BCheck = findViewById(R.id.checkBox11B);
		activate11BCheck.setOnClickListener(this);
		
		if(activate11BValue == 1)
			activate11BCheck.setChecked(true);
		
		activate11ACheck = findViewById(R.id.checkBox11A);
		activate11ACheck.setOnClickListener(this);
		
		// An unchecked 11A disables 11B even when 11B's stored value is 1; the checkbox still
		// shows that value.
		if(activate11AValue == 1)
			activate11ACheck.setChecked(true);
		else
			activate11BCheck.setEnabled(false);
		
		activate11Check = findViewById(R.id.checkBox11);
		activate11Check.setOnClickListener(this);
		
		// checkBox11 is backed by the activate4 key, not by an activate11 key.
		if(activate4Value == 1)
			activate11Check.setChecked(true);
		else
			{
				activate11ACheck.setEnabled(false);
				activate11BCheck.setEnabled(false);
				activate11CCheck.setEnabled(false);
			}
		
		activate1BCheck = findViewById(R.id.checkBox1B);
		activate1BCheck.setOnClickListener(this);
		
		if(activate1BValue == 1)
			activate1BCheck.setChecked(true);
		
		activate1ACheck = findViewById(R.id.checkBox1A);
		activate1ACheck.setOnClickListener(this);
		
		if(activate1AValue == 1)
			activate1ACheck.setChecked(true);
		else
			activate1BCheck.setEnabled(false);
		
		activateCheck = findViewById(R.id.checkBox1);
		activateCheck.setOnClickListener(this);
		
		if(activateValue == 1)
			activateCheck.setChecked(true);
		else
			{
				activate1ACheck.setEnabled(false);
				activate1BCheck.setEnabled(false);
			}
		
		startupCheck = findViewById(R.id.checkBox2);
		startupCheck.setOnClickListener(this);
		
		if(startupValue == 1)
			startupCheck.setChecked(true);
		
		disableUncleanCheck = findViewById(R.id.checkBox2A);
		disableUncleanCheck.setOnClickListener(this);
		
		if(disableUncleanValue == 1)
			disableUncleanCheck.setChecked(true);
		
		notificationCheck = findViewById(R.id.checkBox3);
		notificationCheck.setOnClickListener(this);
		
		if(notificationValue == 1)
			notificationCheck.setChecked(true);
		
		// At start the transparent option disables the plain notification checkbox, as the
		// checkBox3A click case does.
		notificationTransCheck = findViewById(R.id.checkBox3A);
		notificationTransCheck.setOnClickListener(this);
		
		if(notificationTransValue == 1)
			{
				notificationTransCheck.setChecked(true);
				notificationCheck.setEnabled(false);
			}
		
		activate3Check = findViewById(R.id.checkBox6);
		activate3Check.setOnClickListener(this);
		
		if(activate3Value == 1) 
			activate3Check.setChecked(true);
		
		activate3XCheck = findViewById(R.id.checkBox6X);
		activate3XCheck.setOnClickListener(this);
		
		if(activate3XValue == 1) 
			activate3XCheck.setChecked(true);
		
		// 7B is set up before checkBox7 for the same reason as the other nested groups.
		activate2BCheck = findViewById(R.id.checkBox7B);
		activate2BCheck.setOnClickListener(this);
		
		if(activate2BValue == 1) 
			activate2BCheck.setChecked(true);
		
		activate2Check = findViewById(R.id.checkBox7);
		activate2Check.setOnClickListener(this);
		
		if(activate2Value == 1)
			activate2Check.setChecked(true);
		else
			{
				activate2BCheck.setEnabled(false);
				internetTypeRadio1.setEnabled(false);
				internetTypeRadio2.setEnabled(false);
			}
		
		hideDescCheck = findViewById(R.id.checkBox8);
		hideDescCheck.setOnClickListener(this);
		
		// Applies the saved hide choice on open with the same stash-and-clear steps as the
		// checkBox8 click case, so a later uncheck can restore the texts.
		if(hideDescValue == 1)
			{
				hideDescCheck.setChecked(true);

				ramBoosterText = findViewById(R.id.rambooster);
				
				if(ramBoosterText.getText() != "")
					{
						ramBoosterSavedText = ramBoosterText.getText();
						ramBoosterText.setText("");
					}
				
				performanceBoosterText = findViewById(R.id.performancebooster);
				
				if(performanceBoosterText.getText() != "")
					{
						performanceBoosterSavedText = performanceBoosterText.getText();
						performanceBoosterText.setText("");
					}
				
				internetBoosterText = findViewById(R.id.internetbooster);
				
				if(internetBoosterText.getText() != "")
					{
						internetBoosterSavedText = internetBoosterText.getText();
						internetBoosterText.setText("");
					}
				
				digitizerBoosterText = findViewById(R.id.digitizerbooster);
				
				if(digitizerBoosterText.getText() != "")
					{
						digitizerBoosterSavedText = digitizerBoosterText.getText();
						digitizerBoosterText.setText("");
					}
				
				batterySaverText = findViewById(R.id.batterysaver);
				
				if(batterySaverText.getText() != "")
					{
						batterySaverSavedText = batterySaverText.getText();
						batterySaverText.setText("");
					}
				
				notifText = findViewById(R.id.notif);
				
				if(notifText.getText() != "")
					{
						notifSavedText = notifText.getText();
						notifText.setText("");
					}
				
				su1Text = findViewById(R.id.su1);
				su1Text.getText();
				
				su2Text = findViewById(R.id.su2);
				
				if(su2Text.getText() != "")
					{
						su2SavedText = su2Text.getText();
						su2Text.setText("");
					}
			}
	}
	
	/**
	 * Saves only when this open was not blocked as busy; the protector block below needs both
	 * runByProtector true and busy false.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		if(busy == false)
			{
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
				Editor editor = preferences.edit();
				
				// These five activator keys are written as 1 on every save, whatever the current
				// settings are.
				editor.putInt("activator", 1);
				editor.putInt("activator2", 1);
				editor.putInt("activator3", 1);
				editor.putInt("activator3X", 1);
				editor.putInt("activator4", 1);
				editor.putInt("startup", startupSetting);
				editor.putInt("disableuncleanshutdown", disableUncleanshutdownSetting);
				editor.putInt("activate", activateSetting);
				editor.putInt("activate1A", activate1ASetting);
				editor.putInt("activate1B", activate1BSetting);
				editor.putInt("activate11A", activate11ASetting);
				editor.putInt("activate11B", activate11BSetting);
				editor.putInt("activate11C", activate11CSetting);
				editor.putInt("activate2", activate2Setting);
				editor.putInt("activate2B", activate2BSetting);
				editor.putInt("activate3", activate3Setting);
				editor.putInt("activate3X", activate3XSetting);
				editor.putInt("activate4", activate4Setting);
				editor.putInt("notification", notificationSetting);
				editor.putInt("notificationTrans", notificationTransSetting);
				editor.putInt("hidedesc", hideDescSetting);
				editor.putInt("inettype", internetTypeSetting);
				editor.putInt("launcherIcon", launcherIconSetting);
				editor.putInt("toast", toastSetting);
				editor.putInt("layout", layoutSetting);
				
				commitEditor(editor);
			}
		
		// Runs after the settings are saved above: it resets the two protector keys, then starts
		// BoosterPlusBatterySaverProActivator as a service.
		if(runByProtector == true && busy == false)
			{
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
				Editor editor = preferences.edit();
				
				editor.putInt("runbyprotector", 0);
				editor.putInt("protectorpassed", 0);

				commitEditor(editor);
			
				Intent bpbsp = new Intent(this, BoosterPlusBatterySaverProActivator.class);
				bpbsp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				bpbsp.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				bpbsp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startService(bpbsp);
			}
	}
	
	/**
	 * Consumes MENU and BACK, and passes every other key to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
		boolean returnValue;
		
		// Any key press clears savedOnExit, so onStop shows its reminder unless something sets the
		// flag to true before the stop.
		savedOnExit = false;
		
		if(keyCode == KeyEvent.KEYCODE_MENU)
			{
				// In the tabbed layout, MENU returns to the info section and clears the tab
				// highlight; in the classic layout it changes nothing but is still consumed.
				if(layoutSetting == 1)
					{
						horizontalScroll.setVisibility(View.VISIBLE);
						infoLayout.setVisibility(View.VISIBLE);
						
						performanceLayout.setVisibility(View.GONE);
						ramLayout.setVisibility(View.GONE);
						internetLayout.setVisibility(View.GONE);
						digitizerLayout.setVisibility(View.GONE);
						batterySaverLayout.setVisibility(View.GONE);
						optionsLayout.setVisibility(View.GONE);
						
						performanceSelector.setTextColor(Color.parseColor("#808080"));
						ramSelector.setTextColor(Color.parseColor("#808080"));
						internetSelector.setTextColor(Color.parseColor("#808080"));
						digitizerSelector.setTextColor(Color.parseColor("#808080"));
						batterySaverSelector.setTextColor(Color.parseColor("#808080"));
						optionsSelector.setTextColor(Color.parseColor("#808080"));
						performanceSelector.setTypeface(null, Typeface.NORMAL);
						ramSelector.setTypeface(null, Typeface.NORMAL);
						internetSelector.setTypeface(null, Typeface.NORMAL);
						digitizerSelector.setTypeface(null, Typeface.NORMAL);
						batterySaverSelector.setTypeface(null, Typeface.NORMAL);
						optionsSelector.setTypeface(null, Typeface.NORMAL);
					}
				
				returnValue = true;
			}
		else
			if(keyCode == KeyEvent.KEYCODE_BACK)
				{
					String alertMessage = "\nExecute new setting after Save and Exit?\n";
					
					// The restart warning is added when any of the five features that was on at
					// launch (settings for checkBox1, checkBox7, checkBox6, checkBox6X and
					// checkBox11) is now off. Example: hasActivated3 true with activate3Setting 0
					// adds the warning even if nothing else changed.
					if((activateSetting == 0 && hasActivated) || (activate2Setting == 0 && hasActivated2) || (activate3Setting == 0 && hasActivated3) || (activate3XSetting == 0 && hasActivated3X) || (activate4Setting == 0 && hasActivated4))
						alertMessage = "\nDeactivated. You need to restart the device to take effect!\n" + alertMessage;
					
					// The dialog does not close the screen by itself; what Yes and No do is left
					// to the two listeners, which are given this activity.
					new AlertDialog.Builder(this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle("Please Confirm")
							.setMessage(alertMessage)
							.setPositiveButton("Yes", new ConfirmExitListener(this))
							.setNegativeButton("No", new CancelExitListener(this))
							.show();
					
					// BACK is consumed here, so pressing it never closes the screen directly.
					returnValue = true;
				}
			else
				returnValue = super.onKeyDown(keyCode, event);
		
		return returnValue;
	}
	
	/**
	 * Runs on every start, not only after creation: it starts the license service, clears
	 * savedOnExit and executes a new LicenseCheckTask with an empty argument array.
	 */
	@Override
	public void onStart()
	{
		super.onStart();

		Intent service = new Intent(this, BoosterPlusBatterySaverProLicenseServiceActivator.class);
		service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		service.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startService(service);
		
		savedOnExit = false;
		
		LicenseCheckTask licenseCheckTask = new LicenseCheckTask(this);
		licenseCheckTask.execute(new String[0]);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();

		// The reminder shows whenever the screen stops while savedOnExit is false, for example
		// when another screen covers it.
		if(savedOnExit == false)
			{
				Toast.makeText(this, "Use BACK Button to Save\nand Execute new setting.", Toast.LENGTH_LONG).show();
			}
	}
}
