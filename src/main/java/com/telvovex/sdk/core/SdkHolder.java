/*
 * Keeps one process-wide SdkHolder that owns the SdkFacade session built from the context given to
 * initialize.
 */
package com.telvovex.sdk.core;

import android.content.Context;

public final class SdkHolder
{
  private static SdkHolder instance = null;
  private SdkFacade session;

  private SdkHolder(Context context)
  {
    this.session = new SdkFacade(context);
  }

  /**
   * Returns null until initialize has been called.
   */
  public static SdkHolder getInstance()
  {
    if (instance == null) {
      return null;
    }
    return instance;
  }

  // Creates the shared instance on the first call only.
  public static synchronized void initialize(Context context)
  {
    if (instance == null)
      instance = new SdkHolder(context);
  }

  public final SdkFacade getSession()
  {
    return this.session;
  }
}
