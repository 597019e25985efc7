/*
 * Drives MainActivity under Robolectric as a user would: start builds it through its lifecycle and
 * idles the main looper, and the static helpers open the drawer through the toolbar button, choose
 * menu items, send drags and read the shown fragment and toolbar title. Other test classes reuse
 * these helpers, so changing one changes those tests too. The tests cover the start and its
 * extras, opening and closing the drawer, back handling, keeping a screen across re-creation, and
 * what each drawer item does.
 */
package com.rennerel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.rennerel.mobile.ui.MenuListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The start, the drawer and its menu, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup runs create, start, postCreate, resume and visible; the idle then runs work posted
     * during them, such as fragment commits, and the controller is returned so tests can recreate,
     * pause or destroy this activity.
     */
    static ActivityController<MainActivity> start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public static MainActivity start() {
        return start(new Intent()).get();
    }

    static FlowingDrawer drawer(MainActivity activity) {
        return activity.findViewById(R.id.drawerlayout);
    }

    /**
     * Clicks every ImageButton child of the toolbar, which covers the drawer button here and the
     * up button on the About screen; any other ImageButton placed in the toolbar would be clicked
     * too.
     */
    static void clickNavigationButton(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Opens the drawer with the toolbar's button and chooses the item, as a user does. */
    static void choose(MainActivity activity, int itemId) {
        clickNavigationButton(activity);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // Runs the item's action as a tap would, with flags 0; the idle lets fragment commits and
        // posted work finish before callers check.
        navigation.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whatever fragment holds the content container, or null when there is none.
     */
    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
    }

    static String title(MainActivity activity) {
        // String.valueOf turns a null title into "null" instead of throwing, so a missing title
        // fails the comparison.
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void startShowsHomeWithTheDrawerMenu() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.menu_home), title(activity));
        assertNotNull(toolbar.getNavigationIcon());
        // The drawer's menu lives as a MenuListFragment in its own container, apart from the
        // content container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.id_container_menu) instanceof MenuListFragment);
        assertEquals("home", shown(activity).getTag());
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(activity.getString(R.string.url_website), shadowOf(webView).getLastLoadedUrl());
        // Without the welcome extra no toast appears.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void startExtras() {
        // The "welcome" extra is expected to show the login toast.
        start(new Intent().putExtra("welcome", true));
        assertEquals("You have successfully logged in!", ShadowToast.getTextOfLatestToast());

        // The "isSettings" extra leaves the content container empty.
        MainActivity settings = start(new Intent().putExtra("isSettings", true)).get();
        assertNull(shown(settings));
    }

    @Test
    public void navigationButtonOpensAndClosesTheDrawer() {
        MainActivity activity = start();
        // The drawer starts closed; the first button click opens it with the navigation view
        // visible, the second closes it.
        assertFalse(drawer(activity).isMenuVisible());
        clickNavigationButton(activity);
        assertTrue(drawer(activity).isMenuVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_view).getVisibility());
        clickNavigationButton(activity);
        assertFalse(drawer(activity).isMenuVisible());
    }

    @Test
    public void dragFromTheLeftEdgeOpensTheDrawerAndFromTheMiddleDoesNot() {
        MainActivity activity = start();
        FlowingDrawer drawer = drawer(activity);
        // A drag starting at x=200 leaves the drawer closed, one from x=2 opens it, so only
        // touches near the left edge count.
        drag(drawer, 200, 500);
        assertFalse(drawer.isMenuVisible());
        drag(drawer, 2, 300);
        assertTrue(drawer.isMenuVisible());
    }

    /** A touch that goes down at fromX and up at toX, moving there in between. */
    static void drag(View view, float fromX, float toX) {
        // All three events share one down time, the move at 50 ms and the up at 100 ms, so they
        // form one drag along y=400 from fromX to toX; the last argument is the meta state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 400, 0));
    }

    @Test
    public void backClosesTheDrawerOnHomeThenLeaves() {
        MainActivity activity = start();
        clickNavigationButton(activity);
        // The first back press only closes the open drawer; the second, on Home, finishes the
        // activity.
        activity.onBackPressed();
        assertFalse(drawer(activity).isMenuVisible());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnAnotherScreenReturnsHome() {
        MainActivity activity = start();
        choose(activity, R.id.menu_settings);
        // Back from Settings returns to Home with its title instead of leaving.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(activity.getString(R.string.menu_home), title(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aScreenOtherThanHomeStaysWhenTheDeviceTurns() {
        ActivityController<MainActivity> controller = start(new Intent());
        choose(controller.get(), R.id.menu_settings);
        // recreate acts like a configuration change such as turning the device, and Settings must
        // come back rather than Home.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(controller.get()) instanceof SettingsFragment);
    }

    @Test
    public void menuHomeShowsTheSiteAndDoesNothingWhenShown() {
        MainActivity activity = start();
        Fragment home = shown(activity);
        // Choosing the home item while Home is shown keeps the same fragment instance and closes
        // the drawer.
        choose(activity, R.id.menu_view_user);
        assertSame(home, shown(activity));
        assertEquals(activity.getString(R.string.menu_home), title(activity));
        assertFalse(drawer(activity).isMenuVisible());

        choose(activity, R.id.menu_settings);
        // From Settings the same item shows a HomeFragment whose "url" argument is the site URL,
        // titled with the short app name.
        choose(activity, R.id.menu_view_user);
        Fragment site = shown(activity);
        assertTrue(site instanceof HomeFragment);
        assertEquals(activity.getString(R.string.url_website), site.requireArguments().getString("url"));
        assertEquals(activity.getString(R.string.app_name_short), title(activity));
    }

    @Test
    public void menuShareAppOffersTheShareText() {
        MainActivity activity = start();
        choose(activity, R.id.menu_share_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.app_share_subject), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.app_share_body), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuClearCacheEmptiesTheCacheAndSaysSo() throws Exception {
        MainActivity activity = start();
        // A file inside a subfolder shows clearing removes nested content, not only top-level
        // files.
        File nested = new File(activity.getCacheDir(), "pages/page.html");
        assertTrue(nested.getParentFile().mkdirs() && nested.createNewFile());
        choose(activity, R.id.menu_clear_cache);
        assertFalse(nested.exists());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title and message are found by the AppCompat alert dialog's view ids.
        assertEquals("Cache has successfully been cleared!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Cache cleared", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
    }

    @Test
    public void destroyClearsTheCache() throws Exception {
        ActivityController<MainActivity> controller = start(new Intent());
        File file = new File(controller.get().getCacheDir(), "page.html");
        assertTrue(file.createNewFile());
        // The lifecycle runs in order, pause and stop before destroy, and the cache file must be
        // gone afterwards.
        controller.pause().stop().destroy();
        assertFalse(file.exists());
    }

    @Test
    public void menuRateAppGoesOnWithoutAPlayStore() {
        MainActivity activity = start();
        // With no store app under Robolectric, the test only checks the app carries on: no dialog,
        // not finishing, drawer closed.
        choose(activity, R.id.menu_rate_app);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        assertFalse(drawer(activity).isMenuVisible());
    }
}
