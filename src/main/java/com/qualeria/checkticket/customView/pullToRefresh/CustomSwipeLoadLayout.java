/*
 * Swipe-to-load layout with fixed pull distances and timings, set through its only constructor,
 * which is the one used when inflating from XML.
 */
package com.qualeria.checkticket.customView.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class CustomSwipeLoadLayout extends SwipeToLoadLayout{

    public CustomSwipeLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Load more triggers at an 88 drag and stops at 130, refresh triggers at 100 and stops at
        // 150, and both wait 300 ms after completing.
        setLoadMoreCompleteToDefaultScrollingDuration(500);
        setLoadMoreFinalDragOffset(130);
        setLoadMoreTriggerOffset(88);
        setRefreshFinalDragOffset(150);//刷新时最大下拉距离
        setRefreshTriggerOffset(100);//触发刷新的下拉距离
        setRefreshCompleteDelayDuration(300);//延时
        setLoadMoreCompleteDelayDuration(300);
        setSwipeStyle(1);
    }

}
