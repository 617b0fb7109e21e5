package nl.belrafen.android_core;

/**
 * Automatic generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "nl.belrafen.android_core";
  public static final String BUILD_TYPE = "release";
}
