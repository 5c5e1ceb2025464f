/*
 * Navigation stack for NoxPayActivity. Emptying the stack finishes the activity, and each result
 * reported through onResult is stored on the activity as pendingResult.
 */
package com.telvovex.sdk.ui.payment.activities;

import android.content.Context;

import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.navigation.TaggedObject;

final class PayScreenStack extends ScreenStack {
  private NoxPayActivity activity;

  PayScreenStack(NoxPayActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  protected final void onEmpty() {
    // The base handling runs before the activity finishes.
    super.onEmpty();
    this.activity.finish();
  }

  @Override
  public final void onResult(TaggedObject taggedObject) {
    // Kept for NoxPayActivity.onDestroy to replay. A later result replaces an earlier one.
    this.activity.pendingResult = taggedObject;
  }
}
