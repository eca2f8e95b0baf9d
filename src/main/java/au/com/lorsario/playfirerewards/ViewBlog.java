/*
 * Shows one blog post, named by the "post" intent extra, in a WebView. The name becomes both the
 * action bar title and the analytics screen name. The post body returned by
 * PlayfireFeed.fetchBlogPost is wrapped in a fixed dark HTML page with its own CSS. Both
 * onBackPressed and onStart set slide transitions.
 */
package au.com.lorsario.playfirerewards;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONException;

public class ViewBlog extends Activity {
	Tracker tracker;
	
	@Override
	public void onBackPressed() {
		// finish has to run before overridePendingTransition so the slide applies to this
		// activity's exit.
		finish();
		overridePendingTransition(R.anim.enter_from_right,
				R.anim.exit_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_viewer);
		String post = getIntent().getStringExtra("post");
		// Stays as the page when building the HTML throws a JSONException, because the assignment
		// below then never completes.
		String page = "<b>post not found</b>";
		getActionBar().setTitle(post);
		tracker = ((Analytics)getApplication()).getTracker(TrackerType.GLOBAL_TRACKER);
		
		try {
			// Send analytics
			tracker.setScreenName("Blog post: " + post);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
			Log.i("debugger", "Sending Analytics - Blog post: " + post);
		} catch (Exception e) {
			Log.i("debugger", "Error sending analytics: " + e.toString());
			e.printStackTrace();
		}
		try {
			// The CSS zeroes every margin and padding, limits images to the page width, adds curly
			// quote marks around smaller caption text and colors links. The viewport meta tag
			// turns off user zoom.
			page = "<!DOCTYPE html>"
					+ "<html><head><meta name='viewport' content='width=device-width, user-scalable=0' />"
					+ "<style> * {margin: 0px !important; padding: 0px !important;}"
					+ "img{ max-width: 100%; margin: 10px 0px 10px 0px  !important;}"
					+ " body {line-spacing:0.9em;}.tr-caption:before {content: '\u201c'}.tr-caption:after {content: '\u201d'}.tr-caption {font-size: 0.7em !important;padding-bottom: 20px !important;}a {color: #ffbc2b}</style>"
					+ "</head><body style=\"margin: 0px; padding: 0px; width: 100%; background-color: #141414; color: white;\">"
					+ PlayfireFeed.fetchBlogPost(this, post) + "</body>";
		} catch (JSONException e) {

			e.printStackTrace();
		}

		WebView webView = (WebView) findViewById(R.id.webView1);
		
		
		// Overview mode together with a wide viewport lets the WebView apply the page's viewport
		// tag and fit the content to the screen width.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		// Loads the HTML string directly as UTF-8 text rather than fetching it from a URL.
		webView.loadDataWithBaseURL("", page, "text/html", "UTF-8", "");
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	protected void onStart() {
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
		super.onStart();
	}
	

}
