/*
 * Home screen. On first creation it shows a terms dialog on the first run or whenever the stored
 * agreement flag is false, and it loads a banner ad; onStart reports a screen view. While the
 * activity is resumed, a StatusUpdater posted on the shared handler refreshes the status views
 * from stored preferences once a second, and onPause removes it. Button handlers open the store
 * listing, the blog list, the last post or the rewards list. scheduleAlarm registers a repeating
 * broadcast to ScheduledCheck.
 */
package au.com.lorsario.playfirerewards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.notice.NoticeStyle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity extends Activity {

	Context context;
	/**
	 * Created along with the activity on the main thread, so runnables posted here run on the UI
	 * thread; StatusUpdater reposts itself on this handler.
	 */
	final Handler handler = new Handler();
	Activity activity = this;
	/**
	 * The same instance is posted in onResume and removed in onPause, so removeCallbacks finds the
	 * pending post.
	 */
	final Runnable refreshTask = new StatusUpdater(this);

	Tracker tracker;

	@SuppressLint("SimpleDateFormat")
	public static String formatTime(long mills, String dateFormat) {

		SimpleDateFormat df = new SimpleDateFormat(dateFormat);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mills);

		return df.format(cal.getTime());
	}

	private PendingIntent alarmIntent;

	/**
	 * Sets the start to midnight of the current day, a time already in the past, so the first
	 * broadcast is due as soon as the alarm is registered. Later broadcasts repeat at two-hour
	 * intervals.
	 */
	public void scheduleAlarm() {
		// Get the current date
		Calendar cal = Calendar.getInstance();
		// Set the alarm start time
		cal.set(Calendar.HOUR_OF_DAY, 00);
		cal.set(Calendar.MINUTE, 00);
		cal.set(Calendar.SECOND, 00);
		cal.set(Calendar.MILLISECOND, 00);

		// Create a new PendingIntent and add it to the AlarmManager
		Intent intent = new Intent(this, ScheduledCheck.class);
		// Uses an explicit intent and request code 0, so a second call yields a matching
		// PendingIntent and setRepeating replaces the earlier alarm instead of adding another.
		alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);

		// Repeat every two hours
		am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_HOUR * 2, alarmIntent);

		// Stores the start time as a string of milliseconds under "Alarm". It reads the context
		// field, so this method needs onCreate to have run first.
		AppHelper.setPref("Alarm", String.valueOf(cal.getTimeInMillis()), context);
		Log.i("debugger", "Alarm set for: " + formatTime(cal.getTimeInMillis(), "dd/MM/yyyy hh:mm:ss.SSS"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		SharedPreferences wmbPreference = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
		boolean isFirstRun = wmbPreference.getBoolean("firstrun", true);
		// tos defaults to true, so with nothing stored only isFirstRun decides; a stored false
		// shows the dialog again on every fresh start.
		boolean tos = wmbPreference.getBoolean("tos", true);

		tracker = ((Analytics) getApplication()).getTracker(TrackerType.GLOBAL_TRACKER);

		// Skipped when the activity is recreated with saved state, so a rotation does not show the
		// dialog a second time.
		if (savedInstanceState == null) {
			if (isFirstRun || !tos) {
				// firstrun is cleared as soon as the dialog appears, before it is answered; after
				// that, the dialog depends only on the tos flag.
				getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();
				Log.i("debugger", "First run");
				new AlertDialog.Builder(this).setTitle("Terms of use")
						.setMessage("This app is not affiliated with Playfire or Greenmangaming in any way. " +
								"The creators of this app take no responsibility for any damages or losses incured through the use of this app. ")
						.setPositiveButton("Agree", new AgreeTosListener(this))
						.setNegativeButton("Disagree", new DisagreeTosListener(this))
						.setIcon(android.R.drawable.ic_dialog_alert).show();

			}

		}

		AdView adView = (AdView) this.findViewById(R.id.adView);

		adView.loadAd(new AdRequest.Builder().build());

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the once-per-second StatusUpdater loop; onPause stops it.
		handler.post(refreshTask);

	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(refreshTask);
		super.onPause();
	}

	@Override
	protected void onStart() {
		try {
			// Send analytics
			tracker.setScreenName("Home Screen");
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
			Log.i("debugger", "Sending Analytics - Home page");
		} catch (Exception e) {
			Log.i("debugger", "Error sending analytics: " + e.toString());
			e.printStackTrace();
		}

		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_right);
		super.onStart();
	}

	public void rateapp(View v) {
		// Opens this app's own store listing by package name. If no activity handles that URI, an
		// INFO notice is shown instead of crashing.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(rateIntent);
		} catch (ActivityNotFoundException e) {
			AppHelper.showNotice(NoticeStyle.INFO, "Error: Couldn't launch the market", this);
		}
	}

	public void viewblog(View v) {
		startActivity(new Intent(getApplicationContext(), PlayfireBlog.class));
	}

	public void viewpost(View v) {
		// Passes the last stored post as the "post" extra; ViewBlog uses it both as its title and
		// to fetch the post.
		String post = AppHelper.getPref("lastpost", context);
		Intent intent = new Intent(getApplicationContext(), ViewBlog.class);
		intent.putExtra("post", post);
		startActivity(intent);
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
	}

	public void viewrewards(View v) {
		startActivity(new Intent(getApplicationContext(), PlayfireRewards.class));
	}

}
