/*
 * Header view for the swipe-to-load layout: it inflates one layout holding a status text and
 * changes that text as the layout reports each refresh phase. Every constructor runs init, so the
 * header exists however the view is built. Each trigger callback sets a fixed status string,
 * except onMove, which only logs the scroll offset and flags.
 */
package com.qualeria.checkticket.customView.pullToRefresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.util.ContentUtil;

public class CustomRefreshView extends LinearLayout implements SwipeRefreshTrigger, SwipeTrigger {

    private TextView refreshTv;
    private LayoutParams lp;
    private View view;

    public CustomRefreshView(Context context) {
        super(context);
        init();
    }

    public CustomRefreshView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomRefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The header is inflated without a parent and then added at full width and wrapped height with
     * centered gravity, so these parameters stand in place of any set on the layout's root.
     */
    private void init() {
        lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        view = inflate(getContext(), R.layout.applayout_custom_swipehead,null);
        addView(view, lp);
        // refreshTv has to be found here because every status callback writes to it.
        refreshTv = (TextView) view.findViewById(R.id.refresh_tv);
    }

    @Override
    public void onRefresh() {
        refreshTv.setText("正在刷新");
    }

    @Override
    public void onPrepare() {
        refreshTv.setText("准备");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Only logs the offset and flags; the status text is not changed while the user drags.
        ContentUtil.makeLog("下拉刷新", "yScrolled:" + y + " isCompleteb:" + isComplete + " isComplete:" + automatic);
    }

    @Override
    public void onRelease() {
        refreshTv.setText("正在释放");
    }

    @Override
    public void onComplete() {
        refreshTv.setText("完成");
    }



    @Override
    public void onReset() {
        refreshTv.setText("重置");
    }



}
