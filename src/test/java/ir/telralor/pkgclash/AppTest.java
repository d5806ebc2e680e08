/*
 * Gives each test a fresh BackendServer and resets the app's static state, then offers helpers
 * that drive the app as a user would. startApp goes from the manifest's launcher activity to the
 * activity it starts and waits for Clash posts, and open, tab, name and clickDrawer build on it.
 * Everything that waits for a network answer goes through await, which pumps the Robolectric main
 * looper, so callers never sleep themselves.
 */
package ir.telralor.pkgclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import ir.telralor.pkgclash.API.Requests;
import ir.telralor.pkgclash.Activities.MainActivity;
import ir.telralor.pkgclash.Fragments.Fragment1;
import ir.telralor.pkgclash.Items.User;
import ir.telralor.pkgclash.Utility.Utilities;
import ir.telralor.pkgclash.Utility.Variables;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Test base: the backend stand-in on a free port (its default data, or the "data" property's file),
 * the app's shared state as at a new start, a screen tall enough for every row, and the main looper run until the app has what it asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system choose a free port, which is why the app's address is read back
        // from url() rather than fixed.
        server = new BackendServer(0, System.getProperty("data", "stubs/backend/data.json"));
        Requests.server = server.url();
        // Post paging starts at 1 and feed paging at 0, matching the server, which serves posts
        // page 1 and feeds page 0 as their first three items.
        Requests.feedClashOffset = Requests.feedRoyaleOffset = 1;
        Requests.feedOffset = 0;
        // Emptied so that startApp's wait for Clash posts waits for this test's own load, not for
        // a list left by an earlier test.
        Variables.clashPosts.clear();
        Variables.royalePosts.clear();
        Variables.websiteFeeds.clear();
        Variables.clashPremium = Variables.royalePremium = false;
        Utilities.newVersionAvailable = false;
        User.me = null;
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper, as the app's answers come in, until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        // Each round moves the looper clock 20 ms, running whatever is due, then sleeps 10 ms of
        // real time so network threads can answer; 500 rounds give at least 5 s of real time
        // before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("the app did not get there in time");
    }

    /** Starts the app from its launcher, as Android would, and returns the main screen it opens. */
    protected static MainActivity startApp() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The splash must start another activity before open can read it.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = open(splash, MainActivity.class);
        await(() -> !Variables.clashPosts.isEmpty());
        return main;
    }

    /** Builds the activity that the given one started last, which must be of the given class. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second open for one start
        // finds none and fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view that the tab's fragment shows. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V tab(MainActivity main, Class<? extends Fragment> type) {
        // Only fragments the manager holds now are searched and the class must match exactly, so a
        // tab the ViewPager has not created yet fails here.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment.getClass() == type) return (V) fragment.getView();
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** The Clash tab's list, once its first row shows. */
    protected static ListView clashList(MainActivity main) {
        ListView list = tab(main, Fragment1.class);
        // Waits for row 0 to be laid out; its text is not checked.
        name(list, 0);
        return list;
    }

    /** The title that a post or feed list shows in its row. */
    protected static String name(ListView list, int row) {
        // The child count covers only rows laid out on screen, which the h2000dp screen keeps
        // high; a row that never fits makes await fail.
        await(() -> list.getChildCount() > row);
        return ((TextView) list.getChildAt(row).findViewById(R.id.name)).getText().toString();
    }

    /** Opens the drawer, as a swipe would but without its animation, and taps the item. */
    protected static MainActivity clickDrawer(MainActivity main, int item) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.material_drawer_layout);
        // Opening without animation needs no looper time for the slide.
        drawer.openDrawer(Gravity.END, false);
        await(() -> find(drawer, main.getString(item)) != null);
        View row = find(drawer, main.getString(item));
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        return main;
    }

    /** The view under root that shows the text. */
    protected static View find(View root, String text) {
        // Depth-first over children in order, with an exact match on the whole text; the first
        // match wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
