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

import ir.telralor.pkgclash.API.Requests;
import ir.telralor.pkgclash.Activities.MainActivity;
import ir.telralor.pkgclash.Activities.SplashActivity;
import ir.telralor.pkgclash.Fragments.Fragment1;
import ir.telralor.pkgclash.Utility.Variables;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainWithTheClashTabFirst() throws Exception {
        MainActivity main = startApp();
        assertFalse(Variables.clashPremium);

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        TextView selected = (TextView) tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView();
        assertEquals(main.getString(R.string.tab1), selected.getText().toString());

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(Fragment1.class, ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getClass());
        ListView list = tab(main, Fragment1.class);
        await(() -> list.getChildCount() > 0);
        assertEquals("چیدمان تاون هال ۹", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void serverDownKeepsTheMainScreenClosed() {
        Requests.server = "http://localhost:1/";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.connection_failed),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
