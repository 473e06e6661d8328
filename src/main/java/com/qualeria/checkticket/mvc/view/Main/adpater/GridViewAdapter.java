/*
 * Builds the home screen's grid of function tiles from a permission string, one tile per granted
 * function plus an account tile that is always added. The constructor turns the permission string
 * into an ordered list of codes "1" to "4". Binding maps each code to an icon and label, sizes the
 * tile to half the host list, and sets a tap handler. The handler picks the target screen from the
 * tile's label text. It relies on HomeActivity exposing recyclerView, config,
 * REQUEST_SAOYISAO_CODE_SCAN and startActivityHasAnim1.
 */
package com.qualeria.checkticket.mvc.view.Main.adpater;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.customView.CommitRippleView;
import com.qualeria.checkticket.mvc.view.Account.AccountManagerActivity;
import com.qualeria.checkticket.mvc.view.CheckTicket.KeyboardActivity;
import com.qualeria.checkticket.mvc.view.Main.HomeActivity;
import com.qualeria.checkticket.mvc.view.Order.OrderManagerActivity;
import com.qualeria.checkticket.mvc.view.Times.QueryTimesActivity;

import java.util.ArrayList;

public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.ViewHolder> {
    private HomeActivity context;
    private String[] list;
    private ArrayList<String> arrayList;
    //1.验票管理 2.订单管理  3.余票管理  4.账号管理
    private String authority;

    public GridViewAdapter(HomeActivity context, String authority) {
        this.context = context;
        //创一个arrayList, 根据传进来的authority
        // 添加字段
        // 符合生成 1，2，3
        arrayList = new ArrayList<>();
        // Substring checks, so the order of codes is fixed at 1, 2, 3 whatever order the string
        // uses; for example "31" yields ["1","3","4"]. A null authority would throw here.
        if (authority.contains("1")) {
            arrayList.add("1");
        }
        if (authority.contains("2")) {
            arrayList.add("2");
        }
        if (authority.contains("3")) {
            arrayList.add("3");
        }
        // Code "4" (account management) is added with no permission check, so the list is never
        // empty.
        arrayList.add("4");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_gridview, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        //设置item宽高均是列表宽高的一半
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Makes a two-by-two tile layout from the list's current size; if binding happens before
        // the list has been laid out, getWidth/getHeight return 0 and the tile gets zero size.
        layoutParams.width = context.recyclerView.getWidth() / 2;
        layoutParams.height = context.recyclerView.getHeight() / 2;
        holder.itemView.setLayoutParams(layoutParams);

        // 设置内容 根据arrayList的内容来进行判断status放入相对应的内容
        if (arrayList.get(position).equals("1")) {
            holder.image.setImageResource(R.mipmap.home_icon1);
            holder.text.setText("验票管理");
        }
        if (arrayList.get(position).equals("2")) {
            holder.image.setImageResource(R.mipmap.home_icon2);
            holder.text.setText("订单管理");
        }
        if (arrayList.get(position).equals("3")) {
            holder.image.setImageResource(R.mipmap.home_icon3);
            holder.text.setText("余票管理");
        }
        if (arrayList.get(position).equals("4")) {
            holder.image.setImageResource(R.mipmap.home_icon4);
            holder.text.setText("账号管理");
        }

        // Re-registered on every bind so a recycled holder routes to the screen of its new
        // position. Routing compares the displayed label, so these case strings must stay
        // identical to the texts set above.
        holder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                switch (holder.text.getText().toString()) {
                    case "验票管理":
                        Intent intent = new Intent(context, KeyboardActivity.class);
                        // Opens the ticket check screen with type "2" and the host's scanner
                        // config; its result returns to HomeActivity under
                        // REQUEST_SAOYISAO_CODE_SCAN with the custom enter/exit animation.
                        intent.putExtra("type", "2");
                        intent.putExtra("zxingConfig", context.config);
                        context.startActivityForResult(intent, context.REQUEST_SAOYISAO_CODE_SCAN);
                        context.overridePendingTransition(R.anim.login_ani_enter, R.anim.login_ani_exist);

                        break;
                    case "订单管理":
                        Intent intent1 = new Intent(context, OrderManagerActivity.class);
                        context.startActivityHasAnim1(intent1);
                        break;
                    case "余票管理":
                        Intent intent2 = new Intent(context, QueryTimesActivity.class);
                        context.startActivityHasAnim1(intent2);
                        break;
                    case "账号管理":
                        Intent intent3 = new Intent(context, AccountManagerActivity.class);
                        context.startActivityHasAnim1(intent3);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // At least 1, since the constructor always adds "4".
        return arrayList.size();
    }

    /**
     * Caches the tile's ripple wrapper, icon and label views from item_home_gridview so binding
     * avoids repeated lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public CommitRippleView rippleView;
        public ImageView image;
        public TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            rippleView = (CommitRippleView) itemView.findViewById(R.id.item_RippleView);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            text = (TextView) itemView.findViewById(R.id.item_text);
        }
    }
}
