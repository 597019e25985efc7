/*
 * Starts the app as a device's launcher does: the launcher activity of this package is resolved
 * through the package manager, built by Robolectric with that same main intent, and the main
 * looper idled so posted startup work finishes. It then prints the toolbar title, the drawer's
 * item titles and the WebView's last loaded URL, and asserts nothing.
 */
package com.rennerel.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a device's launcher does and prints what its screen shows. Not part of the
 * test run (no Test in its name); the README has the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // The activity class is found from ACTION_MAIN with the launcher category, not named here;
        // if none matches, launcher is null and the next line throws.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> activityClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, main).setup().get();
        ShadowLooper.idleMainLooper();

        System.out.println("Launcher activity: " + activityClass.getName());
        System.out.println("Toolbar title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // A separator goes before every title but the first: items Home and Settings print as
            // "Home, Settings".
            titles.append(i == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
        }
        System.out.println("Drawer menu: " + titles);
        WebView webView = activity.findViewById(R.id.webview);
        System.out.println("Web page loaded: " + shadowOf(webView).getLastLoadedUrl());
    }
}
