package com.facebook.inject;

/**
 * A handle whose instance is made or looked up when get() is first called.
 */
public interface Lazy<T> {
  T get();
}
