/*
 * Splash screen that asks the server whether a newer app version exists and, separately, schedules
 * a jump one second later to the home screen for a logged-in user or to the login screen
 * otherwise. The version request sends the platform "android" and the installed version name. Its
 * response arrives in loadDataSuccess, where status "100" opens an upgrade prompt and "200"
 * continues through doNext. The delayed jump is scheduled whether or not the version request was
 * sent or answered. Nothing in this class cancels the jump when a prompt opens.
 */
package com.qualeria.checkticket.mvc.view.Sample;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.qualeria.checkticket.R;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.customView.CustomDialog;
import com.qualeria.checkticket.entity.AppVersionBean;
import com.qualeria.checkticket.mvc.model.Sample.CheckVersionModel;
import com.qualeria.checkticket.mvc.model.Sample.LiveDetailModel;
import com.qualeria.checkticket.mvc.view.Account.LoginActivity;
import com.qualeria.checkticket.mvc.view.Main.HomeActivity;
import com.qualeria.checkticket.util.ContentUtil;

/**
 * @功 能 : 首界图页面，1s后自动关闭
 */
public class FirstPageActivity extends BaseMvcActivity {
    private CheckVersionModel checkVersionModel;
    /**
     * Shared by the forced and the optional upgrade prompt; each prompt dismisses a showing one
     * before assigning its own, so at most one is on screen.
     */
    private CustomDialog dialog;
    private LiveDetailModel livedetailModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_firstpage;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void initialized() {
        checkVersionModel = new CheckVersionModel();
        try {
            // If this lookup throws NameNotFoundException, the version request is skipped and only
            // a log line is written, but the delayed jump below is still scheduled.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            requestNetWorkData(checkVersionModel.post("android", versionName), checkVersionModel.TAG);
        } catch (PackageManager.NameNotFoundException e) {
            ContentUtil.makeLog(checkVersionModel.TAG, "no version: " + e);
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                gotoHome();
            }
        }, 1000);
    }

    //判断app是否有更新版本
    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // Only responses tagged with the version model's tag are handled, and a status other than
        // "100" or "200" does nothing.
        if (checkVersionModel.TAG.equals(requestTag)) {
            final AppVersionBean versionBean = (AppVersionBean) data;
            if ("100".equals(versionBean.getStatus())) {
                // Update type "1" selects the forced prompt, where both buttons close this screen;
                // any other value, including null, gets the optional prompt.
                if ("1".equals(versionBean.getUpdateType())) {
                    //强制更新
                    doForceVersionUpdate(versionBean);
                } else {
                    doNewVersionUpdate(versionBean);
                }
            } else if ("200".equals(versionBean.getStatus())) {
                //200为没有更新版本，直接跳过
                doNext();
            }
        }
    }

    public void doNext() {
        if (MyApplication.isFirstStart) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                }
            }, 1000);
        }

    }

    /**
     * For example, islogin() true opens HomeActivity and false opens LoginActivity; the splash is
     * finished right after so it does not stay beneath the new screen.
     */
    public void gotoHome() {
        Intent intent;
        if (MyApplication.islogin()) {
            intent = new Intent(this, HomeActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivityHasAnim1(intent);
        finishHasAnim();
    }

    public void gotoAdverPage() {
    }

    /**
     * 强制更新
     **/
    protected void doForceVersionUpdate(final AppVersionBean bean) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CustomDialog.Builder(this).setTitle("升级APP，方可享受全新服务").setMessage(bean.getData())
                .setPositiveButton("立即升级", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens the download link, then finishes this screen; with an empty link
                        // nothing opens but the screen still closes.
                        toUpdataApp(bean);
                        FirstPageActivity.this.finish();
                    }
                }).setNegativeButton("退出", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        FirstPageActivity.this.finish();
                    }
                }).create();

        dialog.show();
        // Made non-cancelable so back presses and outside taps cannot dismiss it, and the user
        // must pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    private void toUpdataApp(AppVersionBean bean) {
        // Only a non-null, non-empty getData1() is used; it is parsed as a URI and handed to an
        // ACTION_VIEW intent.
        if (bean.getData1() != null && bean.getData1().length() > 0) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(bean.getData1());
            intent.setData(uri);
            startActivity(intent);
        }
    }

    /**
     * 发现新版本
     **/
    protected void doNewVersionUpdate(final AppVersionBean bean) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CustomDialog.Builder(this).setTitle("发现新版本").setMessage(bean.getData())
                .setPositiveButton("立即升级", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toUpdataApp(bean);
                        FirstPageActivity.this.finish();
                    }
                }).setNegativeButton("暂不升级", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining leaves this screen open, so the scheduled jump to home or
                        // login still happens.
                        doNext();
                    }
                }).create();

        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }
}
