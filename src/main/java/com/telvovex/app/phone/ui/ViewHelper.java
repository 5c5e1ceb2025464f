/*
 * Null-tolerant helpers for view visibility and text that return silently on null input.
 * highlightText colors the first match of a key by building HTML.
 */
package com.telvovex.app.phone.ui;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ViewHelper
{
    public static void showView(View view)
    {
        // Visibility is set only when it differs, so INVISIBLE and GONE views both become VISIBLE.
        if (view != null && view.getVisibility() != View.VISIBLE)
        {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view)
    {
        // GONE, unlike INVISIBLE, also frees the view's layout space.
        if (view != null && View.GONE != view.getVisibility())
        {
            view.setVisibility(View.GONE);
        }
    }

    public static void setTextSafely(TextView tView, String text)
    {
        if (tView != null && text != null)
        {
            tView.setText(text);
        }
    }

    public static void highlightText(TextView tView, String text, String key)
    {
        if (tView == null || text == null || key == null)
        {
            return;
        }

        // Only the first occurrence is highlighted. For text "abcab" and key "ab", start is 0,
        // begin is "", highlight is "ab" and end is "cab".
        int start = text.indexOf(key);
        if (start < 0)
        {
            tView.setText(text);
        }
        else
        {
            String begin = text.substring(0, start);
            String highlight = text.substring(start, start + key.length());
            String end = text.substring(start + key.length(), text.length());
            // Each part is HTML-encoded before wrapping, so characters such as < in the text
            // display literally instead of being parsed as markup.
            tView.setText(Html.fromHtml(TextUtils.htmlEncode(begin) + "<font color=#e31b5d >" + TextUtils.htmlEncode(highlight) + "</font>" + TextUtils.htmlEncode(end)));
        }
    }
}
