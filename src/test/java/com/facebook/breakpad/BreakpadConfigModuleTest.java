/*
 * Checks that each Lazy accessor yields the injector's one cached instance, both over repeated
 * get() calls and through a fresh Lazy handle.
 */
package com.facebook.breakpad;

import static org.junit.Assert.assertSame;

import com.facebook.inject.ApplicationInjector;
import com.facebook.inject.Lazy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BreakpadConfigModuleTest {
  @Test
  public void lazyGettersGiveTheInjectorsOneInstance() {
    ApplicationInjector injector = new ApplicationInjector(RuntimeEnvironment.getApplication());

    Lazy coreDump = BreakpadConfigModule.getCoreDumpControllerLazy(injector);
    assertSame(coreDump.get(), coreDump.get());
    // A second handle from the same injector reaches the same object, as ApplicationInjector keeps
    // one instance per ultralight id.
    assertSame(coreDump.get(), BreakpadConfigModule.getCoreDumpControllerLazy(injector).get());

    Lazy flags = BreakpadConfigModule.getBreakpadFlagsControllerLazy(injector);
    assertSame(flags.get(), flags.get());
    assertSame(flags.get(), BreakpadConfigModule.getBreakpadFlagsControllerLazy(injector).get());
  }
}
