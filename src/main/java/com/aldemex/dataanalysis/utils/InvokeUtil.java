/*
 * Looks up a field by name in the class and then in each superclass in turn, so a field declared
 * lower down hides one with the same name higher up. It throws NoSuchFieldException only after the
 * whole chain has been searched.
 */
package com.aldemex.dataanalysis.utils;

import java.lang.reflect.Field;

public class InvokeUtil {
    public static Field getField(Class clazz, String fieldName) throws NoSuchFieldException {
        Field field = null;
        while (clazz != null) {
            try {
                field = clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                // not declared here, so the superclass is searched next
            }
            if (field != null) {
                break;
            }
            clazz = clazz.getSuperclass();
        }
        if (field == null) {
            throw new NoSuchFieldException(fieldName);
        }
        return field;
    }
}
