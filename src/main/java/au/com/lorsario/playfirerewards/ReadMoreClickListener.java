/*
 * Opens the full post for a blog row. It reads the title from the clicked button's parent row and
 * passes it as the "post" extra to ViewBlog. It then starts that activity with a slide transition,
 * through the blog screen held by the adapter's task.
 */
package au.com.lorsario.playfirerewards;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

class ReadMoreClickListener implements View.OnClickListener {
    final BlogRowAdapter adapter;

    ReadMoreClickListener(BlogRowAdapter blogRowAdapter) {
        adapter = blogRowAdapter;
    }

    public void onClick(View v) {
        Log.i("debugger", "Why the hell are you working???");
        Intent startPlayfireViewBlog = new Intent(adapter.task.blog.context, ViewBlog.class);
        // Expects the button and textView1 to sit under the same parent view in the row layout,
        // since the lookup searches only that parent's subtree.
        View view = (View) v.getParent();
        TextView titleView = (TextView) view.findViewById(R.id.textView1);
        String postTitle = titleView.getText().toString();
        Log.i("debugger", postTitle);
        startPlayfireViewBlog.putExtra("post", postTitle);
        adapter.task.blog.context.startActivity(startPlayfireViewBlog);
        adapter.task.blog.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_right);
    }
}
