/*
 * Declares two tracking calls, one for screens and one for events, each taking a single int.
 */
package com.galtalio.ozyinmarinworld.tracker;

public interface GameTracker {
    /**
     * Track screen
     */
    void trackScreen(int screen);

    /**
     * Track event
     */
    void trackEvent(int eventTracker);
}
