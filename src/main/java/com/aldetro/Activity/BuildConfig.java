package com.aldetro.Activity;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
