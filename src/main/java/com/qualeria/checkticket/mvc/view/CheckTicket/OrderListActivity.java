/*
 * Lists the orders passed in the "list" extra and confirms them one at a time. checkTicket sends a
 * finish request for one order. On a success status the row at selindex is removed, the adapter is
 * refreshed, and the screen closes once no orders remain. The server's message is shown whatever
 * the status.
 */
package com.qualeria.checkticket.mvc.view.CheckTicket;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.andexert.library.RippleView;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.entity.CheckOrderBean;
import com.qualeria.checkticket.entity.ResultBean;
import com.qualeria.checkticket.mvc.model.OrderFinishModel;
import com.qualeria.checkticket.mvc.view.CheckTicket.adapter.OrderlistAdapter;
import com.qualeria.checkticket.util.BitmapUtils;
import com.qualeria.checkticket.util.ContentUtil;

import java.util.ArrayList;

public class OrderListActivity extends BaseMvcActivity {

    private ListView listView;
    private OrderlistAdapter orderListAdapter;
    public OrderFinishModel orderFinishModel;
    public ArrayList<CheckOrderBean.datainfo> orderList = new ArrayList<>();

    private int currentPage = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_checkresult;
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
        // This list is handed to the adapter below, and it is the same list that is edited when a
        // finish request succeeds.
        orderList = (ArrayList<CheckOrderBean.datainfo>) getIntent().getExtras().getSerializable("list");

        titleTv.setText("订单详情");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.back);
        int i = BitmapUtils.dip2px(this, 6);
        backIv.setPadding(i, i, i, i);

        listView = (ListView) findViewById(R.id.swipe_target);
        orderListAdapter = new OrderlistAdapter(this, orderList);
        listView.setAdapter(orderListAdapter);

        orderFinishModel = new OrderFinishModel();
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
    }

    @Override
    protected void initialized() {

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        if (requestTag.equals(orderFinishModel.TAG)) {
            ResultBean resultBean = (ResultBean) data;
            if ("0".equals(resultBean.getStatus())) {
                // remove(int) drops the row by position, so selindex must still hold that order's
                // index when the reply arrives. With rows 0 to 2 and selindex 1, the middle order
                // is removed.
                orderList.remove(selindex);

                if (orderList.size() == 0) {
                    orderListAdapter.setDataChanged(orderList);
                    finishHasAnim();
                } else {
                    orderListAdapter.setDataChanged(orderList);
                }
            }
            ContentUtil.makeToast(OrderListActivity.this, "" + resultBean.getData());
        }
    }

    /**
     * Nothing in this class sets it; a caller must store the row index before calling checkTicket.
     */
    public int selindex;

    public void checkTicket(CheckOrderBean.datainfo data) {
        String uid = MyApplication.sharepref.getString("userid", null);
        // Sends a timestamp, the user id, and the order's validate code, pay status and seats.
        // Each is turned into a string, so a null field is sent as "null".
        requestNetWorkData(orderFinishModel.post("" + System.currentTimeMillis(), uid, "" + data.getOrderValidateCode()
                , "" + data.getOrderPayStatus(), "" + data.getActivitySeats()), orderFinishModel.TAG);
    }


}
