/*
 * A string of only spaces counts as not empty.
 */
package com.nf.util;

public class NFString {
    public static boolean IsNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
