/*
 * Starts FeedServer on local port 80 over the stubs/feed files. It then resolves the launcher
 * activity from the package manager's launch intent and runs it through create, start and resume.
 * Last, it prints the visible texts of the activity's window, then those of the newest dialog if
 * it still shows. The server is stopped in a finally block, so a failed launch still frees the
 * port.
 */
package au.com.lorsario.playfirerewards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import feed.FeedServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does, through the manifest's launcher entry, with the feeds' stand-in
 * serving stubs/feed, and prints what the screen shows. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		HttpServer server = FeedServer.start(new File("stubs/feed"), 80);
		try {
			Context context = RuntimeEnvironment.getApplication();
			// Gives null when the manifest declares no launcher activity, and the next line then
			// throws a NullPointerException.
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			// Runs work already posted to the main looper, so text set by those callbacks is in
			// the views before they are printed.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== " + launcher.getSimpleName());
			print(activity.getWindow().getDecorView());
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("== dialog");
				print(dialog.getWindow().getDecorView());
			}
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Walks depth first in child order; an invisible view is skipped together with all its
	 * children.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
