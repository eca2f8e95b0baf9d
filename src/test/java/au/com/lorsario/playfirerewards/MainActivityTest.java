/*
 * Covers MainActivity's terms-of-use dialog, its home status texts and its buttons. The tests read
 * the raw PREFERENCE file for the terms flags and use AppHelper for the other values. They find
 * dialogs through the Robolectric shadows and reset those shadows before relaunching, so a dialog
 * seen after a relaunch must have come from that launch.
 */
package au.com.lorsario.playfirerewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import app.notice.Notice;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Holds the firstrun and tos flags that the terms dialog writes, read here directly.
	 */
	private final SharedPreferences terms = context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);

	@Before
	public void setUp() {
		// Drops notices queued by an earlier test, so they cannot appear on this test's screens.
		Notice.clearAll();
	}

	/**
	 * Returns the newest dialog only while it still shows; a dismissed one counts as none, so null
	 * means no terms dialog is up.
	 */
	private static AlertDialog termsDialog() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void agreeingToTermsSetsTheAlarmAndSeedsLastPost() {
		Robolectric.setupActivity(MainActivity.class);
		AlertDialog dialog = termsDialog();
		assertEquals("Terms of use", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(terms.getBoolean("firstrun", true));
		assertEquals("not yet updated", AppHelper.getPref("lastpost", context));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// Two hours, 7,200,000 ms, between checks.
		assertEquals(AlarmManager.INTERVAL_HOUR * 2, alarm.interval);
		assertEquals(ScheduledCheck.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// Clears the recorded dialog, so the null below proves the second launch, with firstrun
		// now false, showed none.
		ShadowAlertDialog.reset();
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(null, termsDialog());
	}

	@Test
	public void disagreeingFinishesAndAsksAgainOnNextLaunch() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		termsDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(terms.getBoolean("tos", true));
		assertTrue(activity.isFinishing());

		ShadowDialog.reset();
		Robolectric.setupActivity(MainActivity.class);
		assertEquals("Terms of use", shadowOf(termsDialog()).getTitle());
		// Exactly one dialog since the reset: the relaunch asks once, not twice.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void homeShowsStoredStatusEverySecondWhileShown() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// Before any reward count is stored, the label shows a question mark.
		assertNotNull(Views.find(activity, "Current Rewards (?)"));

		AppHelper.setPref("lastchecked", "2026-12-15 10:00", context);
		AppHelper.setPref("lastpost", "Old post", context);
		AppHelper.setPref("newpoststring", "New post", context);
		AppHelper.setPref("rewardcount", "3", context);
		// One second of looper time lets the repeating refresh task run and pick up the values
		// just stored; lastchecked is shown with " UTC" appended.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotNull(Views.find(activity, "Last checked: 2026-12-15 10:00 UTC"));
		assertNotNull(Views.find(activity, "Old post"));
		assertNotNull(Views.find(activity, "New post"));
		assertNotNull(Views.find(activity, "Current Rewards (3)"));

		// Pausing removes the pending refresh and resuming posts it again, so the screen updates
		// only while shown.
		controller.pause();
		assertFalse(activity.handler.hasCallbacks(activity.refreshTask));
		controller.resume();
		assertTrue(activity.handler.hasCallbacks(activity.refreshTask));
	}

	@Test
	public void rateOpensTheMarketOrShowsANotice() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Views.find(activity, "Rate").performClick();
		// Without activity checks Robolectric records the intent without resolving it, so the
		// market intent is simply captured.
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=au.com.lorsario.playfirerewards", market.getDataString());

		// From here startActivity throws ActivityNotFoundException when nothing handles the
		// intent, which leads to the error notice checked below.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Views.find(activity, "Rate").performClick();
		// Idling lets the posted notice appear before the search.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(Views.find(activity, "Error: Couldn't launch the market"));
	}

	@Test
	public void buttonsOpenTheOtherScreens() {
		// Read last post sends this stored title as the post extra.
		AppHelper.setPref("lastpost", "Double points weekend", context);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Views.find(activity, "Blog").performClick();
		assertEquals(PlayfireBlog.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Views.find(activity, "Current Rewards (?)").performClick();
		assertEquals(PlayfireRewards.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Views.find(activity, "Read last post").performClick();
		Intent post = shadowOf(activity).getNextStartedActivity();
		assertEquals(ViewBlog.class.getName(), post.getComponent().getClassName());
		assertEquals("Double points weekend", post.getStringExtra("post"));
	}
}
