package br.com.lannevio.evento;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.lannevio.forumdeacessoparagestores";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "libbs_2018_fagestores";
  public static final int VERSION_CODE = 101;
  public static final String VERSION_NAME = "1.8.27";
}
