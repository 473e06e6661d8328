/*
 * Screen for editing or deleting one worker account, identified by the "userid" extra. On start it
 * posts a single-worker request, and loadDataSuccess fills the account, nickname, phone, sex and
 * permission boxes from the reply. The same callback also handles the edit and delete replies,
 * which it tells apart by each model's TAG. Submitting checks the required fields and posts the
 * form; a password is sent only after the password-change button has enabled that field. The "all"
 * box and the three permission boxes keep each other in step through two check-change listeners,
 * and a successful edit or delete sets result code 1 and closes the screen.
 */
package com.qualeria.checkticket.mvc.view.Account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.customView.CommitRippleView;
import com.qualeria.checkticket.customView.CustomDialog;
import com.qualeria.checkticket.customView.CustomRippleView;
import com.qualeria.checkticket.entity.RegisterBean;
import com.qualeria.checkticket.entity.SingleWorkerBean;
import com.qualeria.checkticket.mvc.model.DeleteModel;
import com.qualeria.checkticket.mvc.model.EditModel;
import com.qualeria.checkticket.mvc.model.SingleWorkerModel;
import com.qualeria.checkticket.util.BitmapUtils;
import com.qualeria.checkticket.util.ContentUtil;

import java.util.ArrayList;

public class EditActivity extends BaseMvcActivity {

    private CheckBox allManager;

    private CheckBox ticketManager;
    private CheckBox orderManager;
    private CheckBox countManager;

    /**
     * Rows wrapping each permission box, so a tap anywhere on the row toggles that box.
     */
    private LinearLayout allManagerLayout;
    private LinearLayout ticketManagerLayout;
    private LinearLayout orderManagerLayout;
    private LinearLayout countManagerLayout;

    private EditText accountET;
    private EditText nickNameET;
    private EditText passwordET;
    private EditText phoneNumberET;
    private RadioButton sex_male, sex_female;
    private LinearLayout femaleLayout,maleLayout;

    private CommitRippleView register;

    private CustomRippleView back;
    private TextView title_tv,register_tv;

    private Bundle bundle;
    /**
     * Id of the worker being edited, read from the launching intent's "userid" extra; it is sent
     * with the fetch, edit and delete requests.
     */
    private String workerid;

    private EditModel editModel;

    private ImageButton delete;
    public DeleteModel deleteModel;
    private CustomDialog customDialog;
    /**
     * Button that unlocks passwordET; until it is tapped, submit sends no password.
     */
    CommitRippleView passwordChange;
    private SingleWorkerModel singleWorkerModel;
    /**
     * Shared listener for the three permission boxes, built in initialized().
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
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
        back = (CustomRippleView) findViewById(R.id.back);
        backIv = (ImageView) findViewById(R.id.backIv);
        backIv.setImageResource(R.mipmap.back);
        int dp8 = BitmapUtils.dip2px(this,8);
        backIv.setPadding(dp8,dp8,dp8,dp8);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("账号编辑");
        accountET = (EditText) findViewById(R.id.account);
        nickNameET = (EditText) findViewById(R.id.nickName);
        passwordET = (EditText) findViewById(R.id.password);
        phoneNumberET = (EditText) findViewById(R.id.phoneNumber);
        passwordChange = (CommitRippleView) findViewById(R.id.passwordChange);

        sex_male = (RadioButton) findViewById(R.id.sex_male);
        sex_female = (RadioButton) findViewById(R.id.sex_female);

        allManager = (CheckBox) findViewById(R.id.all);
        ticketManager = (CheckBox) findViewById(R.id.ticketManager);
        orderManager = (CheckBox) findViewById(R.id.orderManager);
        countManager = (CheckBox) findViewById(R.id.countManager);

        allManagerLayout = (LinearLayout) findViewById(R.id.allLayout);
        ticketManagerLayout = (LinearLayout) findViewById(R.id.ticketManagerLayout);
        orderManagerLayout = (LinearLayout) findViewById(R.id.orderManagerLayout);
        countManagerLayout = (LinearLayout) findViewById(R.id.countManagerLayout);

        register = (CommitRippleView) findViewById(R.id.register);
        register_tv = (TextView) findViewById(R.id.register_tv);
        // Relabels the submit button as an edit button for this screen.
        register_tv.setText("编辑");

        maleLayout = (LinearLayout) findViewById(R.id.maleLayout);
        femaleLayout = (LinearLayout)findViewById(R.id.femaleLayout);

        editModel =new EditModel(this);
        singleWorkerModel = new SingleWorkerModel(this);
        deleteModel = new DeleteModel(this);

        delete = (ImageButton) findViewById(R.id.delete);
        delete.setVisibility(View.VISIBLE);

    }

    @Override
    protected void setListeners() {

        passwordChange.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // The button is hidden so the unlock happens once. toggleSoftInput flips the
                // keyboard state, so it is called only when none of the other three text fields
                // holds focus, which avoids closing a keyboard that a focused field may already
                // have open.
                passwordChange.setVisibility(View.GONE);
                if (!accountET.isFocused()) {
                    if (!nickNameET.isFocused()){
                        if (!phoneNumberET.isFocused()){
                            ((InputMethodManager)EditActivity.this.getSystemService(EditActivity.this.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                // Enabling the field is what makes submit include the password (see the isEnabled
                // check in the submit handler).
                passwordET.setEnabled(true);

                passwordET.setHint("请输入新密码");
                passwordET.requestFocus();
            }
        });

        back.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CustomDialog.Builder builder = new CustomDialog.Builder(EditActivity.this);
                customDialog = builder.setTitle("温馨提示")
                        .setMessage("确认删除？")

                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Cancelling only closes the dialog; nothing is sent.
                                customDialog.dismiss();
                            }
                        })
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // The dialog stays open while the delete request runs;
                                // loadDataSuccess dismisses it on success and leaves it up on
                                // failure.
                                requestNetWorkData(deleteModel.post(workerid),deleteModel.TAG);
                            }
                        })
                        .create();
                customDialog.show();

            }
        });

        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons are set explicitly so that exactly one stays checked, whether the
                // row or the button itself is tapped.
                sex_male.setChecked(true);
                sex_female.setChecked(false);
            }
        });

        sex_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex_male.setChecked(true);
                sex_female.setChecked(false);
            }
        });

        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sex_female.setChecked(true);
                sex_male.setChecked(false);
            }
        });

        sex_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex_female.setChecked(true);
                sex_male.setChecked(false);
            }
        });

        allManagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the box; the flip fires the box's check-change listener just as a direct
                // tap would.
                if (allManager.isChecked()) {
                    allManager.setChecked(false);
                } else {
                    allManager.setChecked(true);
                }
            }
        });

        ticketManagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ticketManager.isChecked()){
                    ticketManager.setChecked(false);
                }else {
                    ticketManager.setChecked(true);
                }
            }
        });

        orderManagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderManager.isChecked()){
                    orderManager.setChecked(false);
                }else {
                    orderManager.setChecked(true);
                }
            }
        });

        countManagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countManager.isChecked()){
                    countManager.setChecked(false);
                }else {
                    countManager.setChecked(true);
                }
            }
        });

        allManager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked selects all three permissions. Unchecked clears them only if all three
                // are still checked, which means the user cleared this box directly. When a
                // sub-box is cleared, the per-item listener clears this box too, and by then that
                // sub-box is already false, so the other two are left alone. Example: clearing
                // orderManager unchecks allManager, the guard sees orderManager false, and
                // ticketManager and countManager stay checked.
                if (b){
                    ticketManager.setChecked(true);
                    orderManager.setChecked(true);
                    countManager.setChecked(true);
                }else if (!b){
                    if (ticketManager.isChecked()&&orderManager.isChecked()&&countManager.isChecked()){
                        ticketManager.setChecked(false);
                        orderManager.setChecked(false);
                        countManager.setChecked(false);
                    }
                }
            }
        });

        ticketManager.setOnCheckedChangeListener(checkedChangeListener);
        orderManager.setOnCheckedChangeListener(checkedChangeListener);
        countManager.setOnCheckedChangeListener(checkedChangeListener);

        register.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                // Checks run in order and stop at the first empty field; a password is not
                // required.
                if (TextUtils.isEmpty(accountET.getText())){
                    ContentUtil.makeToast(EditActivity.this,"请输入账号信息");
                }else if(TextUtils.isEmpty(nickNameET.getText())){
                    ContentUtil.makeToast(EditActivity.this,"请输入昵称");
                }else if (TextUtils.isEmpty(phoneNumberET.getText())){
                    ContentUtil.makeToast(EditActivity.this,"请输入手机号");
                }else{

                    String account = accountET.getText().toString();
                    String nickName = nickNameET.getText().toString();
                    // Null means the password is left out of the request. It is filled only when
                    // the field was unlocked and something was typed into it.
                    String password = null;
                    if (passwordET.isEnabled()&&!TextUtils.isEmpty(passwordET.getText())){
                         password = passwordET.getText().toString();
                    }

                    String phoneNumber = phoneNumberET.getText().toString();

                    // Sex code: 1 for male, 2 otherwise.
                    String sex="";
                    if (sex_male.isChecked()){
                        sex="1";
                    }else {
                        sex="2";
                    }

                    // Builds a comma-separated permission list in the fixed order 1, 2, 3.
                    // Example: with ticket and count checked the loop gives "1,3,", which is
                    // trimmed to "1,3". With nothing checked the string stays empty, and the
                    // length check skips the trim.
                    String authority="";
                    ArrayList<String> list = new ArrayList<>();
                    if (ticketManager.isChecked()){ list.add("1");
                }
                    if (orderManager.isChecked()){ list.add("2");
                }
                    if (countManager.isChecked()){ list.add("3"); }
                    for (int index=0;index<list.size();index++){
                        String number = list.get(index);
                        authority+=number+",";
                    }

                    if (authority.length()>0){
                        authority = authority.substring(0,authority.length()-1);
                        }

                    // Id of the logged-in user from shared preferences, or null if none is stored;
                    // it is sent alongside the edited worker's id.
                    String id = MyApplication.sharepref.getString("userid",null);

                    requestNetWorkData(editModel.post(workerid,account,nickName,password,phoneNumber,sex,authority,id),editModel.TAG);

                }
            }
        });
    }

    @Override
    protected void initialized() {

        // The activity expects the "userid" extra, which names the worker to load, edit and
        // delete.
        bundle = getIntent().getExtras();
        workerid = bundle.getString("userid");

        // Fetches the worker's current data; the reply is handled in loadDataSuccess under
        // singleWorkerModel.TAG.
        requestNetWorkData(singleWorkerModel.post(workerid),singleWorkerModel.TAG);

        // Default selection, shown until the worker data arrives and sets the real sex.
        sex_male.setChecked(true);

        checkedChangeListener =new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking a box checks allManager once all three are checked; allManager's own
                // listener then sets the three to true again, which changes nothing. Clearing any
                // box clears allManager, so it never shows as checked while a permission is
                // missing.
                if (b){
                    if (ticketManager.isChecked()&&orderManager.isChecked()&&countManager.isChecked()){
                        allManager.setChecked(true);
                    }
                }else if (!b){
                    if (allManager.isChecked()){
                        allManager.setChecked(false);
                    }
                }
            }
        };
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // Replies are routed by request tag, and a status of "1" means success for each request
        // type.
        if (requestTag.equals(deleteModel.TAG)){
            RegisterBean registerBean = (RegisterBean) data;
            if ("1".equals(registerBean.getStatus())) {
                ContentUtil.makeToast(EditActivity.this,"删除成功");
                // Closes the confirm dialog that stayed open during the request.
                if (customDialog.isShowing()){
                customDialog.dismiss();
                }
                // Result code 1 is set on both a successful delete and a successful edit.
                setResult(1);
                finish();
            }else {
                ContentUtil.makeToast(EditActivity.this,"删除失败，请稍后重试");
            }
        }

        if (requestTag.equals(singleWorkerModel.TAG)){
            SingleWorkerBean singleWorkerBean = (SingleWorkerBean) data;
            if ("1".equals(singleWorkerBean.getStatus())){
                SingleWorkerBean.DataBean dataBean = singleWorkerBean.getData();
                accountET.setText(dataBean.getUserAccount());
                nickNameET.setText(dataBean.getUserNickName());
                phoneNumberET.setText(dataBean.getUserMobilePhone());

                // Any sex value other than "1" selects female.
                if (dataBean.getUserSex().equals("1")){
                    sex_male.setChecked(true);
                    sex_female.setChecked(false);
                }else {
                    sex_female.setChecked(true);
                    sex_male.setChecked(false);
                }
                // Permissions are matched by substring in the server's string, so "1,3" checks
                // ticket and count. Boxes are only set here, never cleared. Each set fires the
                // per-item listener, so when all three are present allManager is checked as well.
                if (dataBean.getAuthority().contains("1")){
                    ticketManager.setChecked(true);
                }
                if (dataBean.getAuthority().contains("2")){
                    orderManager.setChecked(true);
                }
                if (dataBean.getAuthority().contains("3")){
                    countManager.setChecked(true);
                }

            }else {
                // On a failed lookup the form keeps its empty fields and the default sex.
                ContentUtil.makeToast(EditActivity.this,"没有找到此用户");
            }
        }

        // Edit reply: on success the screen returns result 1 and closes; on failure it stays open
        // so the user can retry.
        if (requestTag.equals(editModel.TAG)){
            RegisterBean registerBean = (RegisterBean) data;
            if ("1".equals(registerBean.getStatus())){
                ContentUtil.makeToast(EditActivity.this,"修改成功");
                setResult(1);
                finish();
            }else {
                ContentUtil.makeToast(EditActivity.this,"修改失败，请稍后重试");
            }
        }
    }
}
