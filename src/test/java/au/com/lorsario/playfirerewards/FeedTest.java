/*
 * Runs the blog, post and rewards screens and the alarm-driven check against FeedServer on local
 * port 80, with every AsyncTask held on a paused executor. setUp resets static state, seeds the
 * lastpost preference and starts the server. Each test then calls runTasks to let background
 * fetches run and deliver their results, and it stops or restarts the server between steps to
 * reach the failure paths. tearDown stops the server so the next test can bind the same port.
 */
package au.com.lorsario.playfirerewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.notice.Notice;

import com.sun.net.httpserver.HttpServer;

import feed.FeedServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The blog list, a post, the rewards list and the background check, against the feeds' stand-in
 * serving stubs/feed.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * AsyncTask work queued here runs only when runTasks calls runAll, which lets a test check the
	 * loading state while a fetch is still pending.
	 */
	private final PausedExecutorService executor = new PausedExecutorService();
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		// Set before each test, together with the notice queue and handler below, so every test
		// starts from the same static state.
		PlayfireFeed.online = false;
		Notice.clearAll();
		// A new notice handler, as in a newly started app.
		Field handler = Class.forName("app.notice.NoticeHandler").getDeclaredField("instance");
		// setAccessible lets the reflective write go through whatever the field's access; a
		// renamed field makes the line above throw NoSuchFieldException, failing every test here
		// in setUp.
		handler.setAccessible(true);
		handler.set(null, null);
		// Routes AsyncTask work to the paused executor, so it is held until runTasks.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		// As agreeing to the terms of use seeds it.
		AppHelper.setPref("lastpost", "not yet updated", context);
		startServer();
	}

	@After
	public void tearDown() {
		server.stop(0);
		executor.shutdown();
	}

	/**
	 * Reassigns the field, so after a restart tearDown stops the newest server.
	 */
	private void startServer() throws IOException {
		server = FeedServer.start(new File("stubs/feed"), 80);
	}

	/**
	 * Background parts run first, then idling the main looper delivers what they posted back, such
	 * as onPostExecute; the reverse order would leave results undelivered until the next call.
	 */
	private void runTasks() {
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView, and
	 * NullPointerException if the row lacks that id.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void blogListShowsPostsAndReadMoreOpensThePost() {
		PlayfireBlog blog = Robolectric.setupActivity(PlayfireBlog.class);
		runTasks();
		ListView list = blog.getListView();
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Double points weekend", text(row, R.id.textView1));
		assertEquals("s weekend every review you write earns double points towards your next reward.  ...",
				text(row, R.id.textView2));
		// Loading the list stores the first row's title as lastpost, replacing the value seeded in
		// setUp.
		assertEquals("Double points weekend", AppHelper.getPref("lastpost", context));

		row.findViewById(R.id.button1).performClick();
		Intent post = shadowOf(blog).getNextStartedActivity();
		assertEquals(ViewBlog.class.getName(), post.getComponent().getClassName());
		assertEquals("Double points weekend", post.getStringExtra("post"));

		// Refresh shows loadingRow at once and hides it only after the queued fetch has run, which
		// the paused executor makes observable.
		blog.findViewById(R.id.refresh).performClick();
		assertEquals(View.VISIBLE, blog.loadingRow.getVisibility());
		runTasks();
		assertEquals(View.GONE, blog.loadingRow.getVisibility());
		assertEquals(2, blog.getListView().getAdapter().getCount());
	}

	@Test
	public void postShowsItsHtmlUnderItsTitle() {
		Intent intent = new Intent(context, ViewBlog.class).putExtra("post", "New rewards added");
		ViewBlog view = Robolectric.buildActivity(ViewBlog.class, intent).setup().get();
		assertEquals("New rewards added", view.getActionBar().getTitle());
		// ViewBlog is opened by title alone; its page is read back from the WebView's last
		// loadDataWithBaseURL call.
		String page = shadowOf((android.webkit.WebView) view.findViewById(R.id.webView1))
				.getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("<p>Three new rewards went live today.<br/>"));
		view.onBackPressed();
		assertTrue(view.isFinishing());
	}

	@Test
	public void rewardsListShowsEachRewardAndStoresTheCount() {
		PlayfireRewards rewards = Robolectric.setupActivity(PlayfireRewards.class);
		runTasks();
		ListView list = rewards.getListView();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("102", text(list.getAdapter().getView(1, null, list), R.id.textView1));
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("201", text(row, R.id.textView1));
		assertEquals("Collector", text(row, R.id.textView2));
		assertEquals("Find every hidden relic", text(row, R.id.textView3));
		assertEquals("2026-12-10 - 2027-01-10", text(row, R.id.textView4));
		assertEquals("1000 points", text(row, R.id.textView5));
		// The reward count is stored as a string, here 3 for the three rows.
		assertEquals("3", AppHelper.getPref("rewardcount", context));
		assertNotNull(AppHelper.getPref("lastchecked", context));
	}

	@Test
	public void failedFetchShowsTheCachedListWithANotice() throws IOException {
		server.stop(0);
		PlayfireRewards rewards = Robolectric.setupActivity(PlayfireRewards.class);
		runTasks();
		// Nothing cached yet: no list, and the error shows instead of a crash.
		assertEquals(null, rewards.getListView().getAdapter());
		assertNotNull(Views.find(rewards, "Error updating"));
		// A second failed refresh still shows the notice.
		rewards.findViewById(R.id.refresh).performClick();
		runTasks();
		assertNotNull(Views.find(rewards, "Error updating"));

		startServer();
		rewards.findViewById(R.id.refresh).performClick();
		runTasks();
		assertEquals(3, rewards.getListView().getAdapter().getCount());
		// Lets the earlier error notice run out, so the check below shows that the successful
		// refresh added no new one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(null, Views.find(rewards, "Error updating"));

		// lastchecked gets a marker value so the failed refresh below can be shown to leave it
		// untouched.
		AppHelper.setPref("lastchecked", "earlier", context);
		server.stop(0);
		rewards.findViewById(R.id.refresh).performClick();
		runTasks();
		// The three rows from the last good fetch stay on screen when the refresh fails.
		assertEquals(3, rewards.getListView().getAdapter().getCount());
		assertNotNull(Views.find(rewards, "Error updating"));
		assertEquals("earlier", AppHelper.getPref("lastchecked", context));
	}

	@Test
	public void blogWithNothingCachedKeepsLastPostAcrossRefreshes() {
		server.stop(0);
		PlayfireBlog blog = Robolectric.setupActivity(PlayfireBlog.class);
		runTasks();
		blog.findViewById(R.id.refresh).performClick();
		runTasks();
		assertNotNull(Views.find(blog, "Error updating"));
		// Even with nothing loaded, the content row stays visible after a failed refresh.
		assertEquals(View.VISIBLE, blog.contentRow.getVisibility());
		// The failed fetch does not overwrite lastpost, so it keeps the value seeded in setUp.
		assertEquals("not yet updated", AppHelper.getPref("lastpost", context));
	}

	/**
	 * Sends the alarm's PendingIntent and idles the main looper so the intent is delivered; idling
	 * first lets the delivered intent queue its work before runTasks runs it.
	 */
	private void fire(PendingIntent alarm) throws PendingIntent.CanceledException {
		alarm.send();
		shadowOf(Looper.getMainLooper()).idle();
		runTasks();
	}

	@Test
	public void alarmNotifiesOnceForANewPost() throws Exception {
		Robolectric.setupActivity(MainActivity.class);
		((AlertDialog) ShadowAlertDialog.getLatestDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Agreeing to the terms is what schedules the repeating alarm read next.
		shadowOf(Looper.getMainLooper()).idle();
		// The scheduled alarm's operation is fired by hand below instead of waiting for its
		// interval.
		PendingIntent alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm().operation;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);

		// Nothing fetched or cached: no notification, and the next check still runs.
		server.stop(0);
		fire(alarm);
		fire(alarm);
		assertTrue(notifications.getAllNotifications().isEmpty());
		assertEquals("not yet updated", AppHelper.getPref("lastpost", context));
		startServer();

		// lastpost is still the seeded value, which differs from the feed's first title, so this
		// check posts a notification.
		fire(alarm);
		Notification note = notifications.getNotification(0);
		assertNotNull(note);
		assertEquals("New Playfire Blog post", shadowOf(note).getContentTitle().toString());
		assertEquals("Double points weekend", shadowOf(note).getContentText().toString());
		assertEquals(PlayfireBlog.class.getName(),
				shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("Double points weekend", AppHelper.getPref("lastpost", context));
		assertEquals("3", AppHelper.getPref("rewardcount", context));
		assertNotNull(AppHelper.getPref("lastchecked", context));

		// After cancelAll the same fetch finds lastpost already equal to the newest title, so no
		// second notification appears.
		manager.cancelAll();
		fire(alarm);
		assertTrue(notifications.getAllNotifications().isEmpty());
	}
}
