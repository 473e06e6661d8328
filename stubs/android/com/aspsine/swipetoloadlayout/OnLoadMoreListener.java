// Stand-in for the SwipeToLoadLayout library (served by no registry here): called members only.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
