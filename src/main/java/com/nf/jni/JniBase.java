package com.nf.jni;

/**
 * Holds what the game hands in for the native side.
 */
public class JniBase {
    public interface Delegate {
        String getLeaderBoardId(int type);
    }

    private static Delegate sDelegate;

    public static Delegate getDelegate() {
        return sDelegate;
    }

    public static void SetDelegate(Delegate delegate) {
        sDelegate = delegate;
    }
}
