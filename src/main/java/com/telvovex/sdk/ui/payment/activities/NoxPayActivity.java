/*
 * Runs a consume (payment) request for the KSConsumeEntity and KSUserEntity passed in the launch
 * intent. startPay pushes a loading page onto a PayScreenStack and hands the session's consume
 * call a listener built from this activity and that page. It runs once from onCreate and again
 * when request code 0 returns result code 1. When pendingResult is set, it is replayed to the
 * session with a null listener after the activity is destroyed. Resume, configuration and back-key
 * events are forwarded to the stack.
 */
package com.telvovex.sdk.ui.payment.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.navigation.TaggedObject;
import com.telvovex.sdk.ui.payment.checkout.LoadingPage;
import com.telvovex.sdk.ui.payment.handler.ListenerFactory;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSUserEntity;

public class NoxPayActivity extends Activity {
  private ScreenStack stack;
  /**
   * Set by PayScreenStack.onResult and left package-private for that reason. onDestroy replays it.
   */
  TaggedObject pendingResult;
  private KSConsumeEntity consumeEntity;
  private KSUserEntity user;
  private LoadingPage loading;

  public final ScreenStack getStack() {
    return stack;
  }

  public final void setConsumeEntity(KSConsumeEntity consumeEntity) {
    this.consumeEntity = consumeEntity;
  }

  public final KSUserEntity getUserEntity() {
    return user;
  }

  public final KSConsumeEntity getConsumeEntity() {
    return consumeEntity;
  }

  public void finish() {
    super.finish();
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 0 with result code 1 starts another payment. startPay(false) pushes a
    // fresh loading page but keeps the content view, which already shows the stack container.
    if (requestCode == 0) {
      if (resultCode == 1) {
        startPay(false);
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    stack.refreshScreens();
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    stack = new PayScreenStack(this, this);
    Intent intent = getIntent();
    // getExtras() must be non-null here. Both entities are looked up under keys equal to their
    // class names.
    consumeEntity = (KSConsumeEntity) intent.getExtras().get("KSConsumeEntity");
    user = (KSUserEntity) intent.getExtras().get("KSUserEntity");
    startPay(true);
  }

  protected void onDestroy() {
    stack.removeAllScreens();
    super.onDestroy();
    // Runs after the screens are cleared and super.onDestroy has returned. The tag takes the place
    // that this activity holds in startPay's consume call.
    if (this.pendingResult != null) {
      SdkHolder.getInstance()
          .getSession()
          .consume(
              this.pendingResult.getTag(),
              (KSConsumeEntity) this.pendingResult.getValue(),
              null);
    }
  }

  // Back key navigates the screen stack; every key event is consumed
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == event.KEYCODE_BACK) {
      stack.goBack();
    }
    return true;
  }

  protected void onResume() {
    super.onResume();
    stack.iterateScreens();
  }

  private void startPay(boolean first) {
    loading = new LoadingPage(stack, this);
    loading.setTitle("星河币支付");
    loading.setLoadingText("努力加载中...");
    stack.pushScreen(loading);
    if (first) {
      setContentView(stack.container);
    }
    OnConsumeListener listener = ListenerFactory.createPayConsumeListener(this, loading);
    SdkHolder.getInstance().getSession().consume(this, consumeEntity, listener);
  }
}
