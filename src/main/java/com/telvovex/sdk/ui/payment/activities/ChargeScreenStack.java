/*
 * Screen stack owned by NoxChargeActivity: when its last screen is gone, onEmpty runs the base
 * handling and then finishes that activity, while any result handed to onResult is ignored.
 */
package com.telvovex.sdk.ui.payment.activities;

import android.content.Context;

import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.navigation.TaggedObject;

final class ChargeScreenStack extends ScreenStack {
  private NoxChargeActivity activity;

  ChargeScreenStack(NoxChargeActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  protected final void onEmpty() {
    super.onEmpty();
    this.activity.finish();
  }

  @Override
  public final void onResult(TaggedObject taggedObject) {}
}
