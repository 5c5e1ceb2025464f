/*
 * A Button whose enabled flag and text color are set together by setDisabled, with the colors
 * chosen by style.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;
import android.widget.Button;

import com.telvovex.sdk.ui.util.UiUtils;

public class ToggableButton extends Button {

    private int style = UiUtils.OverlayStyle.PRIMARY;
    private boolean disabled = false;

    public ToggableButton(Context context) {
        super(context);
    }

    /**
     * Only stores the style. The text color changes on the next setDisabled call.
     */
    public final void setStyle(int style) {
        this.style = style;
    }

    /**
     * Style values other than PRIMARY and SECONDARY change the enabled flag but leave the text
     * color as it was.
     */
    public final void setDisabled(boolean disabled) {
        this.disabled = disabled;
        if (this.disabled) {
            setEnabled(false);
            if (this.style == UiUtils.OverlayStyle.PRIMARY) {
                this.setTextColor(0xFFCCCCCC);
            } else if (this.style == UiUtils.OverlayStyle.SECONDARY) {
                this.setTextColor(0xFF666666);
            }
        } else {
            setEnabled(true);
            if (this.style == UiUtils.OverlayStyle.PRIMARY) {
                this.setTextColor(0xFF666666);
            } else if (this.style == UiUtils.OverlayStyle.SECONDARY) {
                this.setTextColor(0xFF999999);
            }
        }
    }

    public final boolean isDisabled() {
        return this.disabled;
    }

}
