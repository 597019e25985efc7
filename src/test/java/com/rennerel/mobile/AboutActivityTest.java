/*
 * Checks the About screen from the drawer to its close under Robolectric: helpers from
 * MainActivityTest start the main screen and choose the item, the intent it started builds a fresh
 * AboutActivity, and assertLink checks each link's text, movement method, drawing and click.
 */
package com.rennerel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The About screen opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void menuAboutShowsTheVersionAndLinksWithoutUnderline() {
        MainActivity main = MainActivityTest.start();
        MainActivityTest.choose(main, R.id.menu_about);
        // Robolectric records started activities instead of launching them, so the About screen is
        // built by hand from that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals(about.getString(R.string.menu_about), about.getSupportActionBar().getTitle());
        assertEquals("1.0.5", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
        assertLink(about, R.id.txtPrivacyLink, "Privacy Policy", "http://localhost:8080/privacy");
        assertLink(about, R.id.txtTermsAndConditions, "Terms and Conditions", "http://localhost:8080/terms");

        MainActivityTest.clickNavigationButton(about);
        assertTrue(about.isFinishing());
    }

    private static void assertLink(AboutActivity about, int id, String text, String url) {
        TextView view = about.findViewById(id);
        assertEquals(text, view.getText().toString());
        assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
        // Spans are looked up over the expected text's length, and exactly one link must cover
        // that range.
        URLSpan[] links = ((Spanned) view.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        TextPaint paint = new TextPaint();
        // The paint starts underlined, so the check below passes only if the span's
        // updateDrawState turns the underline off.
        paint.setUnderlineText(true);
        links[0].updateDrawState(paint);
        assertFalse(paint.isUnderlineText());
        // Clicking the span starts a view intent, which the activity's shadow records as the next
        // started activity.
        links[0].onClick(view);
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(url), opened.getData());
    }
}
