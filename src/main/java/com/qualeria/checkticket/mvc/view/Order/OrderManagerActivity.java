/*
 * Looks up a single order by pickup code or order number, shows its details, and lets the user
 * reset an issued or verified order back to not issued. setupViews binds the views and creates the
 * query and status-change models that setListeners and the result handlers use. The two tabs set
 * the shared type field, and submit sends a query in that mode. Responses arrive in
 * loadDataSuccess and are told apart by each model's TAG. When a reset is confirmed, the order is
 * saved in refreshBean, and a successful reset re-queries that order by pickup code or order
 * number according to type.
 */
package com.qualeria.checkticket.mvc.view.Order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.customView.CommitRippleView;
import com.qualeria.checkticket.customView.CustomDialog;
import com.qualeria.checkticket.customView.CustomRippleView;
import com.qualeria.checkticket.entity.FixOrderStatusBean;
import com.qualeria.checkticket.entity.OrderInfoBean;
import com.qualeria.checkticket.mvc.model.FixOrderStatusModel;
import com.qualeria.checkticket.mvc.model.QueryOrderModel;
import com.qualeria.checkticket.util.BitmapUtils;
import com.qualeria.checkticket.util.ContentUtil;
import com.qualeria.checkticket.util.MyUtil;

public class OrderManagerActivity extends BaseMvcActivity {

    public TextView nameTv, changciTv, adressTv, numTv, userTv, telTv;
    EditText et;
    TextView statusTv;
    TextView tagTv1, tagTv2;
    RelativeLayout tagRl1, tagRl2;
    CommitRippleView commitCrv;
    LinearLayout resultll;
    RelativeLayout resultRl;
    private QueryOrderModel orderInfoModel;
    CustomRippleView cv;
    //0:取票码，1：订单号
    int type = 0;
    /**
     * Sends the status reset request; its response is matched by its own TAG in loadDataSuccess.
     */
    private FixOrderStatusModel fixOrderStatusModel;
    //重分配的bean
    OrderInfoBean.datainfo refreshBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_manager;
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
        // 8 dp converted to pixels for the current screen density, applied as equal padding on all
        // four sides of the back icon.
        int padding = BitmapUtils.dip2px(this, 8.0F);
        backIv.setPadding(padding, padding, padding, padding);
        titleTv.setText("订单管理");

        tagRl1 = ((RelativeLayout) findViewById(R.id.tag_rl1));
        tagRl2 = ((RelativeLayout) findViewById(R.id.tag_rl2));
        tagTv1 = ((TextView) findViewById(R.id.tag_tv1));
        tagTv2 = ((TextView) findViewById(R.id.tag_tv2));

        et = ((EditText) findViewById(R.id.et1));

        commitCrv = (CommitRippleView) findViewById(R.id.commit_crv);

        nameTv = (TextView) findViewById(R.id.name_tv);
        changciTv = (TextView) findViewById(R.id.changci_tv);
        adressTv = (TextView) findViewById(R.id.adress_tv);
        numTv = (TextView) findViewById(R.id.num_tv);
        userTv = (TextView) findViewById(R.id.user_tv);
        telTv = (TextView) findViewById(R.id.tel_tv);

        statusTv = (TextView) findViewById(R.id.status_tv);

        cv = (CustomRippleView) findViewById(R.id.sel_status_rv);
        resultll = (LinearLayout) findViewById(R.id.result_ll);
        resultRl = (RelativeLayout) findViewById(R.id.result_rl);

        orderInfoModel = new QueryOrderModel();
        fixOrderStatusModel = new FixOrderStatusModel();
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });
        //点击取票码查询的相应改变
        tagRl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides restyling the tabs, switching modes clears the input and hides the
                // result panels, so a displayed result never comes from the other mode.
                type = 0;
                tagRl1.setBackgroundResource(R.drawable.setbar_bg_system6dp_half_left2);
                tagRl2.setBackgroundResource(R.drawable.setbar_bg_system6dp_half_right);
                tagTv1.setTextColor(getResources().getColor(R.color.google_white));
                tagTv2.setTextColor(getResources().getColor(R.color.colorPrimary));
                et.setHint("请输入取票码");
                et.setText("");
                resultRl.setVisibility(View.GONE);
                resultll.setVisibility(View.GONE);

            }
        });
        //点击订单号查询的响应改变
        tagRl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                tagRl1.setBackgroundResource(R.drawable.setbar_bg_system6dp_half_left);
                tagRl2.setBackgroundResource(R.drawable.setbar_bg_system6dp_half_right2);
                tagTv1.setTextColor(getResources().getColor(R.color.colorPrimary));
                tagTv2.setTextColor(getResources().getColor(R.color.google_white));
                et.setHint("请输入订单号");
                et.setText("");
                resultRl.setVisibility(View.GONE);
                resultll.setVisibility(View.GONE);
            }
        });
        commitCrv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // With empty or invalid input (per MyUtil.isEntity) only a mode-specific toast is
                // shown and nothing is requested.
                String code = et.getText().toString();
                if (!MyUtil.isEntity(code)) {
                    if (type == 0) {
                        ContentUtil.makeToast(OrderManagerActivity.this, "请输入取票码");
                    } else {
                        ContentUtil.makeToast(OrderManagerActivity.this, "请输入订单号");
                    }
                } else {
                    // The user id comes from shared preferences and falls back to "" when none is
                    // stored.
                    String uid = MyApplication.sharepref.getString("userid", "");
                    if (type == 0) {
                        // The query model takes the order number as the second argument and the
                        // pickup code as the third; the unused one is sent as "".
                        requestNetWorkData(orderInfoModel.post(uid, "", code), orderInfoModel.TAG);
                    } else {
                        requestNetWorkData(orderInfoModel.post(uid, code, ""), orderInfoModel.TAG);
                    }
                }
            }
        });
    }

    @Override
    protected void initialized() {

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // Both tag checks run independently, one per model, so each response is handled by exactly
        // one branch.
        if (requestTag.equals(orderInfoModel.TAG)) {
            final OrderInfoBean bean = (OrderInfoBean) data;
            // The state is compared as the string "200"; any other value, including null, hides
            // the panels and reports that no such order exists.
            if ("200".equals(bean.getState())) {//查询成功
                showOrderdetail(bean.getData());

            } else {
                resultRl.setVisibility(View.GONE);
                resultll.setVisibility(View.GONE);
                ContentUtil.makeToast(this, "查无此单");
            }
        }
        if (requestTag.equals(fixOrderStatusModel.TAG)) {
            final FixOrderStatusBean bean = (FixOrderStatusBean) data;
            if ("200".equals(bean.getState())) {
                ContentUtil.makeToast(this, "修改成功");
                //重新请求刷新活动信息
                String uid = MyApplication.sharepref.getString("userid", "");
                // Clears the input, but the refresh still uses refreshBean, which holds the order
                // chosen when the reset was confirmed.
                et.setText("");
                if (type == 0) {
                    // The current type decides which identifier re-queries the order: in
                    // pickup-code mode its validate code, otherwise its order number. The refresh
                    // result then goes through the query branch above and redraws the details.
                    requestNetWorkData(orderInfoModel.post(uid, "", refreshBean.getOrderValidateCode()), orderInfoModel.TAG);
                } else {
                    requestNetWorkData(orderInfoModel.post(uid, refreshBean.getOrderNumber(), ""), orderInfoModel.TAG);
                }
            } else {
                // On a failed reset the server's data field is shown as the toast message.
                ContentUtil.makeToast(this, bean.getData());
            }
        }
    }

    @Override
    public void loadDataError(Throwable e, String requestTag) {
        // After the base handling, hides any old result so a failed request never leaves stale
        // order details on screen.
        super.loadDataError(e, requestTag);
        resultRl.setVisibility(View.GONE);
        resultll.setVisibility(View.GONE);
    }

    /**
     * Fills the detail panel from one order and attaches the reset action bound to that order.
     */
    public void showOrderdetail(final OrderInfoBean.datainfo bean) {
        resultRl.setVisibility(View.VISIBLE);
        resultll.setVisibility(View.VISIBLE);
        nameTv.setText(bean.getActivityName());
        changciTv.setText("场次：" + bean.getEventDate() + " " + bean.getEventTime());
        numTv.setText("人数（票数）：" + bean.getOrderVotes() + "人");
        userTv.setText("预订人：" + bean.getUserName());
        telTv.setText("手机号：" + bean.getOrderPhoneNo());
        adressTv.setText("地址：" + bean.getActivityAddress());
        //当订单状态为已出票、已验票时，可改回未出票
        cv.setVisibility(View.GONE);
        // An unlisted status code matches no case, so statusTv keeps whatever text the previous
        // order set.
        switch (bean.getOrderStatus()) {//1:未出票；2：已取消；3：已出票；4：已验票；5：已过期；6：已删除
            case "1":
                statusTv.setText("订单状态：未出票");

                break;
            case "2":
                statusTv.setText("订单状态：已取消");
                break;
            case "3":
                statusTv.setText("订单状态：已出票");
                //已出票
                cv.setVisibility(View.VISIBLE);

                break;

            case "4":
                //已验票
                statusTv.setText("订单状态：已验票");
                cv.setVisibility(View.VISIBLE);
                break;
            case "5":
                statusTv.setText("订单状态：已过期");
                break;
            case "6":
                statusTv.setText("订单状态：已删除");
                break;
        }

        //点击改变订单状态
        cv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String status = null;
                // The original status is read back from the label set in the switch above, so
                // these strings must match those texts exactly.
                switch (statusTv.getText().toString()) {
                    case "订单状态：已出票":
                        status = "已出票";
                        break;
                    case "订单状态：已验票":
                        status = "已验票";
                        break;

                }

                CustomDialog dialog = new CustomDialog.Builder(OrderManagerActivity.this)
                        .setTitle(status + "（原订单状态）").setMessage("现修改为未出票？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                String uid = MyApplication.sharepref.getString("userid", "");
                                // The reset is sent with only the user id and order number. Saving
                                // the bean lets the success branch of loadDataSuccess query the
                                // same order again.
                                requestNetWorkData(fixOrderStatusModel.post(uid, bean.getOrderNumber()), fixOrderStatusModel.TAG);
                                //记录要刷新的bean
                                refreshBean = bean;
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
        });
    }

}
