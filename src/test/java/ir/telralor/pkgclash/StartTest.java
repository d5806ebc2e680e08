/*
 * Checks the start: the launcher leads to MainActivity with four tabs and the Clash tab and its
 * list shown; a server reporting a higher "ver" makes the app show its new-version toast; and a
 * splash that cannot reach a server shows the connection-failed dialog and never opens the main
 * screen.
 */
package ir.telralor.pkgclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import ir.telralor.pkgclash.API.Requests;
import ir.telralor.pkgclash.Activities.MainActivity;
import ir.telralor.pkgclash.Activities.SplashActivity;
import ir.telralor.pkgclash.Fragments.Fragment1;
import ir.telralor.pkgclash.Utility.Variables;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainWithTheClashTabFirst() throws Exception {
        MainActivity main = startApp();
        // The server always answers active_clash false, so the app must not take the user as
        // premium.
        assertFalse(Variables.clashPremium);

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        TextView selected = (TextView) tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView();
        assertEquals(main.getString(R.string.tab1), selected.getText().toString());

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // The page the pager shows must be Fragment1, not only the tab marked selected.
        assertEquals(Fragment1.class, ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getClass());
        ListView list = tab(main, Fragment1.class);
        assertEquals("چیدمان تاون هال ۹", name(list, 0));
        // Row 3 is the fourth post, beyond one server page of three, so the list has loaded past
        // its first page.
        assertEquals("چیدمان تاون هال ۱۰", name(list, 3));
    }

    @Test
    public void aNewerVersionIsTold() throws Exception {
        Path data = Files.createTempFile("data", ".json");
        // Only the "ver" value changes, in a temporary copy; the replace needs the exact text with
        // one space after the colon, else nothing changes and the toast check fails.
        Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8)
                .replace("\"ver\": 1", "\"ver\": 2").getBytes(StandardCharsets.UTF_8));
        // The server from @Before is swapped out; reassigning the field lets @After stop the new
        // one, and Requests.server must follow it.
        server.stop();
        server = new BackendServer(0, data.toString());
        Requests.server = server.url();
        startApp();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownKeepsTheMainScreenClosed() {
        // Nothing listens on port 1 of this machine, so every request fails to connect.
        Requests.server = "http://localhost:1/";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.connection_failed),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No started activity means the splash stayed and MainActivity was never opened.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
