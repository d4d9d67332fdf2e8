package com.nf.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.Collection;

/**
 * A small pool behind the Create() / ToRecycle() of the data classes. Put clears the public fields
 * (collections are emptied, not dropped) and keeps the object for the next Get.
 */
public class NFPool<T> {
    private static final int MAX_SIZE = 8;
    private final ArrayDeque<T> mFree = new ArrayDeque<>();
    private final Class<T> mClass;

    public NFPool(Class<T> cls) {
        mClass = cls;
    }

    public synchronized T Get() {
        T obj = mFree.poll();
        if (obj != null) {
            return obj;
        }
        try {
            return mClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public synchronized void Put(T obj) {
        try {
            for (Field field : mClass.getFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                    continue;
                }
                Object value = field.get(obj);
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else {
                    // The default of the field's type: 0, false or null.
                    field.set(obj, Array.get(Array.newInstance(field.getType(), 1), 0));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (mFree.size() < MAX_SIZE) {
            mFree.push(obj);
        }
    }
}
