/*
 * Checks that gatekeeper sets reach breakpad_flags_store through the controller's registration: 30
 * lands as android_crash_breakpad_dump_external_process, 237 as breakpad_clone_at_install, and
 * other ids write nothing.
 */
package com.facebook.breakpad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.gk.store.GatekeeperStore;
import com.facebook.inject.ApplicationInjector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BreakpadFlagsControllerTest {
  private GatekeeperStore store;
  private SharedPreferences flags;

  @Before
  public void setUp() {
    Application app = RuntimeEnvironment.getApplication();
    store = new GatekeeperStore();
    // Each test builds a fresh store and injector, so the registration and its controller start
    // new every time.
    store.registerListener(
        BreakpadFlagsController.OnInitBreakpadFlagsControllerGKListenerRegistration.create(
            new ApplicationInjector(app)));
    flags = app.getSharedPreferences("breakpad_flags_store", Context.MODE_PRIVATE);
  }

  @Test
  public void gatekeeperChangesAreStored() {
    store.setGatekeeper(30, true);
    store.setGatekeeper(237, false);
    // Each default is the opposite of the expected value, so a missing key fails the assertion.
    assertTrue(flags.getBoolean("android_crash_breakpad_dump_external_process", false));
    assertFalse(flags.getBoolean("breakpad_clone_at_install", true));

    // A later set of the same gatekeeper overwrites the stored flag.
    store.setGatekeeper(237, true);
    assertTrue(flags.getBoolean("breakpad_clone_at_install", false));
  }

  @Test
  public void otherGatekeepersWriteNothing() {
    // 31 is not among the subscribed gatekeepers, so the store's notification is filtered out and
    // the file stays empty.
    store.setGatekeeper(31, true);
    assertTrue(flags.getAll().isEmpty());
  }
}
