/*
 * Hosts the wallet and recharge flows inside one ChargeScreenStack. onCreate reads the entrance
 * and chargeStill extras into static fields, pushes a loading page, shows the stack's container
 * and starts either a balance query (entrance 1) or an active-rule query (entrance 2). Each query
 * gets a listener built by ListenerFactory from the stack, this activity and the loading page.
 * Configuration changes, resume and destroy are forwarded to the stack, and the back key drives
 * stack navigation.
 */
package com.telvovex.sdk.ui.payment.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.payment.listener.OnActiveRuleListener;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.payment.unionpay.UnionPayRecharge;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.checkout.LoadingPage;
import com.telvovex.sdk.ui.payment.handler.ListenerFactory;

public class NoxChargeActivity extends Activity {
  /**
   * Static, so other classes can read it. It defaults to 1 when the extra is absent, and a value
   * other than 1 or 2 means onCreate pushes no page and sets no content view.
   */
  public static int entrance;

  public static long chargeStill;
  private ScreenStack stack;

  public void finish() {
    super.finish();
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The UnionPay control answers its pay result here; the channel reports it to its listener.
    if (data != null && data.hasExtra("pay_result")) {
      ((UnionPayRecharge) SdkHolder.getInstance().getSession().getPayMethod())
          .onPayResult(data.getStringExtra("pay_result"));
    }
  }

  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    stack.refreshScreens();
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The activity is passed both as the owner, which the stack finishes once it is emptied, and
    // as the Context.
    stack = new ChargeScreenStack(this, this);
    Intent intent = getIntent();
    NoxChargeActivity.entrance = intent.getIntExtra("entrance", 1);
    // Holds -1 when the launching intent carries no chargeStill extra.
    NoxChargeActivity.chargeStill = intent.getLongExtra("chargeStill", -1l);

    if (entrance == 1) {
      LoadingPage loadingPage = new LoadingPage(stack, this);
      loadingPage.setTitle("星河钱包");
      loadingPage.setLoadingText("努力加载中...");
      stack.pushScreen(loadingPage);
      setContentView(stack.container);

      OnBalanceListener listener =
          ListenerFactory.createBalanceListener(stack, this, loadingPage);
      SdkHolder.getInstance().getSession().queryBalance(listener);
    } else if (entrance == 2) {
      LoadingPage loadingPage = new LoadingPage(stack, this);
      loadingPage.setTitle("星河币充值");
      loadingPage.setLoadingText("努力加载中...");
      stack.pushScreen(loadingPage);
      setContentView(stack.container);

      OnActiveRuleListener listener =
          ListenerFactory.createActiveRuleListener(stack, this, loadingPage);
      SdkHolder.getInstance().getSession().queryActiveRule(listener);
    }
  }

  protected void onDestroy() {
    // Clears every screen from the stack before the activity itself is destroyed.
    this.stack.removeAllScreens();
    super.onDestroy();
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
}
