/*
 * ApplicationInjector caches each object the factory map returns under its id, so each factory
 * runs at most once per injector.
 */
package com.facebook.ultralight;

import com.facebook.breakpad.BreakpadFlagsController;
import com.facebook.breakpad.CoreDumpController;
import com.facebook.inject.InjectorLike;
import com.facebook.mobileconfig.factory.MobileConfigFactory;

/**
 * Ultralight ids, and the factory map that makes the object for each.
 */
public class UL {
  public static class id {
    public static final int context = 0;
    public static final int mobileConfigFactory = 1;
    public static final int coreDumpController = 2;
    public static final int breakpadFlagsController = 3;
  }

  public static class factorymap {
    public static Object get(int id, InjectorLike injector) {
      // Ids with no case, context among them, throw; context is reachable only because
      // ApplicationInjector stores it in its constructor.
      switch (id) {
        case UL.id.mobileConfigFactory:
          return new MobileConfigFactory();
        case UL.id.coreDumpController:
          // The controller's factory is handed the injector, so it can look up further instances
          // through it.
          return CoreDumpController.create(injector);
        case UL.id.breakpadFlagsController:
          return BreakpadFlagsController.create();
        default:
          throw new IllegalArgumentException("No factory for ultralight id " + id);
      }
    }
  }
}
