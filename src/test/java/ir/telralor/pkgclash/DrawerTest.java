/*
 * Opens drawer items through clickDrawer and checks where each leads: a browser view intent, the
 * buy, contact and category screens, and the support dialog, whose copy button puts the install
 * code on the clipboard. The first test drives every item from one MainActivity, so each open must
 * take its intent before the next click.
 */
package ir.telralor.pkgclash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ir.telralor.pkgclash.Activities.BuyActivity;
import ir.telralor.pkgclash.Activities.CategoryListActivity;
import ir.telralor.pkgclash.Activities.ContactActivity;
import ir.telralor.pkgclash.Activities.MainActivity;
import ir.telralor.pkgclash.Utility.Installation;

import org.junit.Test;

public class DrawerTest extends AppTest {

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        MainActivity main = startApp();
        // The tutorial item starts a view intent for a browser rather than an activity of the app,
        // so only its action and address are checked.
        Intent browser = shadowOf(clickDrawer(main, R.string.menu_tutorial)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://tutorial.example/guide", browser.getDataString());

        open(clickDrawer(main, R.string.menu_buy), BuyActivity.class);

        ContactActivity contact = open(clickDrawer(main, R.string.menu_contact), ContactActivity.class);
        // The contact screen's text is the first child of its content view, and its first link is
        // checked.
        TextView text = (TextView) ((ViewGroup) contact.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://telegram.me/support_channel", text.getUrls()[0].getURL());

        CategoryListActivity categories = open(clickDrawer(main, R.string.menu_category), CategoryListActivity.class);
        // The drawer's category item passes 3 as "category"; 0 would mean the extra is absent.
        assertEquals(3, categories.getIntent().getIntExtra("category", 0));
        ListView list = (ListView) categories.findViewById(R.id.listView);
        // Five rows here, against four in CategoryTest, for that extra.
        await(() -> list.getChildCount() == 5);
        assertEquals("دک ها", ((TextView) list.getChildAt(4)).getText().toString());
    }

    @Test
    public void supportDialogCopiesTheInstallCode() throws Exception {
        MainActivity main = clickDrawer(startApp(), R.string.menu_support);
        await(() -> main.findViewById(R.id.btn_copy_code) != null);
        main.findViewById(R.id.btn_copy_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Installation.id(main) is what the button must copy.
        assertEquals(Installation.id(main), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
