/*
 * Lists worker accounts in the user-management screen, one swipeable row each, showing the
 * account, nickname, sex, phone number and a permission summary. Tapping a row starts EditActivity
 * for that user's id with request code 1. The delete action asks for confirmation, then records
 * the row index in isSelected and hands the delete request to the activity's network call.
 * deleteSuccess removes the row at that stored index and closes the dialog, so it must follow a
 * confirmation. update appends to the existing data rather than replacing it.
 */
package com.qualeria.checkticket.mvc.view.Account.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.customView.CustomConfirmDialog;
import com.qualeria.checkticket.customView.CustomDialog;
import com.qualeria.checkticket.customView.CustomRippleView;
import com.qualeria.checkticket.entity.ListWorkersBean;
import com.qualeria.checkticket.mvc.view.Account.EditActivity;
import com.qualeria.checkticket.mvc.view.Account.UserManagerActivity;

import java.util.ArrayList;

public class RecyclerUserManagerAdapter extends RecyclerView.Adapter<RecyclerUserManagerAdapter.ViewHolder> {

    private UserManagerActivity context;
    CustomConfirmDialog dialog;
    ArrayList<ListWorkersBean.DataBean> dataInfo;
    /**
     * Holds the most recently built confirmation dialog; the cancel handler and deleteSuccess both
     * dismiss it through this field.
     */
    private CustomDialog customDialog;
    /**
     * Index of the row whose deletion was last confirmed; deleteSuccess removes this index.
     */
    int isSelected;

    public RecyclerUserManagerAdapter(UserManagerActivity context, ArrayList<ListWorkersBean.DataBean> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_manager, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Appends rather than replaces: 10 rows plus a page of 10 give 20. The list passed to the
     * constructor is kept by reference, so it grows as well.
     */
    public void update(ArrayList<ListWorkersBean.DataBean> dataInfo) {
        this.dataInfo.addAll(dataInfo);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Builds the permission label from the digits found in the authority string, joined with "
        // | ", and hasInfront records whether a separator is needed. For example "13" gives 验票管理 |
        // 余票管理, and "4" alone gives 账号管理.
        String authority = "";
        boolean hasInfront = false;
        // An empty string shows 无权限. A non-empty string containing none of the digits 1 to 4
        // leaves the label blank. contains matches anywhere, so "14" and "1,4" both count as 1 and
        // 4.
        if (dataInfo.get(position).getAuthority().equals("")) {
            holder.authority.setText("无权限");
        } else {
            if (dataInfo.get(position).getAuthority().contains("1")) {
                authority += "验票管理";
                hasInfront = true;
            }
            if (dataInfo.get(position).getAuthority().contains("2")) {
                if (hasInfront) {
                    authority += " | 订单管理";
                } else {
                    authority += "订单管理";
                }
                hasInfront = true;
            }
            if (dataInfo.get(position).getAuthority().contains("3")) {
                if (hasInfront) {
                    authority += " | 余票管理";
                } else {
                    authority += "余票管理";
                }
                hasInfront = true;
            }
            // The last check does not update hasInfront because no label follows it.
            if (dataInfo.get(position).getAuthority().contains("4")) {
                if (hasInfront) {
                    authority += " | 账号管理";
                } else {
                    authority += "账号管理";
                }
            }
            holder.authority.setText(authority);
        }

        holder.account.setText(dataInfo.get(position).getUserAccount());
        holder.nickName.setText(dataInfo.get(position).getUserNickName());
        // Only "1" shows 男; any other value, including an empty string, shows 女.
        if (dataInfo.get(position).getUserSex().equals("1"))
            holder.sex.setText("男");
        else holder.sex.setText("女");
        holder.phoneNumber.setText(dataInfo.get(position).getUserMobilePhone());

        // The click uses the position captured at bind time to look up the user id in dataInfo.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("userid", dataInfo.get(position).getUserId());
                Intent intent = new Intent(context, EditActivity.class);
                intent.putExtras(bundle);

                // Started for a result, so the activity receives a callback with request code 1
                // when EditActivity finishes.
                context.startActivityForResult(intent, 1);
                context.overridePendingTransition(R.anim.activity_enter_slid_anim,R.anim.activity_extis_slid_anim);
            }
        });

        // The confirmation dialog opens only after the ripple animation on the delete view
        // completes.
        holder.delete.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                customDialog = builder.setTitle("温馨提示").setMessage("确认删除？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        customDialog.dismiss();

                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Stored before the request is sent so deleteSuccess knows which row to
                        // remove; a second confirmation before the response arrives overwrites it.
                        isSelected = position;
                        String userid = dataInfo.get(position).getUserId();
                        // The deletion is posted through the activity's deleteModel, and the row
                        // is not removed at this point.
                        context.requestNetWorkData(context.deleteModel.post(userid), context.deleteModel.TAG);
                        // Closes the swipe menu so the row shows its normal content again.
                        holder.swipeMenuLayout.quickClose();
                    }
                }).create();
                customDialog.show();

            }
        });

    }

    /**
     * Removes the row at isSelected, refreshes all rows and dismisses the dialog if it is still
     * showing.
     */
    public void deleteSuccess() {

        dataInfo.remove(isSelected);
        this.notifyDataSetChanged();
        if (customDialog.isShowing())
            customDialog.dismiss();
    }

    @Override
    public int getItemCount() {
        return dataInfo.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView account;
        public TextView sex;
        public TextView nickName;
        public TextView phoneNumber;
        public TextView authority;
        private RelativeLayout item;
        private CustomRippleView delete;
        private SwipeMenuLayout swipeMenuLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            account = (TextView) itemView.findViewById(R.id.account);
            sex = (TextView) itemView.findViewById(R.id.sex);
            nickName = (TextView) itemView.findViewById(R.id.nickName);
            phoneNumber = (TextView) itemView.findViewById(R.id.phoneNumber);
            authority = (TextView) itemView.findViewById(R.id.authority);

            item = (RelativeLayout) itemView.findViewById(R.id.item);
            delete = (CustomRippleView) itemView.findViewById(R.id.delete);
            // Draws the account text in simulated bold through its Paint.
            account.getPaint().setFakeBoldText(true);

            swipeMenuLayout = (SwipeMenuLayout) itemView.findViewById(R.id.SwipeMenuLayout);

        }
    }


}
