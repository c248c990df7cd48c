package com.facebook.inject;

/**
 * Marks a class that holds injector accessors.
 */
public @interface InjectorModule {
}
