package au.com.lorsario.playfirerewards;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

public class Analytics extends Application {

	public static int sessionCount = 0;

	/**
	 * Static cache keyed by TrackerType, shared by every caller.
	 */
	static HashMap trackers = new HashMap();

	public synchronized com.google.android.gms.a.l getTracker(TrackerType trackerId) {
		// Only GLOBAL_TRACKER is ever built and cached; any other type returns null.
		if (!trackers.containsKey(trackerId)) {
			com.google.android.gms.a.c analytics = com.google.android.gms.a.c.a((Context) this);
			com.google.android.gms.a.l t;
			if (trackerId == TrackerType.GLOBAL_TRACKER) {
				t = analytics.a(R.xml.global_tracker);
				trackers.put(trackerId, t);
			}

		}
		return (com.google.android.gms.a.l) trackers.get(trackerId);
	}
}
