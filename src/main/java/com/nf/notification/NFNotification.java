package com.nf.notification;

import com.nf.event.NFEvent;
import com.nf.util.NFDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Named events between the game and the modules. A subscriber names a method that takes an
 * NFEvent; Push calls every subscriber of the name at once. An event nobody subscribed to is dropped.
 */
public class NFNotification {
    private static final HashMap<String, List<Object[]>> sSubscribers = new HashMap<>();

    public static synchronized void Subscribe(String name, Object target, String methodName) {
        try {
            Method method = target.getClass().getDeclaredMethod(methodName, NFEvent.class);
            method.setAccessible(true);
            List<Object[]> list = sSubscribers.get(name);
            if (list == null) {
                list = new ArrayList<>();
                sSubscribers.put(name, list);
            }
            // One subscription per target and method, however often the module is inited.
            for (Object[] sub : list) {
                if (sub[0] == target && sub[1].equals(method)) {
                    return;
                }
            }
            list.add(new Object[]{target, method});
        } catch (NoSuchMethodException e) {
            NFDebug.LogE("Subscribe " + name + " no method " + methodName);
        }
    }

    public static void Push(String name, String type, Object... args) {
        List<Object[]> list;
        synchronized (NFNotification.class) {
            list = sSubscribers.get(name);
            if (list == null) {
                return;
            }
            list = new ArrayList<>(list);
        }
        NFEvent event = new NFEvent(type, args);
        for (Object[] sub : list) {
            try {
                ((Method) sub[1]).invoke(sub[0], event);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                // What the subscriber throws reaches the pusher as it was thrown.
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                }
                throw new RuntimeException(e.getCause());
            }
        }
    }

    public static void PushData(String name, String type, Object... args) {
        Push(name, type, args);
    }
}
