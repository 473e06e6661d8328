/*
 * Checks a ticket by ID-card number for one show picked from the list passed in the intent's
 * "list" extra. setupViews builds one spinner label per entry, in the same order as the list, so a
 * spinner position indexes the list directly. The spinner listener keeps that position in
 * selIndex. Commit checks that a show is selected and that an ID was entered, then posts the user
 * id, ID number, show name and show time through YSJCheckModel. The reply text is sent to the
 * failure or success dialog depending on whether it contains a fixed substring. Both dialogs can
 * finish the activity, and success also clears the ID field.
 */
package com.qualeria.checkticket.mvc.view.Main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.andexert.library.RippleView;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.customView.CustomDialog;
import com.qualeria.checkticket.customView.CustomRippleView;
import com.qualeria.checkticket.entity.ResultBean;
import com.qualeria.checkticket.entity.YSJBean;
import com.qualeria.checkticket.mvc.model.YSJCheckModel;
import com.qualeria.checkticket.util.ContentUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class YsjActivity extends BaseMvcActivity {

    private Spinner spinner;
    private ArrayAdapter<String> arr_adapter;

    private EditText et;

    private YSJCheckModel checkModel;

    /**
     * Replaced in setupViews by the list carried in the intent.
     */
    ArrayList<YSJBean.datainfo> list = new ArrayList<>();

    String[] tags;

    /**
     * -1 means no show has been selected yet. With a non-empty list the spinner normally reports
     * position 0 once laid out, so this value mostly remains when the list is empty.
     */
    int selIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ysjcheck;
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

        titleTv.setText("艺术节验票");

        backRv.setVisibility(View.VISIBLE);

        backIv.setVisibility(View.VISIBLE);

        // Requires extras with a serializable "list" entry; if the extra is missing, list is null
        // and list.size() below throws.
        list = (ArrayList<YSJBean.datainfo>) getIntent().getExtras().getSerializable("list");

        spinner = (Spinner) findViewById(R.id.spinner);

        et = (EditText) findViewById(R.id.et1);

        commitRv = (CustomRippleView) findViewById(R.id.ysj_commit_rv);

        tags = new String[list.size()];
        for (int i = 0; i < tags.length; i++) {
            // Each label is the date prefix plus showTime, a line break, then showName, so each
            // spinner item shows two lines.
            tags[i] = "日期:" + list.get(i).getShowTime() + "\n" + list.get(i).getShowName();
        }

        arr_adapter = new ArrayAdapter<String>(this,
                R.layout.item_spinner, Arrays.asList(tags));
        arr_adapter.setDropDownViewResource(R.layout.item_spinner);

        spinner.setAdapter(arr_adapter);

        checkModel = new YSJCheckModel();

    }

    @Override
    protected void setListeners() {

        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });

        commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                String idCard = et.getText().toString();

                // The selection is checked before the ID so that only one prompt shows at a time.
                // Only emptiness is checked; the ID format is left to the server.
                if (selIndex < 0) {
                    ContentUtil.makeToast(YsjActivity.this, "请选择活动");
                } else if (idCard == null || idCard.length() == 0) {
                    ContentUtil.makeToast(YsjActivity.this, "请输入身份证");
                } else {
                    String uid = MyApplication.sharepref.getString("userid", "");
                    // selIndex is a spinner position, and spinner positions match list indices
                    // because tags was built from the same list.
                    requestNetWorkData(checkModel.post(uid, idCard, list.get(selIndex).getShowName(), list.get(selIndex).getShowTime()), checkModel.TAG);
                }

            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                ContentUtil.makeLog("下标", "" + position);
                selIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

    }

    @Override
    protected void initialized() {

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {

        if (requestTag.equals(checkModel.TAG)) {
            ResultBean bean = (ResultBean) data;
            // Any reply whose data text contains the fixed substring counts as a failure; every
            // other reply goes to the success dialog.
            if (bean.getData().contains("无此")) {
                showFaildDialog(bean);//验票失败
            } else {
                showSuccessDialog(bean);//验票成功
            }
        }

    }

    /**
     * Acknowledging keeps the entered ID so it can be corrected; "返回" closes the dialog and
     * finishes the activity.
     */
    public void showFaildDialog(ResultBean bean) {
        CustomDialog dialog = new CustomDialog.Builder(YsjActivity.this)
                .setTitle("验票结果")
                .setMessage(bean.getData() + "")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishHasAnim2();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Confirming clears the ID field so the next visitor can be checked against the same selected
     * show.
     */
    public void showSuccessDialog(ResultBean bean) {
        CustomDialog dialog = new CustomDialog.Builder(YsjActivity.this)
                .setTitle("验票结果")
                .setMessage(bean.getData() + "")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        et.setText("");
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishHasAnim2();
                    }
                })
                .create();
        dialog.show();
    }

}
