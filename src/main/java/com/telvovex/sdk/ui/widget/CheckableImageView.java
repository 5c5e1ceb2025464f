/*
 * An ImageView that keeps a checked flag and exposes it as the state_checked drawable state, so
 * selector drawables can show another image when checked.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;
import android.widget.Checkable;
import android.widget.ImageView;

public final class CheckableImageView extends ImageView implements Checkable {

	private static final int[] CHECKED_STATE_SET = {
	    android.R.attr.state_checked
	};

	private boolean checked;
	
	public CheckableImageView(Context context) {
	    super(context);
	}

	@Override
	public final boolean isChecked() {
        return this.checked;
	}

	@Override
	public final int[] onCreateDrawableState(int extraSpace) {
	    // Asks for one extra slot so state_checked can be merged into the returned array without
	    // overflowing it.
	    final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
	    if (isChecked()) {
	        mergeDrawableStates(drawableState, CHECKED_STATE_SET);
	    }
	    return drawableState;
	}

	@Override
	public final void setChecked(boolean checked) {
	    // Refreshes the drawable state only when the value actually changes.
	    if (this.checked != checked) {
	        this.checked = checked;
	        refreshDrawableState();
	    }
	}

	@Override
	public final void toggle() {
	    setChecked(!checked);
	}
	
}
