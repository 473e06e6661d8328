/*
 * Shows a list of cities as single-choice rows in the login screen's city RecyclerView, keeping a
 * parallel list of maps as the row model. The constructor builds that list from the city beans,
 * marks the row whose name equals the activity's current cityName, and sets a fixed height on the
 * RecyclerView when there are four or more cities. A tap on a row or its checkbox moves the
 * selected flag to that row and redraws every row. It then writes the chosen city's domains into
 * the activity, shared preferences and GlobalConsts, so later readers of those values see the new
 * city.
 */
package com.qualeria.checkticket.mvc.view.Account.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualeria.checkticket.R;
import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.entity.CityBean;
import com.qualeria.checkticket.mvc.view.Account.LoginActivity;
import com.qualeria.checkticket.util.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecyclerCityAdapter extends RecyclerView.Adapter<RecyclerCityAdapter.ViewHolder> {

    private LoginActivity context;
    List<CityBean.DataBean> dataInfo;
    ArrayList<HashMap<String, Object>> list;
    /**
     * Index in list of the row currently flagged as selected; it stays 0 when no city name matches
     * context.cityName in the constructor.
     */
    private int isSelected;
    String TAG = "aaa";
    View.OnClickListener listener;

    public RecyclerCityAdapter(LoginActivity context, List<CityBean.DataBean> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        // With four or more cities the RecyclerView height is fixed at 200 dp, converted to
        // pixels, instead of following its content.
        if (dataInfo.size() >= 4) {
            ViewGroup.LayoutParams lp = context.recyclerViewCity.getLayoutParams();
            lp.height = BitmapUtils.dip2px(context, 200);
            context.recyclerViewCity.setLayoutParams(lp);
        }
        list = initializeList(dataInfo);
        // Each match replaces the map at its index with a copy flagged true; if several cities
        // share the name, each keeps its true flag but isSelected ends on the last one.
        for (int i = 0; i < dataInfo.size(); i++) {
            if (dataInfo.get(i).getCityName().equals(context.cityName)) {
                isSelected = i;
                HashMap<String, Object> map = new HashMap<>();
                map.put("cityName", dataInfo.get(i).getCityName());
                map.put("cityDomain", dataInfo.get(i).getCityDomain());
                map.put("cityPlatformDomain", dataInfo.get(i).getCityPlatformDomain());
                map.put("isSelected", true);
                list.set(i, map);
            }
        }
    }

    /**
     * A fresh listener is built on every bind, and position is the adapter position captured at
     * that bind.
     */
    View.OnClickListener getListener(final ViewHolder holder, final int position) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.checkBox.setChecked(true);
                // The old row's flag is cleared before the new one is set, so tapping the already
                // selected row ends with it still true: the second map copies the now-false entry
                // and sets it true.
                HashMap<String, Object> map = new HashMap<>();
                map.put("cityName", list.get(isSelected).get("cityName"));
                map.put("cityDomain", list.get(isSelected).get("cityDomain"));
                map.put("cityPlatformDomain", list.get(isSelected).get("cityPlatformDomain"));
                map.put("isSelected", false);
                list.set(isSelected, map);
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("cityName", list.get(position).get("cityName"));
                map1.put("cityDomain", list.get(position).get("cityDomain"));
                map1.put("cityPlatformDomain", list.get(position).get("cityPlatformDomain"));
                map1.put("isSelected", true);
                list.set(position, map1);
                isSelected = position;
                // Rebinds all rows so onBindViewHolder redraws each checkbox background from the
                // updated flags.
                notifyDataSetChanged();
                // The tapped row's text becomes the activity's cityName, which the constructor
                // uses to preselect a row when a new adapter is built.
                context.cityName = (String) holder.city_tv.getText();
                // commit writes synchronously, and each value is read from the map of the row just
                // selected.
                MyApplication.sharepref.edit().putString("cityUrl", (String) list.get(isSelected).get("cityDomain")).commit();
                MyApplication.sharepref.edit().putString("cityPlatformDomain;", (String) list.get(isSelected).get("cityPlatformDomain")).commit();
                GlobalConsts.CITY_IP = (String) list.get(isSelected).get("cityDomain");
                GlobalConsts.CITY_PLAT_URL = (String) list.get(isSelected).get("cityPlatformDomain");
            }
        };
        return listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_city_list, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The cast relies on every map holding a Boolean under "isSelected", which initializeList
        // and the constructor ensure.
        if ((boolean) list.get(position).get("isSelected")) {

            // On every bind the selected row also scrolls the RecyclerView to itself, so after
            // notifyDataSetChanged the chosen city is brought into view.
            holder.checkBox.setBackgroundResource(R.mipmap.checkbox_selected);
            context.recyclerViewCity.smoothScrollToPosition(position);
        } else holder.checkBox.setBackgroundResource(R.mipmap.checkbox_normal);

        // The row and its checkbox get the same handler, so either tap selects the city.
        holder.itemView.setOnClickListener(getListener(holder, position));
        holder.checkBox.setOnClickListener(getListener(holder, position));
        holder.city_tv.setText((String) list.get(position).get("cityName"));
    }

    /**
     * 初始化ArrayList
     */
    private ArrayList<HashMap<String, Object>> initializeList(List<CityBean.DataBean> dataInfo) {

        // Every row starts unselected; an empty dataInfo yields an empty list, so getItemCount
        // returns 0.
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        if (dataInfo.size() != 0) {
            for (int i = 0; i < dataInfo.size(); i++) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("cityName", dataInfo.get(i).getCityName());
                map.put("cityDomain", dataInfo.get(i).getCityDomain());
                map.put("cityPlatformDomain", dataInfo.get(i).getCityPlatformDomain());
                map.put("isSelected", false);                  //首先让所有的Item的选中状态为false
                list.add(map);
            }
        }
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView city_tv;
        public CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            city_tv = (TextView) itemView.findViewById(R.id.city_tv);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);

        }
    }


}
