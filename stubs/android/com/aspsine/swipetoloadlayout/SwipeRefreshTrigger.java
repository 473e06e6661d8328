// Stand-in for the SwipeToLoadLayout library (served by no registry here): called members only.
package com.aspsine.swipetoloadlayout;

/** A refresh header is told when the refresh starts. */
public interface SwipeRefreshTrigger {
    void onRefresh();
}
