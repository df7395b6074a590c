/*
 * Declares an empty class with no fields and no methods, only the default constructor.
 */
package com.aldemex.zxj.bean.eventBus;

public class RecommBus {
}
