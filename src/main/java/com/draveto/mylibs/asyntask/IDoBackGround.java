/*
 * Callback pair for BaseAppCompat.doBackGround: the work, then its follow-up.
 */
package com.draveto.mylibs.asyntask;

public interface IDoBackGround {
    /** Runs on a background thread. */
    void onDoBackGround(boolean isCancelled);

    /** Runs on the UI thread once onDoBackGround has returned. */
    void onComplelted();
}
