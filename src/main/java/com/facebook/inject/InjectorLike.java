package com.facebook.inject;

public interface InjectorLike {
  /**
   * @return the injector's one instance for an ultralight id
   */
  Object getInstance(int id);
}
