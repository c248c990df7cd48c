package com.facebook.inject;

import com.google.inject.Key;

/**
 * The Key and Class based injector, reached only from the constant-false arms of the accessors.
 */
public interface Injector extends InjectorLike {
  <T> Lazy<T> getLazy(Key<T> key);

  <T> T getInstance(Class<T> type);
}
