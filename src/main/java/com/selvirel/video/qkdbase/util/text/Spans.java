/*
 * Extends SpannableStringBuilder and is filled through a Builder that remembers where the last
 * appended piece starts. That lets color(c) put a foreground span on just that piece, so text must
 * come before its color call.
 */
package com.selvirel.video.qkdbase.util.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Styled text built piece by piece: color(c) colours the text appended just before it.
 */
public class Spans extends SpannableStringBuilder {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Spans spans = new Spans();
        private int lastStart;

        public Builder text(CharSequence text) {
            lastStart = spans.length();
            spans.append(text == null ? "" : text);
            return this;
        }

        public Builder color(int color) {
            // The span runs from lastStart to the current end, so before any text call it covers
            // everything appended so far, and two color calls after one text stack two spans on
            // the same range.
            spans.setSpan(new ForegroundColorSpan(color), lastStart, spans.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Spans build() {
            return spans;
        }
    }
}
