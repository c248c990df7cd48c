/*
 * Fetches the injector's MobileConfigFactory; on one ApplicationInjector, every call returns the
 * same factory, made on first use.
 */
package com.facebook.mobileconfig.factory;

import com.facebook.inject.InjectorLike;
import com.facebook.ultralight.UL;

public class MobileConfigFactoryModule {
  public static MobileConfigFactory getMobileConfigFactory(InjectorLike injector) {
    return (MobileConfigFactory) injector.getInstance(UL.id.mobileConfigFactory);
  }
}
