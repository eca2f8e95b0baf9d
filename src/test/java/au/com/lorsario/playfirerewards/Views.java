/*
 * Searches an activity's view tree depth first, in child order, for a visible TextView whose text
 * equals the given text exactly, and returns the first match.
 */
package au.com.lorsario.playfirerewards;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds what an activity's screen shows, as a user reads it. */
final class Views {

	/** The shown view whose text is the given text, or null. */
	static TextView find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	static TextView find(View view, String text) {
		// A hidden view ends the search for its whole subtree, so text inside a gone row is never
		// found.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
