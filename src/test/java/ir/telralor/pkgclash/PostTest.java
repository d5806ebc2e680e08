/*
 * Checks what tapping a Clash row leads to: the first, free post opens PostActivity with title,
 * linked text, image and video rows, and its fullscreen button opens PlayerActivity with the video
 * address; the second, locked post only shows a notice dialog. A PostActivity built while
 * Variables.singlePost is null must finish at once.
 */
package ir.telralor.pkgclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ir.telralor.pkgclash.Activities.MainActivity;
import ir.telralor.pkgclash.Activities.PlayerActivity;
import ir.telralor.pkgclash.Activities.PostActivity;
import ir.telralor.pkgclash.Utility.MyTextView;
import ir.telralor.pkgclash.Utility.Variables;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PostTest extends AppTest {

    @Test
    public void aFreePostShowsItsRowsAndItsVideoGoesFullscreen() throws Exception {
        MainActivity main = startApp();
        ListView clash = clashList(main);
        clash.getChildAt(0).performClick();
        PostActivity post = open(main, PostActivity.class);
        ListView rows = (ListView) post.findViewById(R.id.listView);
        // Four rows, one per kind: title, text with a link, image with its text hidden, video
        // player.
        await(() -> rows.getChildCount() == 4);
        assertEquals("چیدمان تاون هال ۹", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());

        MyTextView text = (MyTextView) rows.getChildAt(1).findViewById(R.id.content);
        assertEquals("http://clash.example/th9", text.getUrls()[0].getURL());
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.content).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(3).findViewById(R.id.player).getVisibility());

        rows.getChildAt(3).findViewById(R.id.btn_fullscreen).performClick();
        PlayerActivity player = open(post, PlayerActivity.class);
        // The expected address is built from server.url(), since the data file's "$SERVER/"
        // becomes the server's own address and the port changes per run.
        assertEquals(server.url() + "video.mp4", player.getIntent().getStringExtra("URL"));
    }

    @Test
    public void aLockedPostShowsTheNoticeOnly() throws Exception {
        MainActivity main = startApp();
        ListView clash = clashList(main);
        assertEquals("حمله با هاگ رایدر", name(clash, 1));
        // Row 1 is locked in the default data, so the tap shows a dialog instead of a screen.
        clash.getChildAt(1).performClick();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("جهت فعال سازی به نسخه کامل به منو برنامه مراجعه نمایید.", message.getText().toString());
        // Null means the locked tap started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aPostScreenRecreatedWithoutItsPostCloses() {
        // Built directly rather than from a row, so no post is set up; setup runs create, start
        // and resume before isFinishing is read.
        Variables.singlePost = null;
        assertTrue(Robolectric.buildActivity(PostActivity.class).setup().get().isFinishing());
    }
}
