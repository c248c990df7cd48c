/*
 * Wires the core-dump controller to mobile config, the breakpad flags to gatekeepers, then drives
 * the prefetch scheduler and the foreground timer under Robolectric. One ApplicationInjector
 * serves every lookup, so each id yields one cached instance.
 */
package com.facebook;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.facebook.analytics.appstatelogger.AppStateForgroundTime;
import com.facebook.breakpad.BreakpadConfigModule;
import com.facebook.breakpad.BreakpadFlagsController;
import com.facebook.breakpad.CoreDumpController;
import com.facebook.breakpad.MC;
import com.facebook.exoplayer.common.PrefetchScheduler;
import com.facebook.exoplayer.ipc.VideoPrefetchRequest;
import com.facebook.gk.store.GatekeeperStore;
import com.facebook.inject.ApplicationInjector;
import com.facebook.mobileconfig.factory.MobileConfigFactory;
import com.facebook.mobileconfig.factory.MobileConfigFactoryModule;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Plays the app's part for each job and prints what it gives. Run: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
  /**
   * Start only records the call and completion is set by hand, so the printed marks show exactly
   * what the scheduler started.
   */
  private static class Video extends PrefetchScheduler.PrefetchSchedulerTrackerBase {
    /**
     * Volatile, so a value written here is seen by whichever thread the scheduler checks from.
     */
    volatile boolean started;
    volatile boolean complete;

    Video(String source) {
      super(new VideoPrefetchRequest(Uri.parse(source), "example", 0, 0));
    }

    @Override
    protected boolean isComplete() {
      return complete;
    }

    @Override
    protected void start() {
      started = true;
    }
  }

  @Test
  public void run() throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    ApplicationInjector injector = new ApplicationInjector(app);

    // The cast narrows what the Lazy's get() returns.
    CoreDumpController coreDump = (CoreDumpController) BreakpadConfigModule.getCoreDumpControllerLazy(injector).get();
    MobileConfigFactory mobileConfig = MobileConfigFactoryModule.getMobileConfigFactory(injector);
    // updateConfigs calls each listener registered here with the size of the update.
    mobileConfig.registerConfigChangeListener(coreDump);
    // The flag is not yet set; as CoreDumpControllerTest expects, this disables dumping and stores
    // nothing, so the first print shows an empty map.
    coreDump.init();
    System.out.println("core dump, flag off: stored " + app.getSharedPreferences("gk_bootstrap", Context.MODE_PRIVATE).getAll());
    for (int freeGib : new int[] { 3, 1 }) {
      // At ShadowStatFs's 4096-byte blocks, freeGib << 18 blocks is freeGib GiB: 3 << 18 = 786432
      // blocks = 3 GiB, out of 1 << 20 blocks = 4 GiB. Only more than 2 GiB free stores true, so
      // the passes print true, then false.
      ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, freeGib << 18, freeGib << 18);
      mobileConfig.updateConfigs(Collections.singletonMap(MC.android_coredump.enabled, true));
      System.out.println("core dump, flag on, " + freeGib + " GiB free: stored "
          + app.getSharedPreferences("gk_bootstrap", Context.MODE_PRIVATE).getAll());
    }

    GatekeeperStore gatekeepers = new GatekeeperStore();
    // The registration looks up its controller only when a gatekeeper it subscribes to changes.
    gatekeepers.registerListener(
        BreakpadFlagsController.OnInitBreakpadFlagsControllerGKListenerRegistration.create(injector));
    // As BreakpadFlagsControllerTest expects, 30 is stored as
    // android_crash_breakpad_dump_external_process and 237 as breakpad_clone_at_install.
    gatekeepers.setGatekeeper(30, true);
    gatekeepers.setGatekeeper(237, false);
    System.out.println("gatekeepers 30=true 237=false: breakpad_flags_store holds "
        + app.getSharedPreferences("breakpad_flags_store", Context.MODE_PRIVATE).getAll());

    PrefetchScheduler scheduler = new PrefetchScheduler();
    scheduler.setMaxConcurrency(3);
    // With a video playing one slot is held back, so a limit of 3 starts two of the three: "++-",
    // with 3 counted.
    scheduler.setVideoPlayerPlaying(true);
    Video[] videos = { new Video("https://example.com/1"), new Video("https://example.com/2"), new Video("https://example.com/3") };
    for (Video video : videos) {
      scheduler.schedule(video);
    }
    System.out.println("prefetch, limit 3 with a video playing: started " + started(videos) + " of " + scheduler.getTotalCount());
    videos[0].complete = true;
    // Leaves time for the scheduler's status check, which drops the completed one and starts the
    // pending one: "+++", with 2 left.
    Thread.sleep(600);
    System.out.println("prefetch, after the first completes: started " + started(videos) + ", " + scheduler.getTotalCount() + " left");

    // Made with false, the timer counts from now: 5 s + 2 s in foreground gives 7000 ms; the 60 s
    // in background adds nothing.
    AppStateForgroundTime time = new AppStateForgroundTime(false);
    ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    time.setBackground(true);
    ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
    time.setBackground(false);
    ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    System.out.println("app state: 5 s foreground, 60 s background, 2 s foreground: foreground time " + time.getForegroundTime() + " ms");
  }

  /**
   * One mark per video in array order, "+" for started and "-" for not, e.g. "++-".
   */
  private static String started(Video[] videos) {
    StringBuilder started = new StringBuilder();
    for (Video video : videos) {
      started.append(video.started ? "+" : "-");
    }
    return started.toString();
  }
}
