/*
 * While shown, keeps the screen awake and the keyguard off, and ends any incoming call that starts
 * ringing. onCreate registers a CallEndingListener for call-state changes, creates the wake lock
 * and keyguard manager, and then acquires both. onDestroy undoes this by unregistering the
 * listener and releasing the locks. The back key is swallowed because neither key handler passes
 * it to the superclass.
 */
package com.telvovex.app.phone.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.telvovex.app.phone.ITelephony;

import java.lang.reflect.Method;

public class ConverseActivity extends Activity {

  private TelephonyManager telephonyManager;
  
  private CallEndingListener callListener;
  
  private PowerManager.WakeLock wakeLock;

  private KeyguardManager keyguardManager = null;

  private KeyguardManager.KeyguardLock keyguardLock = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    startCallListening();
    initLocks();
    acquireLocks();
    super.onCreate(savedInstanceState);
  }
  
  private void startCallListening() {
    // The null check keeps the listener from being registered a second time.
    if (telephonyManager == null) {
      telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
      callListener = new CallEndingListener();
      telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
  }
  
  private void stopCallListening() {
    if (telephonyManager != null
        && callListener != null) {
      telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
    }
  }
  
  private void initLocks() {
    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and SCREEN_DIM lets it
    // stay dimmed rather than at full brightness.
    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "CALL_ACTIVITY#" + getClass().getName());
    keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
  }
  
  private void acquireLocks() {
    // The isHeld check avoids acquiring the wake lock twice.
    if (!wakeLock.isHeld()) {
        wakeLock.acquire();
    }
    keyguardLock = keyguardManager.newKeyguardLock("");
    keyguardLock.disableKeyguard();
  }
  
  private void releaseLocks() {
    try {
        // The keyguard is re-enabled only while the wake lock is still held. Any exception during
        // release is dropped so that onDestroy can finish.
        if (wakeLock.isHeld()) {
            if(keyguardLock != null){
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
            }
            wakeLock.release();
        }
    }
    catch (Exception e) {
    }
}
  @Override
  protected void onDestroy() {
    stopCallListening();
    releaseLocks();
    super.onDestroy();
  }
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK){
      // Returning false without calling super, together with onKeyUp, means a back press never
      // finishes this screen.
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return false;
  }
  
  class CallEndingListener extends PhoneStateListener {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
      switch (state) {
        case TelephonyManager.CALL_STATE_RINGING: {
            TelephonyManager telephonyManager = 
                (TelephonyManager)ConverseActivity.this.getSystemService(Context.TELEPHONY_SERVICE);{//使用反射的方式，挂断电话
                try {
                    Class<?> c = Class.forName(telephonyManager.getClass().getName());
                    Method m = c.getDeclaredMethod("getITelephony");
                    m.setAccessible(true);
                    ITelephony telephonyService = (ITelephony)m.invoke(telephonyManager);
                    
                    telephonyService.endCall();
                } catch (Exception e) {
                    
                    e.printStackTrace();
                }
            }
            break;  
        }
      }
    }
  }
}
