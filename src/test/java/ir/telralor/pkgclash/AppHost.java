/*
 * Launches the app through AppTest.startApp against the local BackendServer and prints what the
 * main screen shows: the toolbar title, each tab's label with the selected one marked, then one
 * line per post in the Clash tab's list.
 */
package ir.telralor.pkgclash;

import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import ir.telralor.pkgclash.Activities.MainActivity;
import ir.telralor.pkgclash.Fragments.Fragment1;
import ir.telralor.pkgclash.Items.Post;

import org.junit.Test;

/**
 * The host of the start command (see the README): starts the backend stand-in, launches the app
 * under Robolectric as Android would, and prints what the main screen shows.
 */
public class AppHost extends AppTest {

    @Test
    public void run() throws Exception {
        MainActivity main = startApp();
        System.out.println("toolbar: " + main.getSupportActionBar().getTitle());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++)
            System.out.println("tab " + i + (tabs.getSelectedTabPosition() == i ? " (shown): " : ": ")
                    + ((TextView) tabs.getTabAt(i).getCustomView()).getText());
        // Rows come from the list's adapter rather than from laid-out child views, and startApp
        // has already waited for Variables.clashPosts to fill.
        ListView list = tab(main, Fragment1.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Post post = (Post) list.getAdapter().getItem(i);
            System.out.println("row " + i + ": " + post.getTitle() + " | " + post.getShortContent()
                    + (post.isFree() ? "" : " | locked"));
        }
    }
}
