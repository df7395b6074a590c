/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.aldemex.zxj.debug;

public class AppBlockCanaryContext {
}
