/*
 * Checks the theme switch from the user's side: MainActivity starts, Settings is chosen from the
 * drawer and the dark radio button clicked, after which the controller holds a new activity.
 * isLightTheme reads the applied theme's attribute, so the checks see the theme actually in use by
 * each activity rather than the stored preference. The stored choice outlives one activity within
 * a test, which the second test relies on.
 */
package com.rennerel.mobile;

import static com.rennerel.mobile.MainActivityTest.choose;
import static com.rennerel.mobile.MainActivityTest.shown;
import static com.rennerel.mobile.MainActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The theme chosen in Settings, stored and applied by both activities. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * A nonzero data means the attribute resolved to true; a theme without the attribute leaves
     * data at 0 and so counts as dark.
     */
    static boolean isLightTheme(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void choosingTheDarkThemeRecreatesMainUnderItWithSettingsShown() {
        ActivityController<MainActivity> controller = MainActivityTest.start(new Intent());
        MainActivity activity = controller.get();
        assertTrue(isLightTheme(activity));
        choose(activity, R.id.menu_settings);
        RadioGroup themes = activity.findViewById(R.id.rgTheme);
        assertEquals(R.id.rbThemeLight, themes.getCheckedRadioButtonId());

        activity.findViewById(R.id.rbThemeDark).performClick();
        // Idling lets the re-creation started by the click finish; controller.get then returns the
        // new activity.
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity recreated = controller.get();
        assertNotSame(activity, recreated);
        assertFalse(isLightTheme(recreated));
        assertTrue(shown(recreated) instanceof SettingsFragment);
        assertEquals(R.id.rbThemeDark, ((RadioGroup) recreated.findViewById(R.id.rgTheme)).getCheckedRadioButtonId());
        // The new activity must show Settings with its own title, not Home.
        assertEquals(recreated.getString(R.string.action_settings), title(recreated));

        choose(recreated, R.id.menu_about);
        Intent about = shadowOf(recreated).getNextStartedActivity();
        // About, built from the recreated activity's intent, follows the stored dark theme as
        // well.
        assertFalse(isLightTheme(Robolectric.buildActivity(AboutActivity.class, about).setup().get()));
    }

    @Test
    public void aFreshStartUsesTheStoredTheme() {
        MainActivity activity = MainActivityTest.start();
        choose(activity, R.id.menu_settings);
        activity.findViewById(R.id.rbThemeDark).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A second start without extras reads the stored dark theme yet shows Home.
        MainActivity next = MainActivityTest.start();
        assertFalse(isLightTheme(next));
        assertTrue(shown(next) instanceof HomeFragment);
    }
}
