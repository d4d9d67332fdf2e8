package com.nf.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class NFFactory {
    /**
     * The public static method of the named class, or null when the class or the method is absent.
     */
    public static Method GetStaticMethod(String className, String methodName, Class<?>... params) {
        try {
            Method method = Class.forName(className).getMethod(methodName, params);
            return Modifier.isStatic(method.getModifiers()) ? method : null;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        }
    }
}
