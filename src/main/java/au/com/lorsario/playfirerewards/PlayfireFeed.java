/*
 * Static fetch-and-parse layer for the two JSON feeds. Each entry point fetches through
 * JsonFetcher and caches the raw JSON in preferences on success. On failure it parses the cached
 * copy instead, setting the static online flag either way. buildRewardsAdapter turns the rewards
 * feed into a row adapter, fetchBlogList and fetchBlogPost read the blog feed's entry array, and
 * checkForUpdates refreshes both caches for the background check. The static fields are shared by
 * the tasks, so the UI steps read online and rewardCount as left by whichever fetch ran last.
 */
package au.com.lorsario.playfirerewards;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class PlayfireFeed extends ListActivity {
    /**
     * Snapshot of the "lastpost" preference, taken at the start of each blog list fetch or update
     * check.
     */
    public static String lastPost;
    /**
     * True when the latest fetch succeeded, false when it fell back to the cached copy.
     */
    public static Boolean online = false;
    /**
     * Reward total from the last buildRewardsAdapter call, as text. RewardsLoadTask copies it into
     * preferences.
     */
    public static String rewardCount;
    /**
     * Cleared at the start of each blog list fetch and update check.
     */
    public static Boolean rewardsRefreshed = false;

    /**
     * Returns null when parsing throws a JSONException, so the caller then has no adapter to bind.
     */
    public static ListAdapter buildRewardsAdapter(Context context) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        ListAdapter adapter = null;
        Log.i("debugger", "Checking for new rewards");
        try {
            JSONObject json = JsonFetcher.fetchJson("http://feed.example/playfirejson.php");
            if (json != null) {
                AppHelper.setPref("jsonrewards", json.toString(), context);
                online = true;
            } else {
                online = false;
                json = new JSONObject(AppHelper.getPref("jsonrewards", context));
            }
            // "current" holds pairs: index 0 is an id list, and index 1 holds the reward objects,
            // one id for each.
            JSONArray reward = json.getJSONArray("current");
            int k = 0;
            for (int i = 0; i < reward.length(); i++) {
                // each entry pairs an id list with its reward objects
                JSONArray jareward = reward.getJSONArray(i);
                JSONArray jaid = jareward.getJSONArray(0);
                jareward = jareward.getJSONArray(1);
                // Turns the id array into plain strings. For example, ["12","34"] as text loses
                // its quotes and brackets to become 12,34, and the split gives {"12", "34"}.
                String ids = jaid.toString();
                ids = ids.replace("\"", "");
                ids = ids.replace("]", "");
                ids = ids.replace("[", "");
                String[] sIds = ids.split(",");
                for (int j = 0; j < jareward.length(); j++) {
                    // k counts every reward across all pairs. Two pairs holding 3 and 2 reward
                    // objects give k = 5.
                    k++;
                    HashMap<String, String> r = new HashMap<String, String>();
                    JSONObject rewardJson = jareward.getJSONObject(j);
                    // Each reward takes the id at its own position in the pair's id list.
                    r.put("id", sIds[j]);
                    r.put("name", rewardJson.getString("name"));
                    r.put("description", rewardJson.getString("description"));
                    // The "starts" slot carries the whole range, as the start text, " - ", then
                    // the end text.
                    r.put("starts", rewardJson.getString("starts") + " - " + rewardJson.getString("ends"));
                    r.put("prize", rewardJson.getString("prize"));
                    // The icon is stored under "image", which is not among the keys the adapter
                    // below binds.
                    r.put("image", rewardJson.getString("icon"));
                    list.add(r);
                }
            }
            rewardCount = String.valueOf(k);
            Log.i("debugger", "There is " + k + " rewards");
            // Binds the five keys by position to textView1 through textView5 of layout_row.
            adapter = new SimpleAdapter(
                context,
                list,
                R.layout.layout_row,
                new String[]{
                    "id",
                    "name",
                    "description",
                    "starts", "prize"},
                new int[]{
                    R.id.textView1,
                    R.id.textView2,
                    R.id.textView3,
                    R.id.textView4,
                    R.id.textView5});
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adapter;
    }

    /**
     * Scans every entry and returns the content of the last one whose title equals requestedPost.
     * Returns an empty string when no title matches. It refreshes the blog cache and the online
     * flag the same way fetchBlogList does.
     */
    public static String fetchBlogPost(Context context, String requestedPost) throws JSONException {
        Log.i("debugger", "Getting Blog post: " + requestedPost);
        JSONObject json = JsonFetcher.fetchJson("http://feed.example/playfireblogjson.php");
        if (json != null) {
            AppHelper.setPref("jsonblog", json.toString(), context);
            online = true;
        } else {
            online = false;
            json = new JSONObject(AppHelper.getPref("jsonblog", context));
        }
        JSONObject feed = json.getJSONObject("feed");
        JSONArray entry = feed.getJSONArray("entry");
        String blog = "";
        for (int i = 0; i < entry.length(); i++) {
            JSONObject post = entry.getJSONObject(i);
            JSONObject blogTitle = post.getJSONObject("title");
            JSONObject jcontent = post.getJSONObject("content");
            String postTitle = blogTitle.getString("$t");
            if (postTitle.equals(requestedPost)) {
                blog = jcontent.getString("$t");
                blog = blog.replace("\u00e2", "&rsquo;");
            }
        }
        return blog;
    }

    /**
     * Html.fromHtml parses the markup and toString drops the styling spans, leaving plain text
     * with entities resolved.
     */
    public static String stripHtml(String data) {
        return Html.fromHtml(data).toString();
    }

    /**
     * Returns one map per entry, with keys id (the title), content (a plain-text excerpt) and
     * readmore (a link href). Returns null when the JSON cannot be parsed. As a side effect it
     * stores entry 0's title as "newpoststring".
     */
    public static ArrayList fetchBlogList(Context context) {
        Log.i("debugger", "Checking for blog updates");
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        lastPost = AppHelper.getPref("lastpost", context);
        try {
            rewardsRefreshed = false;
            JSONObject json = JsonFetcher.fetchJson("http://feed.example/playfireblogjson.php");
            if (json != null) {
                AppHelper.setPref("jsonblog", json.toString(), context);
                online = true;
            } else {
                online = false;
                json = new JSONObject(AppHelper.getPref("jsonblog", context));
            }
            JSONObject feed = json.getJSONObject("feed");
            JSONArray entry = feed.getJSONArray("entry");
            Boolean firstPost = true;
            for (int i = 0; i < entry.length(); i++) {
                JSONObject post = entry.getJSONObject(i);
                JSONObject blogTitle = post.getJSONObject("title");
                JSONObject jcontent = post.getJSONObject("content");
                JSONArray linkArray = post.getJSONArray("link");
                // Takes the third link object of each entry. An entry with fewer than three links
                // throws JSONException, and the whole call then returns null.
                JSONObject links = linkArray.getJSONObject(2);
                // Only entry 0 is recorded as newpoststring; the tasks later compare it with
                // lastpost to decide about notifying.
                if (firstPost) {
                    Log.i("debugger", "Lastpost: " + AppHelper.getPref("lastpost", context));
                    AppHelper.setPref("newpoststring", blogTitle.getString("$t"), context);
                    // This comparison only picks which message is logged; nothing else depends on
                    // it.
                    if (AppHelper.getPref("lastpost", context).equals(blogTitle.getString("$t"))) {
                        Log.i("debugger", "There is no new posts");
                    } else {
                        Log.i("debugger", "There is new post");
                        Log.i("debugger", "newpost: " + blogTitle.getString("$t"));
                    }
                    firstPost = false;
                }
                String content = jcontent.getString("$t");
                content = stripHtml(content);
                // CRLF is replaced before lone LF, so a CRLF pair becomes one space rather than
                // two.
                content = content.replace("\r\n", " ");
                content = content.replace("\n", " ");
                HashMap<String, String> b = new HashMap<String, String>();
                b.put("id", blogTitle.getString("$t"));
                // Skips the first 3 characters and stops at index 250. A 1000-character text keeps
                // characters 3 to 249, which is 247 characters, plus "...". A 2-character text
                // yields just "...".
                b.put("content", content.substring(Math.min(3, content.length()), Math.min(250, content.length())) + "...");
                b.put("readmore", links.getString("href"));
                list.add(b);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Background refresh. It updates both caches, records newpoststring and stores the reward
     * total as "rewardcount". Unlike buildRewardsAdapter it only counts rewards and builds no
     * rows. A JSONException propagates to the caller.
     */
    public static void checkForUpdates(Context context) throws JSONException {
        Log.i("debugger", "Checking for blog updates");
        lastPost = AppHelper.getPref("lastpost", context);
        rewardsRefreshed = false;
        JSONObject json = JsonFetcher.fetchJson("http://feed.example/playfireblogjson.php");
        if (json != null) {
            AppHelper.setPref("jsonblog", json.toString(), context);
            online = true;
        } else {
            online = false;
            json = new JSONObject(AppHelper.getPref("jsonblog", context));
        }
        JSONObject feed = json.getJSONObject("feed");
        JSONArray entry = feed.getJSONArray("entry");
        Boolean firstPost = true;
        for (int i = 0; i < entry.length(); i++) {
            JSONObject post = entry.getJSONObject(i);
            JSONObject blogTitle = post.getJSONObject("title");
            if (firstPost) {
                Log.i("debugger", "Lastpost: " + AppHelper.getPref("lastpost", context));
                AppHelper.setPref("newpoststring", blogTitle.getString("$t"), context);
                if (AppHelper.getPref("lastpost", context).equals(blogTitle.getString("$t"))) {
                    Log.i("debugger", "There is no new posts");
                } else {
                    Log.i("debugger", "There is new post");
                    Log.i("debugger", "newpost: " + blogTitle.getString("$t"));
                }
                firstPost = false;
            }
        }
        Log.i("debugger", "Checking for reward updates");
        JSONObject rewardsJson = JsonFetcher.fetchJson("http://feed.example/playfirejson.php");
        if (rewardsJson != null) {
            AppHelper.setPref("jsonrewards", rewardsJson.toString(), context);
            TimeZone tz = TimeZone.getTimeZone("UTC");
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm");
            df.setTimeZone(tz);
            // lastchecked is stamped only when the rewards fetch succeeds, so it marks the last
            // live fetch.
            AppHelper.setPref("lastchecked", df.format(new Date()), context);
            // This overwrites the value set by the blog fetch above, so after this method online
            // reflects only the rewards fetch.
            online = true;
        } else {
            online = false;
            rewardsJson = new JSONObject(AppHelper.getPref("jsonrewards", context));
        }
        JSONArray reward = rewardsJson.getJSONArray("current");
        int k = 0;
        // Counts the reward objects at index 1 of each pair, the same total k that
        // buildRewardsAdapter reaches.
        for (int i = 0; i < reward.length(); i++) {
            JSONArray jareward = reward.getJSONArray(i);
            jareward = jareward.getJSONArray(1);
            for (int j = 0; j < jareward.length(); j++) {
                k++;
            }
        }
        AppHelper.setPref("rewardcount", String.valueOf(k), context);
        Log.i("debugger", "There is " + k + " rewards");
    }
}
