/*
 * Makes parts of a TextView's text clickable. For each match string, its first case-insensitive
 * occurrence gets the ClickableSpan at the same index. Nothing changes when any argument is null
 * or the two arrays differ in length.
 */
package com.amazon.vsearch.util;

import android.text.Spanned;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

public class SpannableStringUtil {

    /**
     * For example, the match "terms" in "See Terms" gets its span over indexes 4 to 9.
     */
    public static void addLink(TextView textView, String[] matches, ClickableSpan[] ClickableSpans) {
        if( textView == null || ClickableSpans == null || matches == null || matches.length != ClickableSpans.length)
            return;

        CharSequence text = null;
        if( textView != null ){
            // toString drops any spans already on the text, so earlier links are replaced.
            text = textView.getText().toString();
        }

        SpannableString ss = new SpannableString(text);

        for(int i = 0; i < matches.length; i++) {
            String match = matches[i];
            int startIndexOfLink = text.toString().toLowerCase().indexOf(match.toLowerCase());
            int endIndexOfLink = startIndexOfLink + match.length();
            // A match not found in the text is skipped without affecting the others.
            if (startIndexOfLink != -1 && endIndexOfLink != -1){
                ss.setSpan(ClickableSpans[i], startIndexOfLink, endIndexOfLink, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        textView.setLinksClickable(true);
        // Without LinkMovementMethod, the spans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ss, TextView.BufferType.SPANNABLE);
    }
}
