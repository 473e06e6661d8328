// Stand-in for the SwipeToLoadLayout library (served by no registry here): called members only.
// Its children are the header (swipe_refresh_header), the target (swipe_target) and the footer
// (swipe_load_more_footer). Pulling down past the refresh trigger offset while the target is at
// its top refreshes; pulling up at its end loads more, when enabled.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {
    /** The header slides over a target that stays in place. */
    public static final int STYLE_ABOVE = 1;

    private View header, target, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int refreshTriggerOffset, refreshFinalDragOffset, loadMoreTriggerOffset, loadMoreFinalDragOffset;
    private int refreshCompleteDelay, loadMoreCompleteDelay, loadMoreScrollingDuration, swipeStyle;
    private boolean refreshing, loadingMore, loadMoreEnabled = true;
    private final int touchSlop;
    private float downY;
    /** Positive while the header shows, negative while the footer shows. */
    private int offset;
    private boolean dragging;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(getResources().getIdentifier("swipe_refresh_header", "id", getContext().getPackageName()));
        target = findViewById(getResources().getIdentifier("swipe_target", "id", getContext().getPackageName()));
        footer = findViewById(getResources().getIdentifier("swipe_load_more_footer", "id", getContext().getPackageName()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int height = child == target ? MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        int targetTop = swipeStyle == STYLE_ABOVE ? 0 : offset;
        if (target != null) target.layout(0, targetTop, width, targetTop + height);
        if (header != null) {
            int top = Math.max(offset, 0) - header.getMeasuredHeight();
            header.layout(0, top, width, top + header.getMeasuredHeight());
            header.bringToFront();
        }
        if (footer != null) {
            int top = height + Math.min(offset, 0);
            footer.layout(0, top, width, top + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loadingMore) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && refreshListener != null && !target.canScrollVertically(-1)
                    || dy < -touchSlop && loadMoreEnabled && loadMoreListener != null && !target.canScrollVertically(1)) {
                dragging = true;
                trigger(dy > 0 ? header : footer).onPrepare();
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging && !onInterceptTouchEvent(event)) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger at half speed, up to the final drag offset.
                offset = dy > 0 ? (int) Math.min(dy / 2, refreshFinalDragOffset) : (int) Math.max(dy / 2, -loadMoreFinalDragOffset);
                trigger(offset >= 0 ? header : footer).onMove(offset, false, false);
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= refreshTriggerOffset && offset > 0) {
                    trigger(header).onRelease();
                    setRefreshing(true);
                } else if (-offset >= loadMoreTriggerOffset && offset < 0) {
                    trigger(footer).onRelease();
                    setLoadingMore(true);
                } else {
                    reset(offset >= 0 ? header : footer, 0);
                }
                return true;
        }
        return true;
    }

    /** Stands for a header or footer that is not told the phases of a swipe. */
    private static final SwipeTrigger SILENT = new SwipeTrigger() {
        public void onPrepare() {
        }

        public void onMove(int y, boolean isComplete, boolean automatic) {
        }

        public void onRelease() {
        }

        public void onComplete() {
        }

        public void onReset() {
        }
    };

    private SwipeTrigger trigger(View view) {
        return view instanceof SwipeTrigger ? (SwipeTrigger) view : SILENT;
    }

    private void reset(final View view, int delay) {
        postDelayed(() -> {
            offset = 0;
            trigger(view).onReset();
            requestLayout();
        }, delay);
    }

    /**
     * Here the offset jumps straight to the trigger offset, whereas the library scrolls the header
     * there with an animation.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == this.refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            offset = refreshTriggerOffset;
            requestLayout();
            if (header instanceof SwipeRefreshTrigger) ((SwipeRefreshTrigger) header).onRefresh();
            if (refreshListener != null) refreshListener.onRefresh();
        } else {
            trigger(header).onComplete();
            reset(header, refreshCompleteDelay);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == this.loadingMore) {
            return;
        }
        this.loadingMore = loadingMore;
        if (loadingMore) {
            offset = -loadMoreTriggerOffset;
            requestLayout();
            if (loadMoreListener != null) loadMoreListener.onLoadMore();
        } else {
            trigger(footer).onComplete();
            reset(footer, loadMoreCompleteDelay + loadMoreScrollingDuration);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setSwipeStyle(int style) {
        swipeStyle = style;
    }

    public void setRefreshTriggerOffset(int offset) {
        refreshTriggerOffset = offset;
    }

    public void setRefreshFinalDragOffset(int offset) {
        refreshFinalDragOffset = offset;
    }

    public void setLoadMoreTriggerOffset(int offset) {
        loadMoreTriggerOffset = offset;
    }

    public void setLoadMoreFinalDragOffset(int offset) {
        loadMoreFinalDragOffset = offset;
    }

    public void setRefreshCompleteDelayDuration(int duration) {
        refreshCompleteDelay = duration;
    }

    public void setLoadMoreCompleteDelayDuration(int duration) {
        loadMoreCompleteDelay = duration;
    }

    public void setLoadMoreCompleteToDefaultScrollingDuration(int duration) {
        loadMoreScrollingDuration = duration;
    }
}
