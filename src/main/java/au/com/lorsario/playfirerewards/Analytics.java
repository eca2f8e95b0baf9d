/*
 * Application subclass that lazily creates one Google Analytics Tracker per TrackerType and caches
 * it; activities reach it by casting getApplication().
 */
package au.com.lorsario.playfirerewards;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class Analytics extends Application {

	public static int sessionCount = 0;

	static HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

	/**
	 * Synchronized, so two callers cannot both create a tracker for the same key. Only
	 * GLOBAL_TRACKER is ever built, so any other type returns null.
	 */
	public synchronized Tracker getTracker(TrackerType trackerId) {
		if (!trackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			if (trackerId == TrackerType.GLOBAL_TRACKER) {
				trackers.put(trackerId, analytics.newTracker(R.xml.global_tracker));
			}

		}
		return trackers.get(trackerId);
	}
}
