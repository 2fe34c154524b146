/*
 * Shows the main news screen: a toolbar, a side drawer of news sections and video entries, and a
 * tabbed ViewPager whose pages SectionsPagerAdapter builds from Helper's section menus for one
 * parent id. Drawer clicks and page swipes keep each other in step through numeric identifiers:
 * 1001 and 1002 for the first two tabs, 2000 plus pk for a category, 3000 plus pk for a
 * subcategory, and 20001 to 20004 for videos. Picking a category with children, or a subcategory,
 * swaps in a new adapter for that parent and sets isSubmenu. Picking 1001, 1002 or a childless
 * category while isSubmenu is set rebuilds the top level. Each page is a MyListFragment that lists
 * news for a slug, loads more on swipe and opens WebViewActivity on a tap.
 */
package in.galtebex.pelrino;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.mikepenz.materialize.util.UIUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Replaced by a new instance whenever the drawer switches the pager between the top level and
     * the children of one category.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * The drawer built in addSideMenu; onPageSelected moves its highlighted item to follow the
     * current tab.
     */
    private Drawer result = null;
    private Drawer resultAppended = null;
    /**
     * True while the pager shows a sub-level instead of the top level (parent 0). The drawer
     * handler reads it to decide whether to rebuild the adapter before selecting a tab.
     */
    private boolean isSubmenu = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The drawer is built before the pager, so result is already set when the page listener
        // below calls setSelection on it.
        addSideMenu(toolbar, savedInstanceState);

        // Create the adapter that will return a fragment for each of the
        // top-level section menus.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), 0);

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the drawer highlight in step with the swiped tab. Positions 0 and 1 map to
                // 1001 and 1002. Any other tab is looked up by its title, so a category with pk 7
                // gives 2007, and a title that matches no category leaves menu_id 0.
                TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // The category is found by the tab's visible title, so it is null whenever no
                // category carries that name.
                Categories c = Helper.getCategoriesByName(getBaseContext(), tab.getText().toString());
                int menu_id = 0;
                // Tabs 0 and 1 keep 1001 and 1002 even if a category shares their title. Example:
                // tab 1 gives 1 + 1001 = 1002.
                if (i == 0 || i == 1) {
                    menu_id = i + 1001;
                } else if (c != null) {
                    menu_id = c.getPk() + 2000;
                }
                // With no matching category the drawer is moved to menu_id, which is 1001, 1002 or
                // 0. Exceptions from the drawer are printed and dropped, so a swipe never ends the
                // activity.
                if (c == null) {
                    try {
                        result.setSelection(menu_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (c == null) {
                    try {
                        result.setSelection(menu_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.v("GalteBex_3", "pos: " + i + " - " + tab.getText() + " " + menu_id + " cat: " + (null));
                }
                // Only a top-level category (parent 0) moves the drawer highlight. Tabs for
                // subcategories leave the current drawer selection alone.
                if (c != null && c.getParent_id() == 0) {
                    try {
                        result.setSelection(menu_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.v("GalteBex_3", "pos: " + i + " - " + tab.getText() + " " + menu_id + " cat: " + (c.getParent_id()));
                }
                if (c != null) {
                    Log.v("GalteBex_3", "pos: " + i + " - " + tab.getText() + " " + menu_id + " cat: " + (c.getParent_id()));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs take their titles from getPageTitle. Both onPageSelected and the drawer handler
        // match against these titles, so titles must equal category names.
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Builds the drawer with its click handler, then adds a bold news header, one entry per
     * top-level section menu, a video header with four fixed entries and a closing divider. It
     * must run before any code that reads result.
     */
    public void addSideMenu(Toolbar toolbar, Bundle savedInstanceState) {
        result = new DrawerBuilder()
                .withActivity(MainActivity.this)
                .withToolbar(toolbar)
                .withTranslucentStatusBar(false)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Identifier 1001 maps to tab 0. At the top level the tab is just
                        // selected. In a submenu the top-level adapter (parent 0) is rebuilt
                        // first, because the sub-level tabs do not include it.
                        if (drawerItem != null && drawerItem.getIdentifier() == 1001L) {
                            Log.v("GalteBex_2", "1001");
                            // Only one of the two branches runs: the first leaves isSubmenu
                            // unchanged and the second clears it itself.
                            if (!isSubmenu) {
                                TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                                TabLayout.Tab tab = tabLayout.getTabAt(0);
                                tab.select();
                            }
                            if (isSubmenu) {
                                isSubmenu = false;
                                mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), 0);
                                mViewPager = (ViewPager) findViewById(R.id.container);
                                mViewPager.setAdapter(mSectionsPagerAdapter);
                                TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                                TabLayout.Tab tab = tabLayout.getTabAt(0);
                                tab.select();
                            }
                        }
                        // Same as 1001 but for tab 1.
                        if (drawerItem != null && drawerItem.getIdentifier() == 1002L) {
                            if (!isSubmenu) {
                                TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                                TabLayout.Tab tab = tabLayout.getTabAt(1);
                                tab.select();
                            }
                            if (isSubmenu) {
                                isSubmenu = false;
                                mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), 0);
                                mViewPager = (ViewPager) findViewById(R.id.container);
                                mViewPager.setAdapter(mSectionsPagerAdapter);
                                TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                                TabLayout.Tab tab = tabLayout.getTabAt(1);
                                tab.select();
                            }
                        }
                        // Identifiers 2000 to 2999 are categories with pk = identifier minus 2000,
                        // so 2007 gives pk 7. A category with children gets its own adapter with
                        // those children as tabs. A childless one returns the pager to the top
                        // level if a submenu was showing.
                        if (drawerItem != null && drawerItem.getIdentifier() >= 2000 && drawerItem.getIdentifier() < 3000) {
                            int pos = 0;
                            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                            Categories c = Helper.getCategoriesByPk(getBaseContext(), (int) (drawerItem.getIdentifier() - 2000L));
                            String txt = c.getName();
                            if (Helper.getCategories(MainActivity.this.getBaseContext(), c.getPk()).size() > 0) {
                                isSubmenu = true;
                                mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), c.getPk());
                                mViewPager = (ViewPager) findViewById(R.id.container);
                                mViewPager.setAdapter(mSectionsPagerAdapter);
                            }
                            if (Helper.getCategories(MainActivity.this.getBaseContext(), c.getPk()).size() == 0 && isSubmenu) {
                                isSubmenu = false;
                                mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), 0);
                                mViewPager = (ViewPager) findViewById(R.id.container);
                                mViewPager.setAdapter(mSectionsPagerAdapter);
                            }
                            // get position
                            for (; pos < tabLayout.getTabCount(); pos++) {
                                String tabText = tabLayout.getTabAt(pos).getText().toString();
                                Log.v("GalteBex", "Pos: " + pos + " - " + drawerItem.getIdentifier() + " " + tabText + " " + txt);
                                if (tabText.equals(txt)) break;
                            }
                            TabLayout.Tab tab = tabLayout.getTabAt(pos);
                            try {
                                tab.select();
                            } catch (Exception e) {
                            }
                        }
                        // Identifiers 3000 to 19999 are subcategories with pk = identifier minus
                        // 3000, so 3015 gives pk 15. The adapter is rebuilt for the subcategory's
                        // parent so that its siblings become tabs. isSubmenu is set even when that
                        // parent is 0.
                        if (drawerItem != null && drawerItem.getIdentifier() >= 3000 && drawerItem.getIdentifier() < 20000) {
                            isSubmenu = true;
                            int pos = 0;
                            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                            Categories c = Helper.getCategoriesByPk(getBaseContext(), (int) (drawerItem.getIdentifier() - 3000L));
                            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), c.getParent_id());
                            mViewPager = (ViewPager) findViewById(R.id.container);
                            mViewPager.setAdapter(mSectionsPagerAdapter);
                            String txt = c.getName();
                            // get position
                            for (; pos < tabLayout.getTabCount(); pos++) {
                                String tabText = tabLayout.getTabAt(pos).getText().toString();
                                Log.v("GalteBex", "Pos: " + pos + " - " + drawerItem.getIdentifier() + " " + tabText + " " + txt);
                                if (tabText.equals(txt)) break;
                            }
                            TabLayout.Tab tab = tabLayout.getTabAt(pos);
                            try {
                                tab.select();
                            } catch (Exception e) {
                            }
                        }
                        // Only 20001 to 20004 launch a video, passing 1 to 4. Any other identifier
                        // from 20000 up does nothing here.
                        if (drawerItem != null && drawerItem.getIdentifier() >= 20000) {
                            if (drawerItem.getIdentifier() == 20001L) {
                                Helper.launchVideo(MainActivity.this, 1);
                            }
                            if (drawerItem.getIdentifier() == 20002L) {
                                Helper.launchVideo(MainActivity.this, 2);
                            }
                            if (drawerItem.getIdentifier() == 20003L) {
                                Helper.launchVideo(MainActivity.this, 3);
                            }
                            if (drawerItem.getIdentifier() == 20004L) {
                                Helper.launchVideo(MainActivity.this, 4);
                            }
                        }
                        if (drawerItem instanceof Nameable) {
                        }
                        // Returning false leaves the click unconsumed, so the drawer library
                        // carries on with its default handling.
                        return false;
                    }
                })
                .withSavedInstance(savedInstanceState)
                .build();

        // Header above the section entries. Unlike the video header below, it has no divider.
        result.addItem(new SectionDrawerItem().withName(R.string.news).withDivider(false).withTypeface(Typeface.DEFAULT_BOLD));

        // Add news menu
        List<SectionMenu> sectionMenuList = Helper.getSectionMenu(getApplicationContext(), 0);
        // Each top-level section menu (parent 0) becomes one drawer entry, and its children are
        // fetched with its own pk as the parent.
        for (SectionMenu menu : sectionMenuList) {
            List<SectionMenu> subMenuList = Helper.getSectionMenu(getApplicationContext(), menu.getPk());
            // Only menus with pk above 1002 can become expandable, so pk 1001 and 1002 always stay
            // flat entries that match the 1001 and 1002 branches of the click handler.
            if (subMenuList.size() > 0 && menu.getPk() > 1002) {
                List<IDrawerItem> subItems = new LinkedList<>();
                for (SectionMenu submenu : subMenuList) {
                    SecondaryDrawerItem subItem = new SecondaryDrawerItem().withName(submenu.getName()).withLevel(2);
                    // Each sub-entry's identifier is the submenu's pk. The click handler sorts
                    // clicks by the range this value falls in.
                    subItem.withIdentifier(submenu.getPk());
                    subItems.add(subItem);
                }
                ExpandableDrawerItem groupItem = new ExpandableDrawerItem().withName(menu.getName()).withIdentifier(menu.getPk());
                groupItem.withSubItems(subItems);
                result.addItem(groupItem);
            } else {
                PrimaryDrawerItem item = new PrimaryDrawerItem().withName(menu.getName()).withIdentifier(menu.getPk());
                result.addItem(item);
            }
        }
        // The four identifiers here must match the 20001 to 20004 branches in the click handler.
        result.addItem(new SectionDrawerItem().withName(R.string.video));
        result.addItem(new PrimaryDrawerItem().withName(R.string.jmj).withIdentifier(20001L));
        result.addItem(new PrimaryDrawerItem().withName(R.string.exclusive).withIdentifier(20002L));
        result.addItem(new PrimaryDrawerItem().withName(R.string.bulletin).withIdentifier(20003L));
        result.addItem(new PrimaryDrawerItem().withName(R.string.gramswaraj).withIdentifier(20004L));
        result.addItem(new DividerDrawerItem());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem item = menu.findItem(R.id.action_livetv);
        // Replaces the menu item's icon with a 22 dp white TV glyph drawn from the icon font.
        item.setIcon(new IconicsDrawable(this, MaterialDesignIconic.Icon.gmi_tv_alt_play).sizeDp(22).color(Color.WHITE));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;
        int id = item.getItemId();

        // The live TV action opens VideoActivity with the stream address in the url extra. Every
        // other item falls through to the superclass.
        if (id == R.id.action_livetv) {
            startActivity(new Intent(this, VideoActivity.class).putExtra("url", "http://live.cdn.example/news/live.stream/index.m3u8"));
            return true;
        }
        return isHandled || super.onOptionsItemSelected(item);
    }

    /**
     * A fragment containing a simple view.
     */
    public static class ArrayListFragment extends ListFragment implements SwipyRefreshLayout.OnRefreshListener {
        /**
         * Page number taken from the num argument.
         */
        int mNum;
        private SwipyRefreshLayout mSwipyRefreshLayout;

        /**
         * Create a new instance, providing "num"
         * as an argument.
         */
        static ArrayListFragment newInstance(int num) {
            ArrayListFragment f = new ArrayListFragment();

            // Supply num input as an argument.
            Bundle args = new Bundle();
            args.putInt("num", num);
            f.setArguments(args);

            return f;
        }

        /**
         * When creating, retrieve this instance's number from its arguments.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Falls back to 1 when the fragment was created without arguments.
            mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        }

        /**
         * The Fragment's UI is a simple text view showing its
         * instance number, inside a swipe-to-refresh layout.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_pager_list, container, false);
            View tv = v.findViewById(R.id.text);
            ((TextView) tv).setText("Fragment # " + mNum);

            // Get the swipy refresh layout
            mSwipyRefreshLayout = (SwipyRefreshLayout) v.findViewById(R.id.swipyrefreshlayout);
            mSwipyRefreshLayout.setOnRefreshListener(this);
            return v;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            Log.v("GalteBex", mNum + ". onActivityCreated");
            super.onActivityCreated(savedInstanceState);
            // Fills the list with ten fixed labels instead of loaded data.
            String[] cheeses = new String[]{
                    "American", "Cheddar", "Jack", "Gamonedo", "Lancashire", "Limburger", "Pepperjack", "Skyr", "Feta", "Asiago"
            };
            // Each label gets the page number, the current date and its millisecond value appended
            // with no space before the number. On page 3, for example, "Cheddar" becomes "Cheddar3
            // - " followed by the date text.
            for (int i = 0; i < cheeses.length; i++) {
                Date d = new Date();
                cheeses[i] += mNum + " - " + d.toString() + " " + d.getTime();
            }
            // Page 2 gets an empty array, so its list shows no rows.
            if (mNum == 2) {
                cheeses = new String[]{
                };
            }
            setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, cheeses));
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            Log.i("FragmentList", "Item clicked: " + id + " - " + v.getTag());
        }

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Waits 2000 ms and then only stops the spinner; nothing is reloaded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // this is called on main ui thread, unless the fragment has left its
                    // activity during the delay.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSwipyRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }, 2000);
        }
    }

    /**
     * A fragment listing the news of one section.
     */
    public static class MyListFragment extends ListFragment implements SwipyRefreshLayout.OnRefreshListener {
        /**
         * mNum is the page position; slug names the news section shown and is handed to
         * NewsListViewAdapter.
         */
        int mNum;
        String slug;
        private SwipyRefreshLayout mSwipyRefreshLayout;
        private NewsListViewAdapter newsListViewAdapter;

        /**
         * Create a new instance, providing "num"
         * as an argument.
         */
        static MyListFragment newInstance(int num) {
            MyListFragment f = new MyListFragment();

            // Supply num input as an argument.
            Bundle args = new Bundle();
            args.putInt("num", num);
            f.setArguments(args);

            return f;
        }

        /**
         * Used by SectionsPagerAdapter, which passes the section's category as the slug.
         */
        static MyListFragment newInstance(int num, String slug) {
            MyListFragment f = new MyListFragment();

            // Supply num and slug input as arguments.
            Bundle args = new Bundle();
            args.putInt("num", num);
            args.putString("slug", slug);
            f.setArguments(args);

            return f;
        }

        /**
         * When creating, retrieve this instance's number and slug from its arguments.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mNum = getArguments() != null ? getArguments().getInt("num") : 1;
            // The "" default applies only with no arguments at all. A fragment from
            // newInstance(int) has arguments but no slug key, so getString yields null.
            slug = getArguments() != null ? getArguments().getString("slug") : "";
        }

        /**
         * The Fragment's UI is a list inside a swipe-to-refresh layout.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_pager_list, container, false);

            // Get the swipy refresh layout
            mSwipyRefreshLayout = (SwipyRefreshLayout) v.findViewById(R.id.swipyrefreshlayout);
            mSwipyRefreshLayout.setOnRefreshListener(this);
            return v;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            Log.v("GalteBex", mNum + ". onActivityCreated");
            super.onActivityCreated(savedInstanceState);
            // The adapter is created here rather than in onCreateView because it needs the slug
            // and a context. It replaces any previous adapter each time the activity is created.
            newsListViewAdapter = new NewsListViewAdapter(getContext(), slug);
            setListAdapter(newsListViewAdapter);
        }


        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            // Offline, a dismissible alert is shown and nothing opens. Online, the tapped item is
            // handed to WebViewActivity.
            if (!Helper.isInternetOn(getContext())) {
                // No internet display alert
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                alertDialogBuilder
                        .setTitle("No Internet Connection");
                alertDialogBuilder
                        .setMessage("You are offline please check your internet connection.")
                        .setCancelable(true)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                Intent intent = new Intent(getActivity().getApplicationContext(), WebViewActivity.class);
                intent.putExtra("type", "news");
                // The adapter's items are cast to News and put in the intent, so News must be
                // Parcelable or Serializable for this overload to compile.
                intent.putExtra("news", (News) l.getAdapter().getItem(position));
                startActivity(intent);
            }
        }

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // After a 2000 ms delay the adapter appends more items on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // this is called on main ui thread, unless the fragment has left its
                    // activity during the delay.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The offset is read before append, and the list is scrolled to that
                            // position once the posted runnable runs after the append has been
                            // laid out.
                            int offset = newsListViewAdapter.getOffset();
                            newsListViewAdapter.append(getContext());
                            mSwipyRefreshLayout.setRefreshing(true);
                            getListView().post(new Runnable() {
                                @Override
                                public void run() {
                                    getListView().setSelection(offset);
                                    mSwipyRefreshLayout.setRefreshing(false);
                                }
                            });
                            // This runs before the posted runnable, so the spinner is stopped at
                            // once and stopped again after the scroll.
                            mSwipyRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }, 2000); // 2000ms delay
        }
    }


    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Parent whose section menus become the tabs; 0 means the top level.
         */
        private int parent_id = 0;
        private List<Categories> categories;
        private List<SectionMenu> sectionMenus;

        /**
         * Same as passing parent 0 to the other constructor.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            categories = Helper.getCategories(MainActivity.this.getBaseContext(), parent_id);
            sectionMenus = Helper.getSectionMenu(MainActivity.this.getBaseContext(), parent_id);
        }

        public SectionsPagerAdapter(FragmentManager fm, int parent_id) {
            super(fm);
            this.parent_id = parent_id;
            categories = Helper.getCategories(MainActivity.this.getBaseContext(), this.parent_id);
            sectionMenus = Helper.getSectionMenu(MainActivity.this.getBaseContext(), this.parent_id);
        }

        @Override
        public int getCount() {
            // The tab count follows the section menus only.
            return sectionMenus.size();
        }

        @Override
        public Fragment getItem(int i) {
            // The page position becomes the fragment's number and the section's category becomes
            // its slug. Being a state adapter, it may destroy off-screen fragments and create them
            // again through this call.
            return MyListFragment.newInstance(i, sectionMenus.get(i).getCategory());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles are what the drawer handler and onPageSelected compare with category
            // names.
            return sectionMenus.get(position).getName();
        }
    }

    class ActionBarCallBack implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // setStatusBarColor exists only from Lollipop, hence the version check. The status bar
            // takes the primary dark colour while the action mode is shown and goes transparent
            // when it ends.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity.this.getWindow().setStatusBarColor(
                        UIUtils.getThemeColorFromAttrOrRes(MainActivity.this, R.attr.colorPrimaryDark, R.color.material_drawer_primary_dark)
                );
            }

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns false because the action mode's menu is never changed after creation.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // No action item is handled here, so every click is reported as unhandled.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity.this.getWindow().setStatusBarColor(
                        Color.TRANSPARENT
                );
            }
        }
    }
}
