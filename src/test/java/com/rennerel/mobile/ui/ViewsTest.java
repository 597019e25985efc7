/*
 * Uses Robolectric to check three things. The generated view bindings inflate their layouts and
 * expose the same view instances. The main activity's navigation drawer header binds as the global
 * menu header with the configured avatar size. SquaredFrameLayout measures its height equal to its
 * width.
 */
package com.rennerel.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.navigation.NavigationView;
import com.rennerel.mobile.MainActivityTest;
import com.rennerel.mobile.R;
import com.rennerel.mobile.databinding.ProgressBarBinding;
import com.rennerel.mobile.databinding.ViewGlobalMenuHeaderBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The view bindings, the drawer's header and SquaredFrameLayout. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void bindingsInflateAndBindTheirLayouts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        ProgressBarBinding progress = ProgressBarBinding.inflate(inflater);
        // The binding field must be the very view found by id in its root, not a copy.
        assertSame(progress.getRoot().findViewById(R.id.progressBar), progress.progressBar);

        FrameLayout parent = new FrameLayout(activity);
        // With attachToParent true the inflated root is added to parent, which the next assertion
        // checks.
        ViewGlobalMenuHeaderBinding header = ViewGlobalMenuHeaderBinding.inflate(inflater, parent, true);
        assertSame(parent, header.getRoot().getParent());
        // The profile photo sits directly inside the header root.
        assertSame(header.vGlobalMenuHeader, header.ivMenuUserProfilePhoto.getParent());

        // Binding a root that lacks the progressBar id fails with the id's full resource name in
        // the message.
        NullPointerException missing = assertThrows(NullPointerException.class, () -> ProgressBarBinding.bind(header.getRoot()));
        assertEquals("Missing required view with ID: com.rennerel.mobile:id/progressBar", missing.getMessage());
    }

    @Test
    public void theDrawersHeaderIsTheMenuHeaderLayout() {
        NavigationView navigation = MainActivityTest.start().findViewById(R.id.nav_view);
        // Binding the drawer's first header succeeds only if it holds the menu header's views.
        ViewGlobalMenuHeaderBinding header = ViewGlobalMenuHeaderBinding.bind(navigation.getHeaderView(0));
        assertEquals(navigation.getResources().getDimensionPixelSize(R.dimen.global_menu_avatar_size),
                header.ivMenuUserProfilePhoto.getLayoutParams().width);
    }

    @Test
    public void squaredFrameLayoutIsAsTallAsItIsWide() {
        // The activity is built but not set up, since the view only needs a context.
        SquaredFrameLayout square = new SquaredFrameLayout(Robolectric.buildActivity(Activity.class).get());
        // Both specs are EXACTLY, yet the measured height follows the 240 width instead of the
        // requested 100.
        square.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(240, square.getMeasuredWidth());
        assertEquals(240, square.getMeasuredHeight());
    }
}
