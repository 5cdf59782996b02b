package com.lanvezo.kudong;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
