package com.facebook.inject;

import android.content.Context;

import com.facebook.ultralight.UL;

import java.util.HashMap;
import java.util.Map;

/**
 * The application's injector: one instance per ultralight id, made through UL.factorymap on first
 * use.
 */
public class ApplicationInjector implements InjectorLike {
  private final Map<Integer, Object> instances = new HashMap<Integer, Object>();

  public ApplicationInjector(Context context) {
    instances.put(UL.id.context, context.getApplicationContext());
  }

  @Override
  public final synchronized Object getInstance(int id) {
    Object instance = instances.get(id);
    if (instance == null) {
      // Not computeIfAbsent: a factory asks this injector for the instances that it needs.
      instance = UL.factorymap.get(id, this);
      instances.put(id, instance);
    }
    return instance;
  }
}
