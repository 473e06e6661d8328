/*
 * Feeds a list view with one row per event from an ArrayList of datainfo beans, showing the
 * activity name, time span, remaining tickets and address. getView reuses recycled rows through a
 * holder stored under the tag_first key. Only rows whose reservation flag is "2" and whose online
 * sales flag is "N" get a tap handler. That handler writes the row index into the owning
 * QueryTimesActivity's selindex, then passes the bean to its queryTime. setDataChanged swaps in a
 * new list and redraws.
 */
package com.qualeria.checkticket.mvc.view.Times.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.customView.CommitRippleView;
import com.qualeria.checkticket.entity.EventListBean.datainfo;
import com.qualeria.checkticket.mvc.view.Times.QueryTimesActivity;

import java.util.ArrayList;

public class EventlistAdapter extends BaseAdapter {

    private QueryTimesActivity context;
    private ArrayList<datainfo> list;
    LayoutInflater inflater;
    private int windowWidth;

    public EventlistAdapter(QueryTimesActivity context,ArrayList<datainfo> list){
        this.context=context;
        this.list=list;
        this.inflater = LayoutInflater.from(context);
        this.windowWidth= MyApplication.sharepref.getInt("windowWidth", 0);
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
    public View getView(int position, View convertView, ViewGroup parent) {

        final datainfo bean = list.get(position);

        // A recycled convertView already carries the holder made at its first inflation, so the
        // findViewById lookups run once per inflated row rather than on every bind.
        ViewHolder1 viewHolder=null;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_eventlist, null);
            viewHolder=new ViewHolder1(convertView);
            convertView.setTag(R.id.tag_first, viewHolder);
        }else{
            viewHolder=(ViewHolder1) convertView.getTag(R.id.tag_first);
        }

        viewHolder.nameTv.setText(bean.getActivityName());
        viewHolder.changciTv.setText("场次："+bean.getActivityStartTime() + " ~ " +bean.getActivityEndTime());
        viewHolder.numTv.setText("余票："+bean.getAvailableCount());
        viewHolder.adressTv.setText("地址："+bean.getActivityAddress());

        // Example: reservation "2" with online sales "N" is editable, while "2" with "Y" falls to
        // the else branch and shows the online seat selection label.
        if("2".equals(bean.getActivityIsReservation())&&"N".equals(bean.getActivitySalesOnline())){
            viewHolder.editTv.setText("开始编辑");
            viewHolder.crv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {

                    context.selindex=position;
                    context.queryTime(bean);
                }
            });
        }else{
            // Clearing the listener matters because a recycled row may still hold the handler set
            // for an earlier editable event, which would otherwise fire for this row.
            viewHolder.crv.setOnRippleCompleteListener(null);
            if("Y".equals(bean.getActivitySalesOnline())){
                viewHolder.editTv.setText("不可编辑（在线选座）");
            }else{
                // Online sales is not "Y" here, so the label follows the supplement type: "1",
                // "3", or anything else, including null, since equals is called on the literal.
                if("1".equals(bean.getActivitySupplementType())){
                    viewHolder.editTv.setText("不可编辑（不可预订）");
                }else if("3".equals(bean.getActivitySupplementType())){
                    viewHolder.editTv.setText("不可编辑（电话预订）");
                }else{
                    viewHolder.editTv.setText("不可编辑（无需预订）");
                }


            }
        }



        return convertView;
    }

    private class ViewHolder1 {

        public TextView nameTv;
        public TextView changciTv;
        public TextView adressTv;
        public TextView numTv;
        public CommitRippleView crv;
        public TextView editTv;

        public ViewHolder1(View container) {
            nameTv= (TextView) container.findViewById(R.id.name_tv);
            changciTv= (TextView) container.findViewById(R.id.changci_tv);
            adressTv= (TextView) container.findViewById(R.id.adress_tv);
            numTv= (TextView) container.findViewById(R.id.num_tv);
            crv= (CommitRippleView) container.findViewById(R.id.check_crv);
            editTv= (TextView) container.findViewById(R.id.edit_tv);
        }

    }


    /**
     * A null argument becomes an empty list, so getCount keeps returning a size instead of
     * dereferencing null.
     */
    public void setDataChanged(ArrayList<datainfo> l) {
        if (l != null)
            this.list =l;
        else
            this.list = new ArrayList<>();
        notifyDataSetChanged();
    }
}
