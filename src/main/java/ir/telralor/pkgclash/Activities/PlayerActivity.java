/*
 * Builds a video player in code, makes it the whole content view and points it at the URL from the
 * intent.
 */
package ir.telralor.pkgclash.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.afollestad.easyvideoplayer.EasyVideoPlayer;

/**
 * Plays the "URL" extra on the whole screen.
 */
public class PlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the video takes the full screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        EasyVideoPlayer player = new EasyVideoPlayer(this, null);
        setContentView(player);
        player.setSource(Uri.parse(getIntent().getStringExtra("URL")));
    }
}
