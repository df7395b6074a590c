package com.aldemex.dataanalysis.utils;

import java.lang.reflect.Field;

public class InvokeUtil {
    /**
     * Walks from clazz up through its superclasses, looking for a field with this name.
     */
    public static Field getField(Class clazz, String fieldName) throws NoSuchFieldException {
        Field temp = null;
        while (clazz != null) {
            try {
                temp = clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                // not declared here, so the superclass is searched next
            }
            if (temp != null) {
                break;
            }
            clazz = clazz.getSuperclass();
        }
        if (temp == null) {
            throw new NoSuchFieldException(fieldName);
        }
        return temp;
    }
}
