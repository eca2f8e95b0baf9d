package au.com.lorsario.playfirerewards;

/**
 * Type for different trackers for analytics
 */
public enum TrackerType {
	/**
	 * Only GLOBAL_TRACKER is built by Analytics.getTracker(); the other values yield null.
	 */
	APP_TRACKER,

	GLOBAL_TRACKER,
	
	ECOMMERCE_TRACKER
}
