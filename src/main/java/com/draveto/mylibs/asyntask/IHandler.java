/*
 * Callback that BaseAppCompat.handlerDoWork runs on the main thread.
 */
package com.draveto.mylibs.asyntask;

public interface IHandler {
    /** Runs on the UI thread. */
    void doWork();
}
