// Stand-in for the SwipeToLoadLayout library (served by no registry here): called members only.
package com.aspsine.swipetoloadlayout;

/** A header or footer is told each phase of a swipe. */
public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
