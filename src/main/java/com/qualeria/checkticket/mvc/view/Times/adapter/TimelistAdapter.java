/*
 * Lists the sessions of one event as editable rows for a FixTimesActivity, each with a numbered
 * label, a date span and a ticket count. The add and remove icons change a pending count kept in
 * each bean's changedNum string, with no network call, and notifyDataSetChanged redraws the rows
 * from it. The clear button opens a confirmation dialog whose confirm action sends the session id
 * and stored user id through the activity's cleanTicketModel via requestNetWorkData, then records
 * the row in list_index. The dialog shown is held in one adapter-wide field that both of its
 * buttons dismiss.
 */
package com.qualeria.checkticket.mvc.view.Times.adapter;

import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.customView.CommitRippleView;
import com.qualeria.checkticket.customView.CustomDialog;
import com.qualeria.checkticket.entity.TimesBean.datainfo;
import com.qualeria.checkticket.mvc.view.Times.FixTimesActivity;
import com.qualeria.checkticket.util.MyUtil;

import java.util.ArrayList;

public class TimelistAdapter extends BaseAdapter {

    private FixTimesActivity context;
    public ArrayList<datainfo> list;
    LayoutInflater inflater;
    private int windowWidth;
    /**
     * Stays -1 until a clear is confirmed, then holds the position of the row whose clear was
     * confirmed last; it is public, as is list.
     */
    public int list_index = -1;

    public TimelistAdapter(FixTimesActivity context, ArrayList<datainfo> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.windowWidth = MyApplication.sharepref.getInt("windowWidth", 0);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public datainfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final datainfo bean = list.get(position);

        ViewHolder1 viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fixtimes, null);
            viewHolder = new ViewHolder1(convertView);
            convertView.setTag(R.id.tag_first, viewHolder);
        } else {
            viewHolder = (ViewHolder1) convertView.getTag(R.id.tag_first);
        }

        // Labels are 1-based, so position 0 shows as session time 1.
        viewHolder.timeNumTv.setText("场次时间" + (position + 1));
        // When the start and end dates differ, both ends reuse the single getEventTime value, so
        // the span reads start date and time, then 至, then end date with that same time.
        if (bean.getEventDate().equals(bean.getEventEndDate())) {
            viewHolder.timeNameTv.setText(bean.getEventDate() + " " + bean.getEventTime());
        } else {
            viewHolder.timeNameTv.setText(bean.getEventDate() + " " + bean.getEventTime() + " 至 " + bean.getEventEndDate() + " " + bean.getEventTime());
        }
        // A non-empty changedNum means the count was adjusted in this adapter, so it is shown in
        // place of the server's availableCount.
        if (MyUtil.isEntity(bean.getChangedNum())) {
            viewHolder.ticketNumTv.setText(bean.getChangedNum());
        } else {
            viewHolder.ticketNumTv.setText(bean.getAvailableCount());
        }


        // Listeners are set on every bind because a recycled row would otherwise keep closures
        // over an earlier row's bean.
        viewHolder.addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens while availableCount is empty; otherwise counting starts from
                // changedNum if set, else from availableCount, e.g. available "5" with no change
                // becomes "6".
                if (MyUtil.isEntity(bean.getAvailableCount())) {
                    int num = 0;
                    if (MyUtil.isEntity(bean.getChangedNum())) {
                        num = Integer.parseInt(bean.getChangedNum());
                    } else {
                        num = Integer.parseInt(bean.getAvailableCount());
                    }
                    num++;

                    bean.setChangedNum(num + "");
                    notifyDataSetChanged();
                }
            }
        });
        viewHolder.removeIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Decrements only while changedNum differs from availableCount: after two adds
                // from "5" taps go "7" to "6" to "5", and further taps at "5" are ignored.
                if (MyUtil.isEntity(bean.getChangedNum()) && !bean.getChangedNum().equals(bean.getAvailableCount())) {
                        int num= Integer.parseInt(bean.getChangedNum());
                        num--;
                        bean.setChangedNum(num+"");
                        notifyDataSetChanged();
                }
            }
        });

        /***
         *余票不为0清空按钮才可点击
         */
        if(MyUtil.isEntity(bean.getAvailableCount()) && Integer.parseInt(bean.getAvailableCount())>0) {
            viewHolder.cleanButton.setBackground(context.getResources().getDrawable(R.drawable.corner_system_4dp_bt));
            // Both branches set the enabled state because a recycled row may arrive in the other
            // state.
            viewHolder.cleanTicket.setEnabled(true);

        }else {
            viewHolder.cleanButton.setBackground(context.getResources().getDrawable(R.drawable.corner_system_4dp_bt_0));
            viewHolder.cleanTicket.setEnabled(false);
        }
        viewHolder.cleanTicket.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // A new dialog is built per tap and assigned to cleanTicketDialog before show, so
                // the button handlers, which run later, dismiss this dialog through the field.
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                        context);
                customBuilder.setTitle("提示")
                        .setMessage("是否清空余票？")
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int num) {
                                        cleanTicketDialog.dismiss();
                                    }
                                });
                customBuilder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //通过数据中的position 得到剩余座位场次id 和 用户id
                                String eventId = bean.getEventId();
                                // The user id comes from shared preferences with a null default.
                                String personId = MyApplication.sharepref.getString("userid", null);
                                // The request is built from the session id and user id and is
                                // tagged with cleanTicketModel.TAG.
                                context.requestNetWorkData(context.cleanTicketModel.post(eventId, personId), context.cleanTicketModel.TAG);
                                cleanTicketDialog.dismiss();
                                // 记录当前被选中的item
                                list_index = position;
                                String TAG = "aaa";
                                Log.i(TAG, "onClick: " + eventId);

                            }
                        });
                cleanTicketDialog = customBuilder.create();
                cleanTicketDialog.show();

            }
        });

        return convertView;
    }

    /**
     * Shared by all rows; only the most recently created clear dialog is referenced.
     */
    CustomDialog cleanTicketDialog;

    private class ViewHolder1 {

        public TextView timeNameTv;
        public TextView timeNumTv;
        public TextView ticketNumTv;
        public ImageView addIv;
        public ImageView removeIv;
        public CommitRippleView cleanTicket;
        // 清空余票上的Button
        public Button cleanButton;

        public ViewHolder1(View container) {
            timeNameTv = (TextView) container.findViewById(R.id.timename_tv);
            timeNumTv = (TextView) container.findViewById(R.id.timenum_tv);
            ticketNumTv = (TextView) container.findViewById(R.id.ticketnum_tv);
            addIv = (ImageView) container.findViewById(R.id.add_iv);
            removeIv = (ImageView) container.findViewById(R.id.remove_iv);
            cleanTicket = (CommitRippleView) container.findViewById(R.id.clean);
            cleanButton = (Button) container.findViewById(R.id.cleanButton);
        }

    }


    /**
     * Null becomes an empty list, so getCount keeps returning a size.
     */
    public void setDataChanged(ArrayList<datainfo> l) {
        if (l != null)
            this.list = l;
        else
            this.list = new ArrayList<>();
        notifyDataSetChanged();
    }
}
