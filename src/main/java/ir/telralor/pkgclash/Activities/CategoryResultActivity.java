/*
 * Shows the posts of one category in a list while a blocking progress dialog waits for
 * Requests.fetchSearchCategory. The category id arrives as the "id" intent extra, or 0 if the
 * extra is absent. The list is the shared Variables.categorySearchPosts, replaced with a new empty
 * list before the adapter is bound, so the adapter holds that same list object.
 */
package ir.telralor.pkgclash.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import ir.telralor.pkgclash.API.Callback.RequestCallback;
import ir.telralor.pkgclash.API.Requests;
import ir.telralor.pkgclash.Adapter.CategorySearchListAdapter;
import ir.telralor.pkgclash.R;
import ir.telralor.pkgclash.Utility.Variables;

import java.util.ArrayList;

public class CategoryResultActivity extends AppCompatActivity {

    ListView listView;
    CategorySearchListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_result);

        final ProgressDialog dialog = ProgressDialog.show(CategoryResultActivity.this, "", "در حال بارگذاری ...", true);

        Variables.categorySearchPosts = new ArrayList<>();

        listView = (ListView) findViewById(R.id.listView);
        listAdapter = new CategorySearchListAdapter(this, Variables.categorySearchPosts);
        listView.setAdapter(listAdapter);

        int id = getIntent().getIntExtra("id",0);

        // The progress dialog is dismissed in all three callbacks, so it never stays up after the
        // request ends; only onSuccess refreshes the list.
        Requests.fetchSearchCategory(this, id, new RequestCallback() {
            @Override
            public void onSuccess() {
                dialog.dismiss();
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLastSuccess() {
                dialog.dismiss();
            }

            @Override
            public void onFailed() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Closes this screen directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
