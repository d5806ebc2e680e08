/*
 * Builds the main screen: app-wide Calligraphy font configuration, a right-side navigation drawer,
 * a four-page ViewPager with custom tab views, and Pushe initialisation. Pages are added to the
 * adapter in reverse, Fragment4 at index 0 through Fragment1 at index 3, and setupTabIcons labels
 * tab positions to match that order. Drawer items are matched by numeric identifier to open
 * screens, a web page or the bottom support dialog, which can also copy the installation id to the
 * clipboard.
 */
package ir.telralor.pkgclash.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import co.ronash.pushe.Pushe;

import com.dd.CircularProgressButton;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import ir.telralor.pkgclash.Fragments.Fragment1;
import ir.telralor.pkgclash.Fragments.Fragment2;
import ir.telralor.pkgclash.Fragments.Fragment3;
import ir.telralor.pkgclash.Fragments.Fragment4;
import ir.telralor.pkgclash.R;
import ir.telralor.pkgclash.Utility.Installation;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Indexed by tab number rather than page index: icon 0 goes on page 3 and icon 3 on page 0.
     */
    private int[] tabIcons = {
            R.mipmap.ic_tab_clash,
            R.mipmap.ic_tab_royale,
            R.mipmap.ic_tab_rss,
            R.mipmap.ic_pishbini
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Configured before setContentView inflates any views; attachBaseContext supplies the
        // wrapped context that applies it.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Forces a right-to-left layout on the toolbar regardless of the system locale.
        ViewCompat.setLayoutDirection(toolbar, ViewCompat.LAYOUT_DIRECTION_RTL);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupDrawer();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager below, which creates one tab per page.
        setupViewPager(viewPager);

        // pages are added in reverse order, so the last one is the first tab from the right
        viewPager.setCurrentItem(tabIcons.length - 1);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after the tabs exist, because getTabAt needs the tabs that setupWithViewPager
        // created.
        setupTabIcons();


        // Started last, after the whole UI is built.
        Pushe.initialize(this,false);
    }

    private void setupDrawer() {
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.mipmap.drawer_header)
                .build();

        // Identifiers, not list positions, decide what a click does; the divider shifts positions
        // but not identifiers.
        PrimaryDrawerItem item_home = new PrimaryDrawerItem()
                .withIdentifier(1)
                .withName(R.string.menu_home)
                .withIcon(FontAwesome.Icon.faw_home);

        PrimaryDrawerItem item_category = new PrimaryDrawerItem()
                .withIdentifier(6)
                .withName(R.string.menu_category)
                .withIcon(FontAwesome.Icon.faw_hashtag);

        PrimaryDrawerItem item_tutorial = new PrimaryDrawerItem()
                .withIdentifier(2)
                .withName(R.string.menu_tutorial)
                .withIcon(FontAwesome.Icon.faw_book);

        PrimaryDrawerItem item_buy = new PrimaryDrawerItem()
                .withIdentifier(3)
                .withName(R.string.menu_buy)
                .withIcon(FontAwesome.Icon.faw_shopping_cart);

        PrimaryDrawerItem item_support = new PrimaryDrawerItem()
                .withIdentifier(4)
                .withName(R.string.menu_support)
                .withIcon(FontAwesome.Icon.faw_info);

        PrimaryDrawerItem item_contact = new PrimaryDrawerItem()
                .withIdentifier(5)
                .withName(R.string.menu_contact)
                .withIcon(FontAwesome.Icon.faw_phone);

        // Gravity.END places the drawer on the right, matching the right-to-left toolbar.
        Drawer result = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(headerResult)
                .addDrawerItems(
                        item_home,
                        new DividerDrawerItem(),
                        item_category, item_tutorial, item_buy,
                        item_support, item_contact)
                .withDrawerGravity(Gravity.END)
                .build();

        result.setOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                // Home (identifier 1) falls through every branch, so it starts nothing.
                if (drawerItem != null) {
                    // Identifiers 3 and 5 set this intent, which is started below; 2 and 6 start
                    // their own intents at once, and 4 opens a dialog.
                    Intent intent = null;
                    if (drawerItem.getIdentifier() == 2) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://tutorial.example/guide"));
                        startActivity(browserIntent);
                    } else if (drawerItem.getIdentifier() == 3) {
                        intent = new Intent(MainActivity.this, BuyActivity.class);
                    } else if (drawerItem.getIdentifier() == 4) {
                        openSupportDialog();

                    } else if (drawerItem.getIdentifier() == 5) {
                        intent = new Intent(MainActivity.this, ContactActivity.class);
                    } else if (drawerItem.getIdentifier() == 6) {
                        Intent j = new Intent(MainActivity.this,CategoryListActivity.class);
                        // Passes the number 3 as the "category" extra to the category list screen.
                        j.putExtra("category",3);
                        MainActivity.this.startActivity(j);
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                // Returning false leaves the click unconsumed, so the drawer library applies its
                // default handling after this listener.
                return false;
            }
        });

    }

    private void setupTabIcons() {

        // Inflated with no parent, so the tab layout supplies its layout parameters when it takes
        // the view.
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText(R.string.tab1);
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[0], 0, 0);
        // Tab text tab1 goes on position 3, the page holding Fragment1; the other three follow in
        // reverse the same way.
        tabLayout.getTabAt(3).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText(R.string.tab2);
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[1], 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabTwo);

        TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabThree.setText(R.string.tab3);
        tabThree.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[2], 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabThree);

        TextView tabFour = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabFour.setText(R.string.tab4);
        tabFour.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[3], 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabFour);

    }

    /**
     * The order of these addFrag calls fixes the page indexes: Fragment4 is 0 and Fragment1 is 3,
     * the page onCreate opens first.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new Fragment4(), "Four");
        adapter.addFrag(new Fragment3(), "THREE");
        adapter.addFrag(new Fragment2(), "TWO");
        adapter.addFrag(new Fragment1(), "ONE");
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps every context given to this activity so Calligraphy can apply the configured fonts
        // to inflated text views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFrag always appends to together, so
     * index i in each refers to the same page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
        private final ArrayList<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles are shown only until setupTabIcons replaces each tab with a custom
            // view.
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Shows a bottom sheet built from viewholder_support. A single listener receives clicks from
     * any view in it and decides what to do by comparing the clicked view with three buttons.
     */
    public void openSupportDialog(){
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.viewholder_support))
                .setCancelable(true)
                .setExpanded(true)
                .setGravity(Gravity.BOTTOM)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOverlayBackgroundResource(android.R.color.transparent)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {

                        // Looked up from the dialog's own content on every click, then matched
                        // against the clicked view.
                        CircularProgressButton btn_support_telegram = (CircularProgressButton) dialog.findViewById(R.id.btn_support_telegram);
                        CircularProgressButton btn_support_website = (CircularProgressButton) dialog.findViewById(R.id.btn_support_website);
                        CircularProgressButton btn_copy_code = (CircularProgressButton) dialog.findViewById(R.id.btn_copy_code);



                        if (view.equals(btn_support_telegram)){
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://telegram.me/support_channel"));
                            MainActivity.this.startActivity(browserIntent);

                        } else if (view.equals(btn_support_website)){
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://support.example/submitticket.php?step=2&deptid=2"));
                            MainActivity.this.startActivity(browserIntent);

                        } else if (view.equals(btn_copy_code)){

                            // The installation id from Installation is the code placed on the
                            // clipboard.
                            String code = Installation.id(getBaseContext());

                            // From Honeycomb on, the content clipboard with ClipData is used;
                            // older versions fall back to android.text.ClipboardManager and its
                            // plain setText.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                ClipboardManager clipboard = (ClipboardManager)
                                        view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData
                                        .newPlainText("label",code);
                                clipboard.setPrimaryClip(clip);
                            } else {
                                android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                                view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(code);
                            }
                            Toast.makeText(view.getContext(),"کد در حافظه کپی شد.",Toast.LENGTH_LONG).show();
                        }

                        // Every click handled here closes the sheet, including clicks that match
                        // none of the three buttons.
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }
}
