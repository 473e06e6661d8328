/*
 * Builds a registration form for a new account and sends it through RegisterModel once the entries
 * pass validation. setupViews binds the views and creates the model, and initialized() checks
 * "male" and builds the listener shared by the three permission boxes. setListeners wires the
 * rows, the check boxes and the submit button. The "all" box and the three permission boxes keep
 * each other in step through two checked-change listeners. On submit, the form is checked field by
 * field and turned into a request whose reply comes back through loadDataSuccess under
 * registerModel.TAG.
 */
package com.qualeria.checkticket.mvc.view.Account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.andexert.library.RippleView;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.customView.CommitRippleView;
import com.qualeria.checkticket.customView.CustomDialog;
import com.qualeria.checkticket.customView.CustomRippleView;
import com.qualeria.checkticket.entity.RegisterBean;
import com.qualeria.checkticket.mvc.model.RegisterModel;
import com.qualeria.checkticket.util.BitmapUtils;
import com.qualeria.checkticket.util.ContentUtil;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseMvcActivity {
    /**
     * Kept as a field so the dialog's own button listeners can dismiss it; it is only assigned
     * when submit finds no permission box checked.
     */
    private CustomDialog customDialog;

    private CustomRippleView back;

    private EditText accountET, nickNameET, passwordET, passwordConfirmET,
             phoneNumberET;

    private RadioGroup sex_rg;
    private RadioButton sex_male;
    private RadioButton sex_female;
    private CheckBox allManager;
    private CheckBox ticketManager;
    private CheckBox orderManager;
    private CheckBox countManager;
    private LinearLayout allManagerLayout,ticketManagerLayout,orderManagerLayout,countManagerLayout;
    private CommitRippleView register;

    private RegisterModel registerModel;
    private String account, nickName, password, passwordConfirm,
             phoneNumber,sex;

    private LinearLayout maleLayout,femaleLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        back = (CustomRippleView) findViewById(R.id.back);
        backIv=(ImageView)findViewById(R.id.backIv);
        backIv.setImageResource(R.mipmap.back);
        int margin = BitmapUtils.dip2px(this, 8);
        backIv.setPadding(margin,margin,margin,margin);

        accountET = (EditText) findViewById(R.id.account);
        nickNameET = (EditText) findViewById(R.id.nickName);
        passwordET = (EditText) findViewById(R.id.password);
        passwordConfirmET = (EditText) findViewById(R.id.passwordConfirm);
        phoneNumberET = (EditText) findViewById(R.id.phoneNumber);
        sex_rg=(RadioGroup)findViewById(R.id.sex_rg);
        sex_male=(RadioButton)findViewById(R.id.sex_male);
        sex_female=(RadioButton)findViewById(R.id.sex_female);
        allManager = (CheckBox) findViewById(R.id.all);
        ticketManager = (CheckBox) findViewById(R.id.ticketManager);
        orderManager = (CheckBox) findViewById(R.id.orderManager);
        countManager = (CheckBox) findViewById(R.id.countManager);
        allManagerLayout=(LinearLayout)findViewById(R.id.allLayout);
        ticketManagerLayout=(LinearLayout)findViewById(R.id.ticketManagerLayout);
        orderManagerLayout=(LinearLayout)findViewById(R.id.orderManagerLayout);
        countManagerLayout=(LinearLayout)findViewById(R.id.countManagerLayout);
        register = (CommitRippleView) findViewById(R.id.register);

        maleLayout=(LinearLayout)findViewById(R.id.maleLayout);
        femaleLayout=(LinearLayout)findViewById(R.id.femaleLayout);

        // registerModel builds the request in the submit handler and supplies the TAG that
        // loadDataSuccess matches on.
        registerModel = new RegisterModel(this);
    }

    @Override
    protected void setListeners() {
        back.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });

        // The row and the radio button each set both buttons explicitly, so exactly one sex stays
        // checked whichever of the two is tapped.
        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex_male.setChecked(true);
                sex_female.setChecked(false);
            }
        });
        sex_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex_male.setChecked(true);
                sex_female.setChecked(false);
            }
        });
        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex_female.setChecked(true);
                sex_male.setChecked(false);
            }
        });
        sex_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex_female.setChecked(true);
                sex_male.setChecked(false);
            }
        });

        // Tapping a row flips its box, and that fires the box's checked-change listener just as a
        // direct tap on the box would.
        allManagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allManager.isChecked()){
                    allManager.setChecked(false);
                }else{
                    allManager.setChecked(true);
                }
            }
        });
        ticketManagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ticketManager.isChecked()){
                    ticketManager.setChecked(false);
                }else{
                    ticketManager.setChecked(true);
                }
            }
        });
        orderManagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderManager.isChecked()){
                    orderManager.setChecked(false);
                }else{
                    orderManager.setChecked(true);
                }
            }
        });
        countManagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countManager.isChecked()){
                    countManager.setChecked(false);
                }else{
                    countManager.setChecked(true);
                }
            }
        });

        // Checking "all" checks all three boxes. Unchecking it clears the three only when all
        // three are still checked, which means the user unchecked "all" directly.
        allManager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ticketManager.setChecked(true);
                    orderManager.setChecked(true);
                    countManager.setChecked(true);
                }else if (!isChecked) {
                    // Without this guard, unchecking one child would clear the rest. For example,
                    // unchecking ticketManager makes the child listener uncheck allManager, and
                    // this branch then sees ticketManager false and leaves orderManager and
                    // countManager checked.
                    if ((ticketManager.isChecked() == true)
                            && (orderManager.isChecked() == true)
                            && (countManager.isChecked() == true)) {
                        ticketManager.setChecked(false);
                        orderManager.setChecked(false);
                        countManager.setChecked(false);
                    }
                }
            }
        });
        // checkedChangeListener is assigned in initialized(), so it must already be set when this
        // runs; otherwise the child boxes get a null listener and "all" no longer follows them.
        ticketManager.setOnCheckedChangeListener(checkedChangeListener);
        orderManager.setOnCheckedChangeListener(checkedChangeListener);
        countManager.setOnCheckedChangeListener(checkedChangeListener);

        register.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Checks run in a fixed order, and the first empty or mismatched field shows a
                // toast and ends the handler without any request.
                if (TextUtils.isEmpty(accountET.getText())) {
                    ContentUtil.makeToast(RegisterActivity.this, "请输入账号信息");
                } else if (TextUtils.isEmpty(nickNameET.getText())) {
                    ContentUtil.makeToast(RegisterActivity.this, "请输入昵称");
                } else if (TextUtils.isEmpty(passwordET.getText())) {
                    ContentUtil.makeToast(RegisterActivity.this, "请输入密码");
                } else if (TextUtils.isEmpty(passwordConfirmET.getText())) {
                    ContentUtil.makeToast(RegisterActivity.this, "请输入确认密码");
                } else if (!passwordET.getText().toString().equals(passwordConfirmET.getText().toString())) {
                    ContentUtil.makeToast(RegisterActivity.this, "两次密码不一致");
                } else if (TextUtils.isEmpty(phoneNumberET.getText())) {
                    ContentUtil.makeToast(RegisterActivity.this, "请输入手机号");
                } else {
                    String userAccount = accountET.getText().toString();
                    String userNickName = nickNameET.getText().toString();
                    // Taken from the confirm field, which equals the password field by this point.
                    String userPassword = passwordConfirmET.getText().toString();
                    String userMobilePhone = phoneNumberET.getText().toString();
                    String userSex;
                    // Sex is sent as "1" when male is checked and "2" otherwise; male is checked
                    // by default in initialized().
                    if (sex_male.isChecked()){
                        userSex="1";
                    }else{
                        userSex="2";
                    }

                    // The checked boxes become a comma-separated list in fixed order. For example,
                    // ticketManager and countManager checked gives ["1","3"], then "1,3,", then
                    // "1,3" after the trailing comma is cut.
                    List<String> list=new ArrayList<>();
                    if(ticketManager.isChecked()){
                        list.add("1");
                    }
                    if(orderManager.isChecked()){
                        list.add("2");
                    }
                    if(countManager.isChecked()){
                        list.add("3");
                    }
                    String authority="";
                    for (int i=0;i<list.size();i++){
                        authority+=list.get(i)+",";
                    }
                    // Skipped when nothing is checked, so the empty string is kept and substring
                    // is never called with -1.
                    if (authority.length()>0){
                        authority=authority.substring(0,authority.length()-1);
                    }
                    // With no permission box checked, the user must confirm in a dialog before
                    // posting; otherwise the request is sent straight away.
                    if (!ticketManager.isChecked()&&!orderManager.isChecked()&&!countManager.isChecked()){
                        CustomDialog.Builder builder = new CustomDialog.Builder(RegisterActivity.this);
                        // userSex is assigned in two branches, so it is not effectively final;
                        // this copy lets the anonymous listener capture it.
                        final String finalSex = userSex;
                        customDialog = builder
                                .setTitle("温馨提示")
                                .setMessage("你还没有选择权限，确定不选择吗？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        customDialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        customDialog.dismiss();

                                        // Rebuilt from the boxes at the moment "confirm" is
                                        // tapped, using the same ordering and trimming as above.
                                        List<String> list=new ArrayList<>();
                                        if(ticketManager.isChecked()){
                                            list.add("1");
                                        }
                                        if(orderManager.isChecked()){
                                            list.add("2");
                                        }
                                        if(countManager.isChecked()){
                                            list.add("3");
                                        }
                                        String authority="";
                                        for (int i=0;i<list.size();i++){
                                            authority+=list.get(i)+",";
                                        }
                                        if (authority.length()>0){
                                            authority=authority.substring(0,authority.length()-1);
                                        }

                                        // Reads the stored "userid" value, or null when none is
                                        // stored, and sends it as the last request field.
                                        String puserId=MyApplication.sharepref.getString("userid",null);

                                        // The reply arrives in loadDataSuccess tagged with
                                        // registerModel.TAG.
                                        requestNetWorkData(registerModel.post(userAccount, userNickName, userPassword, userMobilePhone, finalSex,authority,puserId), registerModel.TAG);
                                    }
                                })
                                .create();
                        customDialog.show();
                    }else{
                        String puserId=MyApplication.sharepref.getString("userid",null);
                        requestNetWorkData(registerModel.post(userAccount, userNickName, userPassword, userMobilePhone, userSex,authority, puserId), registerModel.TAG);
                    }
                }
            }
        });
    }

    @Override
    protected void initialized() {
        sex_male.setChecked(true);
        checkedChangeListener=new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the last unchecked child turns "all" on. Unchecking any child turns
                // "all" off, which allManager's listener then sees with not all three checked, so
                // the others are left alone.
                if (isChecked) {
                    if ((ticketManager.isChecked() == true)
                            && (orderManager.isChecked() == true)
                            && (countManager.isChecked() == true))
                        allManager.setChecked(true);
                } else if (!isChecked) {
                    if (allManager.isChecked()==true) {
                        allManager.setChecked(false);
                    }
                }
            }
        };
    }

    @Override
    public void loadDataSuccess(Object o, String TAG) {
        // Shows the response's data text as a toast and closes the screen, without looking at the
        // status field.
        if (TAG.equals(registerModel.TAG)) {
            RegisterBean registerBean = (RegisterBean) o;
            ContentUtil.makeToast(RegisterActivity.this, registerBean.getData()); finish();
        }
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    /**
     * Shared by ticketManager, orderManager and countManager so that each one updates "all" the
     * same way.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener;
}
