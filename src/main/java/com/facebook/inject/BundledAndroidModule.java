/*
 * Reads the application Context that ApplicationInjector stores under UL.id.context when it is
 * built.
 */
package com.facebook.inject;

import android.content.Context;

import com.facebook.ultralight.UL;

public class BundledAndroidModule {
  public static Context getContext(InjectorLike injector) {
    return (Context) injector.getInstance(UL.id.context);
  }
}
