/*
 * Checks how the core-dump controller reacts to the mobile-config flag: on, it stores
 * breakpad_coredump_enabled in gk_bootstrap depending on free space; off, and at init with the
 * flag unset, it disables core dumping.
 */
package com.facebook.breakpad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.facebook.inject.ApplicationInjector;
import com.facebook.mobileconfig.factory.MobileConfigFactory;
import com.facebook.mobileconfig.factory.MobileConfigFactoryModule;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class CoreDumpControllerTest {
  /**
   * 2 GiB in ShadowStatFs blocks; at 4096-byte blocks that is 524288.
   */
  private static final int TWO_GIB_BLOCKS = (int) ((2L << 30) / ShadowStatFs.BLOCK_SIZE);

  private CoreDumpController controller;
  private MobileConfigFactory mobileConfigFactory;
  private SharedPreferences bootstrap;

  @Before
  public void setUp() {
    Application app = RuntimeEnvironment.getApplication();
    ApplicationInjector injector = new ApplicationInjector(app);
    controller = (CoreDumpController) BreakpadConfigModule.getCoreDumpControllerLazy(injector).get();
    mobileConfigFactory = MobileConfigFactoryModule.getMobileConfigFactory(injector);
    // updateConfigs calls each listener registered here, which is how setFlag reaches the
    // controller.
    mobileConfigFactory.registerConfigChangeListener(controller);
    bootstrap = app.getSharedPreferences("gk_bootstrap", Context.MODE_PRIVATE);
    // The flag is static and outlives a test, so it is cleared before each one.
    BreakpadManager.sCoreDumpingDisabled = false;
  }

  private void setFlag(boolean enabled, int availableBlocks) {
    // Free space is registered before the update, so the controller sees it when notified; the
    // disk holds 4 GiB in all.
    ShadowStatFs.registerStats(Environment.getDataDirectory(), 2 * TWO_GIB_BLOCKS, availableBlocks, availableBlocks);
    mobileConfigFactory.updateConfigs(Collections.singletonMap(MC.android_coredump.enabled, enabled));
  }

  @Test
  public void flagOnEnablesCoreDumpOnlyWithMoreThanTwoGibFree() {
    setFlag(true, TWO_GIB_BLOCKS + 1);
    assertTrue(bootstrap.getBoolean("breakpad_coredump_enabled", false));

    // Exactly 2 GiB free stores false: free space must be strictly above 2 GiB.
    setFlag(true, TWO_GIB_BLOCKS);
    assertFalse(bootstrap.getBoolean("breakpad_coredump_enabled", true));
    // A flag that is on never disables dumping, whatever the free space.
    assertFalse(BreakpadManager.sCoreDumpingDisabled);
  }

  @Test
  public void flagOffDisablesDumpingAndKeepsStoredValue() {
    // With the flag never set, init disables dumping and writes nothing to gk_bootstrap.
    controller.init();
    assertTrue(BreakpadManager.sCoreDumpingDisabled);
    assertFalse(bootstrap.contains("breakpad_coredump_enabled"));

    setFlag(true, TWO_GIB_BLOCKS + 1);
    // Cleared again so the next assertion can only pass through the flag-off update.
    BreakpadManager.sCoreDumpingDisabled = false;
    setFlag(false, TWO_GIB_BLOCKS + 1);
    assertTrue(BreakpadManager.sCoreDumpingDisabled);
    // Turning the flag off disables dumping but leaves the earlier true in gk_bootstrap.
    assertTrue(bootstrap.getBoolean("breakpad_coredump_enabled", false));
  }
}
