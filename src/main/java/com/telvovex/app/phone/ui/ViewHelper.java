package com.telvovex.app.phone.ui;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ViewHelper
{
    public static void showView(View view)
    {
        if (view != null && view.getVisibility() != View.VISIBLE)
        {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view)
    {
        if (view != null && View.GONE != view.getVisibility())
        {
            view.setVisibility(View.GONE);
        }
    }

    public static void setTextSafely(TextView tView, String str)
    {
        if (tView != null && str != null)
        {
            tView.setText(str);
        }
    }

    public static void highlightText(TextView tView, String str, String key)
    {
        if (tView == null || str == null || key == null)
        {
            return;
        }

        int start = str.indexOf(key);
        if (start < 0)
        {
            tView.setText(str);
        }
        else
        {
            String begin = str.substring(0, start);
            String highlight = str.substring(start, start + key.length());
            String end = str.substring(start + key.length(), str.length());
            tView.setText(Html.fromHtml(TextUtils.htmlEncode(begin) + "<font color=#e31b5d >" + TextUtils.htmlEncode(highlight) + "</font>" + TextUtils.htmlEncode(end)));
        }
    }
}
