package com.aldemex.dataanalysis.utils;

import java.lang.reflect.Field;

public class InvokeUtil {
    /**
     * Walks from clazz up through its superclasses, looking for a field with this name.
     */
    public static Field getField(Class clazz, String fieldName) throws NoSuchFieldException {
        Field temp = null;
        while (clazz != null) {
            // getDeclaredField throws if the field is not declared here
            temp = clazz.getDeclaredField(fieldName);
            if (temp != null) {
                break;
            }
            clazz = clazz.getSuperclass();
        }
        return temp;
    }
}
