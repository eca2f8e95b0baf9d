/*
 * Checks the notice queue on a plain Activity: notices show one at a time in the order shown, each
 * for its style's duration, and clearAll empties both the screen and the queue. Time moves only on
 * the main looper's clock, so every step is exact.
 */
package au.com.lorsario.playfirerewards;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import app.notice.Notice;
import app.notice.NoticeStyle;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	private Activity activity;

	@Before
	public void setUp() {
		Notice.clearAll();
		activity = Robolectric.setupActivity(Activity.class);
	}

	private void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void noticesShowOneAfterAnotherForTheirDuration() {
		// INFO stays 5 s, after a 0.5 s fade in; the next one follows the 0.4 s fade out.
		long start = SystemClock.uptimeMillis();
		Notice first = Notice.create(activity, "first", NoticeStyle.INFO);
		first.show();
		Notice.create(activity, "second", NoticeStyle.INFO).show();
		idleFor(0);
		assertNotNull(Views.find(activity, "first"));
		assertNull(Views.find(activity, "second"));

		// At 4 s the first notice is still within its 5 s display.
		idleFor(4000);
		assertNotNull(Views.find(activity, "first"));
		// Still there while it fades out, from 5.5 s.
		while (SystemClock.uptimeMillis() < start + 5700) {
			// Steps one task at a time up to 5.7 s, inside the 5.5 s to 5.9 s fade out.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertNotNull(Views.find(activity, "first"));
		// 5.7 + 1.3 = 7.0 s: the first notice left at 5.9 s and the second has started.
		idleFor(1300);
		assertNull(Views.find(activity, "first"));
		assertNotNull(Views.find(activity, "second"));
		// By 13.0 s the second, started near 5.9 s, has passed its own 5.9 s.
		idleFor(6000);
		assertNull(Views.find(activity, "second"));

		// A notice that is gone is not shown again.
		first.show();
		idleFor(0);
		assertNull(Views.find(activity, "first"));
	}

	@Test
	public void clearAllRemovesShownAndQueuedNotices() {
		Notice.create(activity, "first", NoticeStyle.INFO).show();
		Notice.create(activity, "second", NoticeStyle.INFO).show();
		idleFor(0);
		Notice.clearAll();
		assertNull(Views.find(activity, "first"));
		// 20 s is long enough for any queued notice to have shown, so none was left in the queue.
		idleFor(20000);
		assertNull(Views.find(activity, "second"));

		// A null text or a null activity is refused at creation.
		assertThrows(IllegalArgumentException.class, () -> Notice.create(activity, null, NoticeStyle.INFO));
		assertThrows(IllegalArgumentException.class, () -> Notice.create(null, "text", NoticeStyle.INFO));
	}
}
