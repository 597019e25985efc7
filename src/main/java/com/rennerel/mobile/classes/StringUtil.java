package com.rennerel.mobile.classes;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;

public class StringUtil {

    /**
     * Replaces every link in the text with one that opens the same URL but is drawn without an
     * underline.
     */
    public static void stripUnderlines(Spannable text) {
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
        }
    }

    private static class URLSpanNoUnderline extends URLSpan {
        URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
