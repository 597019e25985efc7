/*
 * Hosts the main screen: a flowing side drawer that holds MenuListFragment, and a container where
 * one content fragment at a time is swapped in, starting with HomeFragment. Fragments are shown
 * through ChangeFragment, which skips a fragment already visible under the same tag and otherwise
 * replaces the content and sets the toolbar title. A back press closes the drawer, leaves the
 * activity, or returns to a fresh home fragment, depending on what is showing.
 */
package com.rennerel.mobile;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennerel.mobile.classes.MsgBox;
import com.rennerel.mobile.classes.Preferences;
import com.rennerel.mobile.io.Manager;
import com.rennerel.mobile.ui.MenuListFragment;
import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;

import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    private FlowingDrawer mDrawer;

    HomeFragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setting the theme before super.onCreate and setContentView makes the inflated views use
        // the saved theme.
        setTheme(Preferences.getTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try{

            // The welcome extra is only for a start that follows a successful login, which then
            // shows the toast once.
            if(getIntent().getBooleanExtra("welcome",false))
                Toast.makeText(getApplicationContext(), "You have successfully logged in!", Toast.LENGTH_LONG).show();

            //set drawer
            this.mDrawer = findViewById(R.id.drawerlayout);
            // In bezel mode the drawer responds to drags that start at the screen edge, leaving
            // horizontal gestures inside the content to the content.
            mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
            setupToolbar();  //sets up the toolbar
            setupMenu();

            // When started for settings, or re-created with the screen that the FragmentManager
            // restores, no home fragment is added here.
            if (savedInstanceState == null && !getIntent().getBooleanExtra("isSettings", false)) {
                ChangeFragment(new HomeFragment(), "home", getString(R.string.menu_home));
            }


        }catch (Exception e){
            MsgBox.show(this,e.getMessage());
        }


    }

    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title is set on the toolbar directly; ChangeFragment later sets it through the
            // action bar.
            toolbar.setTitle(getString(R.string.menu_home));
            toolbar.setNavigationIcon(R.drawable.ic_menu_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawer.toggleMenu();
                }
            });
        };

    }

    private void setupMenu() {
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager has already restored the menu fragment, so a new
        // one is added only when none exists; this prevents stacking two menus.
        MenuListFragment mMenuFragment = (MenuListFragment) fm
                .findFragmentById(R.id.id_container_menu);
        if (mMenuFragment == null) {
            mMenuFragment = new MenuListFragment();
            fm.beginTransaction().add(R.id.id_container_menu, mMenuFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
       // Get the currently visible HomeFragment
       Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("home");

       // If HomeFragment is visible, close the drawer or go back; otherwise return to home
       if (currentFragment != null && currentFragment.isVisible()) {
           if (mDrawer.isMenuVisible()) {
               mDrawer.closeMenu();
           } else {
               // ChangeFragment never adds transactions to the back stack, so default back
               // handling here leaves the activity.
               super.onBackPressed();
           }
       } else {
           // A new HomeFragment is created, so the site loads again from the initial URL rather
           // than from where it was left.
           ChangeFragment(new HomeFragment(), "home", getString(R.string.menu_home));
       }
    }


    public void closeDrawer() {
        if (mDrawer.isMenuVisible())
            mDrawer.closeMenu();
    }

    /**
     * Fragments are matched only by tag, so a different fragment passed under the tag of the
     * visible one is ignored, and the title stays unchanged too. A replacement removes the old
     * fragment without a back stack entry. requireNonNull throws if no action bar has been set,
     * which setupToolbar does.
     */
    public void ChangeFragment(Fragment fragment, String tag, String title) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment currentFragment = fm.findFragmentByTag(tag);
        if (currentFragment != null && currentFragment.isVisible()) {
            // The current fragment is already displayed, so we don't need to replace it
            return;
        }

        FragmentTransaction ft = fm.beginTransaction();
        // set the transition animation:
        ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in_likes_counter, R.anim.slide_out_likes_counter);
        ft.replace(R.id.frag_container, fragment, tag).commit();
        Objects.requireNonNull(getSupportActionBar()).setTitle(title);
    }

    public void setOnDataListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clear the cache when the activity is destroyed
        try {
            // Runs on every destroy, including recreation after a configuration change; a failure
            // is only printed and does not stop the destroy.
            Manager.deleteCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
