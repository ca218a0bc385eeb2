package com.valvara.internal.loginflow;

/**
 * Build constants of the login module. This build is the dev flavour, so the back end is chosen
 * through the setup picker on the login screen.
 */
public final class BuildConfig {
  public static final String FLAVOR = "dev";
}
