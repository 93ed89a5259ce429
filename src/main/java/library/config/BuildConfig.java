package library.config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.examplemaker.taobaolibrary";
  public static final String BUILD_TYPE = "release";
}
