/*
 * Checks a ticket for one of the shows passed in the "list" extra: the operator picks a show from
 * a spinner and types an ID number. The spinner labels are built from each show's time and name,
 * and the chosen position is kept in selIndex. Commit sends the user id, the ID number and the
 * chosen show's name and time through YSJCheckModel. The reply text then appears in a failure or a
 * success dialog, depending on whether it contains a marker phrase.
 */
package com.qualeria.checkticket.mvc.view.CheckTicket;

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
    ArrayList<YSJBean.datainfo> list = new ArrayList<>();
    private YSJCheckModel checkModel;
    String[] tags;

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

        list = (ArrayList<YSJBean.datainfo>) getIntent().getExtras().getSerializable("list");

        spinner = (Spinner) findViewById(R.id.spinner);
        et = (EditText) findViewById(R.id.et1);
        commitRv = (CustomRippleView) findViewById(R.id.ysj_commit_rv);

        // There is one label per show, in list order, so a spinner position maps straight to
        // list.get(position). A show with time T and name N reads as the date prefix and T on one
        // line, and N on the next.
        tags = new String[list.size()];
        for (int j = 0; j < tags.length; j++) {
            tags[j] = "日期:" + list.get(j).getShowTime() + "\n" + list.get(j).getShowName();
        }

        // item_spinner serves for both the closed spinner and its drop-down, so the two-line
        // labels look the same in both.
        arr_adapter = new ArrayAdapter<String>(this, R.layout.item_spinner, Arrays.asList(tags));
        arr_adapter.setDropDownViewResource(R.layout.item_spinner);
        //绑定 Adapter到控件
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
                String tempid = et.getText().toString();

                // selIndex stays -1 until the spinner reports a selection, so this check blocks
                // sending before any show is chosen.
                if (selIndex < 0) {
                    ContentUtil.makeToast(YsjActivity.this, "请选择活动");
                } else if (tempid == null || tempid.length() == 0) {
                    ContentUtil.makeToast(YsjActivity.this, "请输入身份证");
                } else {
                    String uid = MyApplication.sharepref.getString("userid", "");
                    // The show is identified by its name and time, taken from the entry at
                    // selIndex, not by its index.
                    requestNetWorkData(checkModel.post(uid, tempid, list.get(selIndex).getShowName(), list.get(selIndex).getShowTime()), checkModel.TAG);
                }

            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ContentUtil.makeLog("下标", position + "");

                // The position is used directly as an index into list, because the labels were
                // built in list order.
                selIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * -1 means nothing is chosen yet; any other value is a position in list.
     */
    int selIndex = -1;

    @Override
    protected void initialized() {

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        if (requestTag.equals(checkModel.TAG)) {
            ResultBean bean = (ResultBean) data;

            // The outcome is judged only from the reply text, not from any status. A reply
            // containing the marker phrase opens the failure dialog, and anything else counts as
            // success.
            if (bean.getData().contains("无此")) {
                showFaildDialog(bean);
            } else {
                showSuccessDialog(bean);
            }
        }
    }


    /**
     * On failure the positive button only dismisses the dialog and keeps the typed ID so it can be
     * corrected. The negative button also closes the screen.
     */
    public void showFaildDialog(ResultBean bean) {
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setTitle("验票结果")
                .setMessage(bean.getData() + "")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishHasAnim2();
                    }
                }).create();
        dialog.show();
    }

    /**
     * On success the positive button clears the ID field, ready for the next ticket. The negative
     * button closes the screen, as in the failure dialog.
     */
    public void showSuccessDialog(ResultBean bean) {
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setTitle("验票结果")
                .setMessage(bean.getData() + "")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        et.setText("");
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishHasAnim2();
                    }
                }).create();
        dialog.show();
    }
}
