/*
 * Builds styled text from segments, each holding a string and one span. buildSpannable appends the
 * segments in order and applies each span to exactly its own characters, and setSpannableText puts
 * the result into a TextView.
 */
package com.quavatro.ingkee.base.ui.display;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

public class SpanUtils {

    public static class SpanSegment {
        private String text;
        private Object span;

        private SpanSegment(String text, Object span) {
            this.text = text;
            this.span = span;
        }

        public static SpanSegment create(String text, Object span) {
            return new SpanSegment(text, span);
        }

        private String getText() {
            return text;
        }

        private Object getSpan() {
            return span;
        }

        /**
         * Returns a single line break carrying a RelativeSizeSpan; for example, 0.5f scales the
         * break to half the surrounding text size.
         */
        public static SpanSegment newLineSpan(float relativeSize) {
            return SpanSegment.create("\n", new RelativeSizeSpan(relativeSize));
        }
    }

    public static CharSequence buildSpannable(SpanSegment... segments) {
        int start = 0;
        SpannableStringBuilder sb = new SpannableStringBuilder();

        for (SpanSegment segment : segments) {
            String text = segment.getText();
            // start and end track each segment's range; for example, "ab", "\n" and "cde" get
            // spans over 0–2, 2–3 and 3–6.
            int end = start + text.length();
            sb.append(text);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the span.
            sb.setSpan(segment.getSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += text.length();
        }
        return sb;
    }

    public static void setSpannableText(TextView textView, SpanSegment... segments) {
        CharSequence sb = buildSpannable(segments);
        textView.setText(sb);
    }
}
