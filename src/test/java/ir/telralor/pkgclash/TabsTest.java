/*
 * Checks the tabs other than Clash: the Royale list, the feed list whose row opens WebviewActivity
 * on that feed's page, and the prediction tab's WebView loading the address from
 * R.string.prediction_url.
 */
package ir.telralor.pkgclash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import ir.telralor.pkgclash.Activities.MainActivity;
import ir.telralor.pkgclash.Activities.WebviewActivity;
import ir.telralor.pkgclash.Fragments.Fragment2;
import ir.telralor.pkgclash.Fragments.Fragment3;
import ir.telralor.pkgclash.Fragments.Fragment4;

import org.junit.Test;

public class TabsTest extends AppTest {

    @Test
    public void royaleFeedAndPredictionTabsShowTheirContent() throws Exception {
        MainActivity main = startApp();
        // Fragment2's list is already held by the fragment manager after start, so it needs no
        // page change.
        assertEquals("دک آرنا ۸", name(tab(main, Fragment2.class), 0));

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        // Moving to page 1 makes the pager create further fragments; tab would fail until
        // Fragment3 and Fragment4 exist.
        await(() -> main.getSupportFragmentManager().getFragments().size() == 4);
        ListView feeds = tab(main, Fragment3.class);
        assertEquals("مسابقات هفته", name(feeds, 1));
        feeds.getChildAt(1).performClick();
        WebviewActivity page = open(main, WebviewActivity.class);
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The WebView is the first child of the screen's content view, and Robolectric records the
        // last URL it was asked to load.
        assertEquals("http://news.example/cup", shadowOf(web).getLastLoadedUrl());

        WebView prediction = tab(main, Fragment4.class);
        assertEquals(main.getString(R.string.prediction_url), shadowOf(prediction).getLastLoadedUrl());
    }
}
