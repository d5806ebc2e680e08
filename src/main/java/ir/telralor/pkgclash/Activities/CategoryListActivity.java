/*
 * Lists the categories of one game, or of both, as indented rows and opens CategoryResultActivity
 * with the tapped row's id. names backs the adapter and ids runs in step with it, so a row's
 * position finds its id. For the combined view, fetch chains the two games: the Royale request
 * starts only from the Clash callback, which keeps the Clash rows first.
 */
package ir.telralor.pkgclash.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ir.telralor.pkgclash.API.Callback.RequestCallback;
import ir.telralor.pkgclash.API.Requests;
import ir.telralor.pkgclash.Items.CategoryItem;
import ir.telralor.pkgclash.R;
import ir.telralor.pkgclash.Utility.Variables;

import java.util.ArrayList;

/**
 * The categories of the "category" extra: 0 Clash, 1 Royale, 3 both (Clash first), each with its
 * sub categories under it. A tap opens the posts of that category.
 */
public class CategoryListActivity extends AppCompatActivity {

    private final ArrayList<String> names = new ArrayList<>();
    /**
     * One id per entry in names, in the same order; add is the only writer, so the two lists never
     * drift apart.
     */
    private final ArrayList<Integer> ids = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_result);

        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CategoryListActivity.this, CategoryResultActivity.class);
                intent.putExtra("id", ids.get(position));
                startActivity(intent);
            }
        });

        int category = getIntent().getIntExtra("category", 0);
        // Example: extra 3 calls fetch(0, true); its success adds the Clash rows, then
        // onLastSuccess calls fetch(1, false), which adds the Royale rows and stops.
        if (category == 3)
            fetch(0, true);
        else
            fetch(category, false);
    }

    private void fetch(final int type, final boolean royaleNext) {
        Requests.fetchCategories(this, type, new RequestCallback() {
            @Override
            public void onSuccess() {
                for (CategoryItem item : type == 0 ? Variables.clashCategory : Variables.royaleCategory) {
                    add(item, "");
                    if (item.getSubItems() != null)
                        for (CategoryItem sub : item.getSubItems()) add(sub, "    ");
                }
                adapter.notifyDataSetChanged();
                // Chains to the next game after a success as well; an empty Clash page calls
                // onLastSuccess directly, so Royale still loads, while a failure ends the chain.
                onLastSuccess();
            }

            @Override
            public void onLastSuccess() {
                if (royaleNext) fetch(1, false);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private void add(CategoryItem item, String indent) {
        names.add(indent + item.getText());
        ids.add(item.getId());
    }
}
