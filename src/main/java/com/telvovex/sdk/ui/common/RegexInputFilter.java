/*
 * Text filter that accepts an edit only when the existing text followed by the incoming characters
 * forms an unsigned decimal with at most two fraction digits.
 */
package com.telvovex.sdk.ui.common;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RegexInputFilter implements InputFilter
{
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        String match = "\\d+(\\.\\d{0,2})?";
        Pattern pattern = Pattern.compile(match);
        String matchString = dest.toString() + source;

        Matcher matcher = pattern.matcher(matchString);

        // Returning null keeps the edit and "" drops it; e.g. "12.3" plus "4" gives "12.34" and is
        // kept, while "12.34" plus "5" fails and is dropped.
        if(matcher.matches())
            return null;
        else
            return "";
    }
}
