/*
 * Shows a single post taken from the shared Variables.singlePost, which must be set before this
 * screen starts. A header view holding the title and an optional image is added to the list, and
 * MultimediaAdapter fills the rows below it from the post's content. Both toolbar navigation and
 * back simply finish the screen.
 */
package ir.telralor.pkgclash.Activities;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import ir.telralor.pkgclash.Adapter.MultimediaAdapter;
import ir.telralor.pkgclash.Items.Post;
import ir.telralor.pkgclash.R;
import ir.telralor.pkgclash.Utility.MyTextView;
import ir.telralor.pkgclash.Utility.Variables;
import ir.telralor.pkgclash.Utility.Volley.AppController;
import ir.telralor.pkgclash.Utility.Volley.NetImageView;

public class PostActivity extends AppCompatActivity {

    private Toolbar toolbar;
    Post post;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ViewCompat.setLayoutDirection(toolbar, ViewCompat.LAYOUT_DIRECTION_RTL);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Routes the toolbar's up arrow through onBackPressed, which finishes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostActivity.this.onBackPressed();
            }
        });

        post = Variables.singlePost;
        // A screen recreated after the process died has no post to show.
        if (post == null) {
            finish();
            return;
        }

        final ListView listView = (ListView) findViewById(R.id.listView);

        LayoutInflater inflater = getLayoutInflater();
        final View header = inflater.inflate(R.layout.post_single_header, null);

        final MyTextView title = (MyTextView) header.findViewById(R.id.title);
        final NetImageView image = (NetImageView) header.findViewById(R.id.image);

        // A null image URL hides the image view entirely; otherwise loadImage fetches the image
        // and makes the view visible.
        if (post.getImage() != null)
            loadImage(image,post.getImage());
        else
            image.setVisibility(View.GONE);

        title.setText(post.getTitle());

        // Added before setAdapter, which older Android versions require for list header views.
        listView.addHeaderView(header);

        MultimediaAdapter listAdapter = new MultimediaAdapter(this, post.getContent());
        listView.setAdapter(listAdapter);
    }

    /**
     * Loads the URL through the app-wide Volley image loader and shows the view at once, without
     * waiting for the load; the response observer ignores both success and error.
     */
    private static void loadImage(NetImageView netImageView, String url) {
        netImageView.setImageUrl(url, AppController.getInstance().getImageLoader());
        netImageView.setVisibility(View.VISIBLE);
        netImageView.setResponseObserver(new NetImageView.ResponseObserver() {
            @Override
            public void onError() {
            }
            @Override
            public void onSuccess() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
