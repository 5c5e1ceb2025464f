/*
 * Factory whose createFilter returns a new RegexInputFilter on every call.
 */
package com.telvovex.sdk.ui.common;

import android.text.InputFilter;

public class InputFilters
{
    private static final String TAG = InputFilters.class.getName();
    
    public static InputFilter createFilter()
    {
        return new RegexInputFilter();
    }
}
