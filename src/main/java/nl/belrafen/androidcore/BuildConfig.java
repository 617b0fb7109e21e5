package nl.belrafen.androidcore;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "nl.belrafen.androidcore";
  public static final String BUILD_TYPE = "release";
}
