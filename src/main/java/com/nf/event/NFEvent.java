/*
 * Holds an event's type and arguments and reads them by position; an index past the last argument
 * reads as null.
 */
package com.nf.event;

/**
 * One pushed event: its type and the arguments pushed with it.
 */
public class NFEvent {
    public String mType;
    private final Object[] mArgs;

    public NFEvent(String type, Object... args) {
        mType = type;
        mArgs = args;
    }

    public Object getObject(int index) {
        return index < mArgs.length ? mArgs[index] : null;
    }

    public String getString(int index) {
        Object value = getObject(index);
        return value == null ? null : value.toString();
    }

    public long getLong(int index) {
        Object value = getObject(index);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // A non-number is parsed from its text, so a null or missing argument becomes "null" and
        // Long.parseLong throws NumberFormatException.
        return Long.parseLong(String.valueOf(value));
    }
}
