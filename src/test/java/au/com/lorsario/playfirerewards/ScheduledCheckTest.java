package au.com.lorsario.playfirerewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import feed.FeedServer;

import java.io.File;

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

/** The alarm's broadcast to ScheduledCheck, against the feeds' stand-in serving stubs/feed. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledCheckTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final PausedExecutorService executor = new PausedExecutorService();
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(executor);
		server = FeedServer.start(new File("stubs/feed"), 80);
	}

	@After
	public void tearDown() {
		server.stop(0);
		executor.shutdown();
	}

	private void fire(PendingIntent alarm) throws PendingIntent.CanceledException {
		alarm.send();
		shadowOf(Looper.getMainLooper()).idle();
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alarmNotifiesOnceForANewPost() throws Exception {
		Robolectric.setupActivity(MainActivity.class);
		((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PendingIntent alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm().operation;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);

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

		manager.cancelAll();
		fire(alarm);
		assertTrue(notifications.getAllNotifications().isEmpty());
	}
}
