/*
 * Subclasses supply the layout and hooks; this base wraps them in a shared frame. Every request
 * goes through requestNetWorkData, and its answer returns on the main thread to loadDataSuccess or
 * loadDataError with the caller's tag. A count of requests in flight drives the shared loading
 * view, and a CompositeDisposable holds every subscription until onDestroy.
 */
package com.qualeria.checkticket.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.checkticket.R;
import com.qualeria.checkticket.customView.CustomRippleView;
import com.qualeria.checkticket.util.ContentUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of every screen: the default header, a loading view, network requests answered on the
 * main thread, and the app's screen transitions. onCreate sets the layout, then calls setupViews,
 * initialized and setListeners in that order.
 */
public abstract class BaseMvcActivity extends Activity {

    /**
     * Filled only when isUseDefaultHeader is true; without the default header these four stay
     * null, so such a screen must not touch them.
     */
    protected TextView titleTv;
    protected CustomRippleView backRv;
    protected ImageView backIv;
    protected CustomRippleView commitRv;

    private View loadingView;
    /**
     * Number of requests in flight; the loading view shows while it is above zero.
     */
    private int loading;
    /**
     * Used by onBackPressed: canExit turns on the double-press exit, and lastBackTime holds the
     * uptime of the last press that only toasted.
     */
    private boolean canExit;
    private long lastBackTime;
    private final CompositeDisposable requests = new CompositeDisposable();

    protected abstract int getLayoutId();

    protected abstract boolean isUseDefaultHeader();

    protected abstract boolean isUseDefaultLoading();

    protected abstract void setupViews(Bundle savedInstanceState);

    protected abstract void setListeners();

    protected abstract void initialized();

    public abstract void loadDataSuccess(Object data, String requestTag);

    /**
     * Tells the user that the request failed. Screens that override it call super first.
     */
    public void loadDataError(Throwable e, String requestTag) {
        // requestTag doubles as the log tag, so failures can be filtered per request.
        ContentUtil.makeLog(requestTag, "request failed: " + e);
        ContentUtil.makeToast(this, "网络请求失败，请稍后重试");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        if (isUseDefaultHeader()) {
            titleTv = findViewById(R.id.titleTv);
            backRv = findViewById(R.id.backRv);
            backIv = findViewById(R.id.backIv);
            commitRv = findViewById(R.id.commitRv);
        } else {
            // Without the default header, the header view is taken out of the layout altogether
            // rather than hidden.
            View header = findViewById(R.id.base_header);
            ((ViewGroup) header.getParent()).removeView(header);
        }
        getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.base_content));
        loadingView = findViewById(R.id.base_loading);
        // Raised above the content inflated just before, so when shown it covers the screen's own
        // views.
        loadingView.bringToFront();
        setupViews(savedInstanceState);
        initialized();
        setListeners();
    }

    /**
     * Runs the request on an io thread and answers on the main thread to loadDataSuccess or
     * loadDataError with requestTag.
     */
    public void requestNetWorkData(Flowable<?> flowable, final String requestTag) {
        // Counted before subscribing so the loading view shows at once; each outcome below takes
        // exactly one back off, whether the request succeeds or fails.
        setLoading(1);
        requests.add(flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    setLoading(-1);
                    loadDataSuccess(data, requestTag);
                }, e -> {
                    setLoading(-1);
                    loadDataError(e, requestTag);
                }));
    }

    /**
     * Example: two requests start, so loading goes from 0 to 2 and the view shows; the first
     * answer brings it to 1 and the view stays; the second brings it to 0 and hides it. Screens
     * without default loading keep the count but never touch the view.
     */
    private void setLoading(int change) {
        loading += change;
        if (isUseDefaultLoading()) {
            loadingView.setVisibility(loading > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * With canExit, back leaves the app only when pressed twice within two seconds.
     */
    public void setCanExit(boolean canExit) {
        this.canExit = canExit;
    }

    @Override
    public void onBackPressed() {
        long now = SystemClock.uptimeMillis();
        // Without canExit, back acts as usual. With it, a press at uptime 10000 ms only records
        // the time and toasts. A second press at 11500 ms gives 1500 < 2000 and leaves, while one
        // at 12500 ms toasts again and restarts the window.
        if (!canExit || now - lastBackTime < 2000) {
            super.onBackPressed();
        } else {
            lastBackTime = now;
            ContentUtil.makeToast(this, "再按一次退出程序");
        }
    }

    /**
     * Asks for those of the permissions that are not granted yet.
     */
    public void checkPermissions(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are collected; when all are granted nothing is
            // asked, and any answer returns to onRequestPermissionsResult with request code 1.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            requestPermissions(missing.toArray(new String[0]), 1);
        }
    }

    public void startActivityHasAnim1(Intent intent) {
        startActivity(intent);
        // overridePendingTransition applies only when called right after startActivity or finish.
        // startActivityHasAnim1 and finishHasAnim use the slide pair, and the two methods ending
        // in 2 use the login pair.
        overridePendingTransition(R.anim.activity_enter_slid_anim, R.anim.activity_extis_slid_anim);
    }

    public void startActivityHasAnim2(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.login_ani_enter, R.anim.login_ani_exist);
    }

    public void finishHasAnim() {
        finish();
        overridePendingTransition(R.anim.activity_enter_slid_anim, R.anim.activity_extis_slid_anim);
    }

    public void finishHasAnim2() {
        finish();
        overridePendingTransition(R.anim.login_ani_enter, R.anim.login_ani_exist);
    }

    @Override
    protected void onDestroy() {
        // Disposing the subscriptions first keeps late answers from reaching loadDataSuccess or
        // loadDataError of a destroyed screen.
        requests.clear();
        super.onDestroy();
    }
}
