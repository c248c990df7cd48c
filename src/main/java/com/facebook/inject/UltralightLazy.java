package com.facebook.inject;

/**
 * A Lazy that asks the injector for its ultralight id when get() is called.
 */
public class UltralightLazy<T> implements Lazy<T> {
  private final int id;
  private final InjectorLike injector;

  private UltralightLazy(int id, InjectorLike injector) {
    this.id = id;
    this.injector = injector;
  }

  public static <T> UltralightLazy<T> get(int id, InjectorLike injector) {
    return new UltralightLazy<T>(id, injector);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final T get() {
    return (T) injector.getInstance(id);
  }
}
