/*
 * Binds a list of order records to reusable list rows and turns a tap on a row's check button into
 * a ticket check on the owning activity. Each row's nine text fields are filled from its record,
 * and the pay-status code "1" to "5" is mapped to a fixed label; any other code leaves the label
 * blank. When the button's ripple completes, the row position is written into the activity's
 * selindex before checkTicket is called with that record. setDataChanged swaps in a new list,
 * using an empty list for null, and refreshes the rows.
 */
package com.qualeria.checkticket.mvc.view.CheckTicket.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.customView.CommitRippleView;
import com.qualeria.checkticket.entity.CheckOrderBean;
import com.qualeria.checkticket.mvc.view.CheckTicket.OrderListActivity;

import java.util.ArrayList;

public class OrderlistAdapter extends BaseAdapter {

    /**
     * Read by getCount, getItem and getView; the constructor stores it without a null check, so a
     * null list makes getCount throw until setDataChanged replaces it.
     */
    private ArrayList<CheckOrderBean.datainfo> list;
    /**
     * Typed as the concrete activity rather than a Context because the row click handler writes
     * its selindex field and calls checkTicket on it.
     */
    private OrderListActivity context;
    LayoutInflater inflater;
    private int windowWidth;

    public OrderlistAdapter(OrderListActivity context, ArrayList<CheckOrderBean.datainfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        windowWidth = MyApplication.sharepref.getInt("windowWidth", 0);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CheckOrderBean.datainfo getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow row order rather than the order itself.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final CheckOrderBean.datainfo bean = list.get(position);
        ViewHolder1 vh1;
        // A new row is inflated only when there is none to recycle; its holder is stored under the
        // R.id.tag_first key, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_orderlist, null);
            vh1 = new ViewHolder1(convertView);
            convertView.setTag(R.id.tag_first, vh1);
        } else {
            vh1 = (ViewHolder1) convertView.getTag(R.id.tag_first);
        }
        vh1.nameTv.setText(bean.getActivityName());
        vh1.ordernum_tv.setText("订单号：" + bean.getOrderNumber());
        vh1.ticketnum_tv.setText("取票码：" + bean.getOrderValidateCode());
        vh1.changciTv.setText("场次：" + bean.getActivityTime());
        vh1.numTv.setText("人数（票数）：" + bean.getOrderVotes() + "人");
        vh1.userTv.setText("预订人：" + bean.getUserName());
        vh1.telTv.setText("手机号：" + bean.getOrderPhotoNo());
        vh1.adressTv.setText("地址：" + bean.getActivityAddress());
        // A switch on a String calls hashCode on it, so a null status throws NullPointerException
        // here.
        switch (bean.getOrderPayStatus()) {
            case "1":
                vh1.statusTv.setText("未出票");
                break;
            case "2":
                vh1.statusTv.setText("已取消");
                break;
            case "3":
                vh1.statusTv.setText("已出票");
                break;
            case "4":
                vh1.statusTv.setText("已验票");
                break;
            case "5":
                vh1.statusTv.setText("已失效");
                break;
            // Blanking the label on unknown codes keeps a recycled row from showing the previous
            // record's status.
            default:
                vh1.statusTv.setText("");
                break;
        }
        // The listener is replaced on every bind, so the captured position and bean always match
        // the record currently shown in this row.
        vh1.crv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                context.selindex = position;
                context.checkTicket(bean);
            }
        });

        return convertView;
    }

    /**
     * Null becomes an empty list, so getCount returns 0 instead of throwing.
     */
    public void setDataChanged(ArrayList<CheckOrderBean.datainfo> mlist) {
        if (mlist != null) {
            this.list = mlist;
        } else {
            this.list = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's view lookups; one instance is created per inflated row and reused each time
     * that row is recycled.
     */
    private class ViewHolder1 {
        public TextView ordernum_tv, ticketnum_tv, nameTv, changciTv, adressTv, statusTv, numTv, userTv, telTv;
        public CommitRippleView crv;

        public ViewHolder1(View view) {
            ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
            ticketnum_tv = (TextView) view.findViewById(R.id.ticketnum_tv);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            changciTv = (TextView) view.findViewById(R.id.changci_tv);
            adressTv = (TextView) view.findViewById(R.id.adress_tv);
            numTv = (TextView) view.findViewById(R.id.num_tv);
            userTv = (TextView) view.findViewById(R.id.user_tv);
            telTv = (TextView) view.findViewById(R.id.tel_tv);
            statusTv = (TextView) view.findViewById(R.id.status_tv);
            crv = (CommitRippleView) view.findViewById(R.id.check_crv);
        }
    }
}
