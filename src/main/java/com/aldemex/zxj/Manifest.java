/*
 * Holds the name string of one custom permission for code references.
 */
package com.aldemex.zxj;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.aldemex.zxj.permission.JPUSH_MESSAGE";
  }
}
