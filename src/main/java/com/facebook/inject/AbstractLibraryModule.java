package com.facebook.inject;

/**
 * Base class of the library modules that hold injector accessors.
 */
public abstract class AbstractLibraryModule {
}
