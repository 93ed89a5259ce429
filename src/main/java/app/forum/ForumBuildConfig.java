/*
 * Holds fixed constants for a release build: debug flag, application id, build type, flavor, and
 * version code and name.
 */
package app.forum;

public final class ForumBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.exampleforum.forum";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "exampleforum";
  public static final int VERSION_CODE = 1035;
  public static final String VERSION_NAME = "3.0.2";
}
