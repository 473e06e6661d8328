/*
 * Account management screen. On start it asks UserStateModel for the current user's state and
 * adjusts the screen from the answer. When the server's password differs from the stored one, or
 * the account is marked deleted, a confirm dialog forces a logout. Otherwise the account and user
 * management rows are shown only for an authority containing "4", and MyApplication.afterUserState
 * stores the bean. The rows themselves open the registration, user manager and about screens, and
 * a logout button asks for confirmation before clearing stored data.
 */
package com.qualeria.checkticket.mvc.view.Account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.andexert.library.RippleView;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.customView.CommitRippleView;
import com.qualeria.checkticket.customView.CustomConfirmDialog;
import com.qualeria.checkticket.customView.CustomDialog;
import com.qualeria.checkticket.entity.UserStateBean;
import com.qualeria.checkticket.mvc.model.UserStateModel;
import com.qualeria.checkticket.mvc.view.Main.HomeActivity;
import com.qualeria.checkticket.util.BitmapUtils;

/**
 * 账号管理界面
 */
public class AccountManagerActivity extends BaseMvcActivity {

    /**
     * Created in initialized; its TAG is what loadDataSuccess compares against to recognise the
     * state response.
     */
    private UserStateModel stateModel;

    private CommitRippleView crv;

    /**
     * Visibility of this row and userManagementRl is decided only after the state response
     * arrives, in loadDataSuccess.
     */
    RelativeLayout accountManagementRl;

    RelativeLayout userManagementRl;

    private RelativeLayout aboutRl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_manager;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.back);
        int p = BitmapUtils.dip2px(this, 8);
        backIv.setPadding(p, p, p, p);
        titleTv.setText("帐号管理");

        // These lookups must be done before setListeners runs, because the listeners are attached
        // to these same fields.
        crv = (CommitRippleView) findViewById(R.id.commit_crv);

        accountManagementRl = (RelativeLayout) findViewById(R.id.account_management);
        userManagementRl = (RelativeLayout) findViewById(R.id.user_management);
        aboutRl = (RelativeLayout) findViewById(R.id.me_about_rl);

    }

    @Override
    protected void setListeners() {
        accountManagementRl.setOnClickListener((v) -> {
            startActivityHasAnim1(new Intent(AccountManagerActivity.this, RegisterActivity.class));
        });

        userManagementRl.setOnClickListener((v) -> {
            startActivityHasAnim1(new Intent(AccountManagerActivity.this, UserManagerActivity.class));
        });

        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });

        //退出登录
        crv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // On confirm, preferences are cleared before LoginActivity opens. This screen and,
                // if it is still alive, HomeActivity.instance are then finished, so neither stays
                // on the back stack behind the login screen.
                CustomDialog dialog = new CustomDialog.Builder(AccountManagerActivity.this).setTitle("退 出 当 前 账 号").setMessage("确认登出您的帐号吗")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //退出登录清空SharedPreference
                                MyApplication.clearPref();

                                Intent intent = new Intent(AccountManagerActivity.this, LoginActivity.class);
                                startActivityHasAnim2(intent);
                                finishHasAnim2();
                                if (HomeActivity.instance != null) {
                                    HomeActivity.instance.finish();
                                }

                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();

                dialog.show();
            }
        });

        //关于我们
        aboutRl.setOnClickListener((v) -> {
            Intent intent = new Intent(AccountManagerActivity.this, AboutOurActivity.class);
            startActivityHasAnim1(intent);
        });

    }

    @Override
    protected void initialized() {
        stateModel = new UserStateModel(this);
        // The user id is read from sharepref with a null default. Retrofit skips null @Query
        // values, so with no stored id the request goes out without a userid parameter.
        requestNetWorkData(stateModel.post(MyApplication.sharepref.getString("userid", null)), stateModel.TAG);
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {

        // Only responses tagged with the state model's TAG are handled; any other tag falls
        // through with no effect.
        if (requestTag.equals(stateModel.TAG)) {

            UserStateBean bean = (UserStateBean) data;

            // Only a status of "1" is acted on. Any other status leaves the screen as laid out,
            // with no dialog.
            if ("1".equals(bean.getStatus())) {

                UserStateBean.DataInfo dataInfo = bean.getData();

                if ("1".equals(dataInfo.getUserstate())) {
                    String password = dataInfo.getUserpassword();
                    String pass = MyApplication.sharepref.getString("password", null);

                    // If nothing is stored under "password", pass is null, the comparison fails,
                    // and the reset dialog is shown.
                    if (!password.equals(pass)) {
                        CustomConfirmDialog dialog = new CustomConfirmDialog(AccountManagerActivity.this);

                        dialog.create("温馨提示", "当前登录账号的密码已被管理员重置\n请重新登录！", new RippleView.OnRippleCompleteListener() {
                            @Override
                            public void onComplete(RippleView rippleView) {
                                //退出登录清空SharedPreference
                                MyApplication.clearPref();

                                Intent intent = new Intent(AccountManagerActivity.this, LoginActivity.class);
                                startActivityHasAnim2(intent);
                                finishHasAnim2();
                                if (HomeActivity.instance != null) {
                                    HomeActivity.instance.finish();
                                }
                            }
                        });
                        dialog.show();
                    } else {

                        // contains is a substring test on the authority string, so a value such as
                        // "3,4" shows both management rows.
                        if (dataInfo.getAuthority().contains("4")) {
                            accountManagementRl.setVisibility(View.VISIBLE);
                            userManagementRl.setVisibility(View.VISIBLE);
                        } else {
                            accountManagementRl.setVisibility(View.GONE);
                            userManagementRl.setVisibility(View.GONE);
                        }

                        //保存正常使用数据
                        MyApplication.afterUserState(bean);
                    }


                } else if ("2".equals(dataInfo.getUserstate())) {
                    CustomConfirmDialog dialog = new CustomConfirmDialog(AccountManagerActivity.this);

                    dialog.create("温馨提示", "当前登录账号已被管理员删除\n如有疑问，请联系工作人员！", new RippleView.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(RippleView rippleView) {
                            //退出登录清空SharedPreference
                            MyApplication.clearPref();

                            Intent intent = new Intent(AccountManagerActivity.this, LoginActivity.class);
                            startActivityHasAnim2(intent);
                            finishHasAnim2();
                            if (HomeActivity.instance != null) {
                                HomeActivity.instance.finish();
                            }
                        }
                    });
                    dialog.show();
                }

            }

        }

    }
}
