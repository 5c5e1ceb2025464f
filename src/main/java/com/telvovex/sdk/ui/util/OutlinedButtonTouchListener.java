/*
 * Same pressed and released toggling as the filled listener, with different resting colors,
 * including a fill with partial alpha; the first createBackground argument here is a literal 1,
 * not a density-scaled value.
 */
package com.telvovex.sdk.ui.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.telvovex.sdk.ui.common.ScreenInfo;

final class OutlinedButtonTouchListener implements View.OnTouchListener
{
    private Button button;
    private ScreenInfo screenInfo;
    
    OutlinedButtonTouchListener(Button button, ScreenInfo screenInfo)
    {
        this.button = button;
        this.screenInfo = screenInfo;
    }
    
    @Override
    @SuppressWarnings("deprecation")
    public final boolean onTouch(View v, MotionEvent event)
    {
        switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            button.setTextColor(0xFFFFFFFF);
            button.setBackgroundDrawable(UiUtils.createBackground(1, 0xFF1CA7DB, 0xFF1CA7DB, UiUtils.dpToPx(2F, screenInfo.density)));
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            button.setTextColor(0xFF999999);
            button.setBackgroundDrawable(UiUtils.createBackground(1, 0xFF999999, 0x66000000, UiUtils.dpToPx(2F, screenInfo.density)));
            break;
        default:
            break;
        }

        // False keeps the touch unconsumed, so clicks still reach the button.
        return false;
    }
}
