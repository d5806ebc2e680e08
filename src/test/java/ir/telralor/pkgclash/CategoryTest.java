/*
 * Follows the category path with the default data: the category control on the first Clash row
 * opens CategoryListActivity, whose first item opens CategoryResultActivity, each checked by its
 * row count and one row's text.
 */
package ir.telralor.pkgclash;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import ir.telralor.pkgclash.Activities.CategoryListActivity;
import ir.telralor.pkgclash.Activities.CategoryResultActivity;
import ir.telralor.pkgclash.Activities.MainActivity;

import org.junit.Test;

public class CategoryTest extends AppTest {

    @Test
    public void theCategoryButtonListsCategoriesAndACategoryListsItsPosts() throws Exception {
        MainActivity main = startApp();
        ListView clash = clashList(main);
        clash.getChildAt(0).findViewById(R.id.category).performClick();
        CategoryListActivity categories = open(main, CategoryListActivity.class);
        ListView list = (ListView) categories.findViewById(R.id.listView);
        await(() -> list.getChildCount() == 4);
        // The expected text keeps its four leading spaces, as the row shows them.
        assertEquals("    حمله", ((TextView) list.getChildAt(2)).getText().toString());

        // Position 0 is the first category; 0 is passed as the row id.
        list.performItemClick(list.getChildAt(0), 0, 0);
        CategoryResultActivity result = open(categories, CategoryResultActivity.class);
        ListView posts = (ListView) result.findViewById(R.id.listView);
        await(() -> posts.getChildCount() == 4);
        assertEquals("چیدمان تاون هال ۱۰", name(posts, 3));
    }
}
