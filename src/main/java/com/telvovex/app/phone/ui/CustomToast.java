/*
 * Shows messages through one lazily created static Toast, reusing it and swapping its text so
 * repeated calls update a single toast.
 */
package com.telvovex.app.phone.ui;

import android.content.Context;
import android.widget.Toast;

public class CustomToast extends Toast
{
    private static Toast toast;

    public static void showToast(Context context, String message, int duration)
    {
        if (toast == null)
        {
            // The duration and context are fixed on the first call. Later calls change only the
            // text, so they keep the first duration.
            toast = makeText(context, message, duration);
        }
        else
        {
            toast.setText(message);
        }
        toast.show();
    }

    protected CustomToast()
    {
        super(null);
    }
}
