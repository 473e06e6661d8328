/*
 * Edits the remaining ticket counts of one activity's sessions. The activity and its session list
 * arrive as serializable intent extras and are shown as a title block and a list whose footer
 * holds the commit button. Committing sends, for each changed session, the difference from its
 * current available count. On success it sets the shared isNeedUpdataTimeList flag, which
 * QueryTimesActivity reads on resume, and closes. Responses tagged by the clear-ticket model set
 * the available count of the adapter's list_index row to zero.
 */
package com.qualeria.checkticket.mvc.view.Times;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.customView.CommitRippleView;
import com.qualeria.checkticket.entity.CleanTicketBean;
import com.qualeria.checkticket.entity.EventListBean;
import com.qualeria.checkticket.entity.FixOrderStatusBean;
import com.qualeria.checkticket.entity.TimesBean;
import com.qualeria.checkticket.mvc.model.CleanTicketModel;
import com.qualeria.checkticket.mvc.model.FixTimeTicketNumModel;
import com.qualeria.checkticket.mvc.view.Times.adapter.TimelistAdapter;
import com.qualeria.checkticket.util.BitmapUtils;
import com.qualeria.checkticket.util.ContentUtil;
import com.qualeria.checkticket.util.MyUtil;

import java.util.ArrayList;

public class FixTimesActivity extends BaseMvcActivity {


    private ArrayList<TimesBean.datainfo> list;
    private TimelistAdapter adapter;
    private ListView listView;
    private View footerView;
    private CommitRippleView commitCrv;
    private TextView nameTv, adressTv;
    private FixTimeTicketNumModel fixTimesModel;
    private EventListBean.datainfo activityBean;
    public CleanTicketModel cleanTicketModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fixtime;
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
        // getExtras() must be non-null, and initialized dereferences activityBean, so this screen
        // needs both extras, as QueryTimesActivity supplies them.
        activityBean = (EventListBean.datainfo) getIntent().getExtras().getSerializable("activityBean");
        list = (ArrayList<TimesBean.datainfo>) getIntent().getExtras().getSerializable("bean");

        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.back);
        int padding = BitmapUtils.dip2px(this, 8);
        backIv.setPadding(padding, padding, padding, padding);
        titleTv.setText("场次编辑");

        nameTv = (TextView) findViewById(R.id.name_tv);
        adressTv = (TextView) findViewById(R.id.adress_tv);
        listView = (ListView) findViewById(R.id.swipe_target);
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_fixtimes, null);
        // The footer is added before setAdapter, which older Android versions require for ListView
        // footers.
        listView.addFooterView(footerView);

        commitCrv = (CommitRippleView) footerView.findViewById(R.id.commit_crv);


        adapter = new TimelistAdapter(this, list);
        listView.setAdapter(adapter);


        fixTimesModel = new FixTimeTicketNumModel();
        cleanTicketModel = new CleanTicketModel(this);


    }

    @Override
    protected void setListeners() {

        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                finishHasAnim();

            }
        });

        commitCrv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                ArrayList<String> ids = new ArrayList<>();
                ArrayList<String> counts = new ArrayList<>();
                for (TimesBean.datainfo b : list) {
                    // Only rows whose changedNum passes MyUtil.isEntity are sent; untouched rows
                    // are skipped.
                    if (MyUtil.isEntity(b.getChangedNum())) {
                        ids.add(b.getEventId());
                        // Sends the change, not the new total: changedNum "50" with availableCount
                        // "30" gives 20, and "10" with "30" gives -20. A non-integer in either
                        // field makes parseInt throw NumberFormatException.
                        int count = Integer.parseInt(b.getChangedNum()) - Integer.parseInt(b.getAvailableCount());
                        counts.add(count + "");
                    }
                }

                // With no changed rows, no request is sent and nothing is shown.
                if (ids.size() != 0) {
                    String eventIds = "";
                    String addOrderNumberls = "";
                    // ids and counts are filled together, so index i pairs a session with its
                    // delta; ids [7, 9] and counts [20, -5] give "7,9," and "20,-5," before the
                    // trailing commas are cut below.
                    for (int i = 0; i < ids.size(); i++) {
                        eventIds += ids.get(i) + ",";
                        addOrderNumberls += counts.get(i) + ",";
                    }
                    // Falls back to an empty user id when "userid" is not stored.
                    String userId = MyApplication.sharepref.getString("userid", "");
                    eventIds = eventIds.substring(0, eventIds.length() - 1);
                    addOrderNumberls = addOrderNumberls.substring(0, addOrderNumberls.length() - 1);
                    requestNetWorkData(fixTimesModel.post(userId, eventIds, addOrderNumberls), fixTimesModel.TAG);
                }

            }
        });
    }

    @Override
    protected void initialized() {

        nameTv.setText(activityBean.getActivityName());

        adressTv.setText(activityBean.getActivityAddress());
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {

        if (requestTag.equals(fixTimesModel.TAG)) {
            FixOrderStatusBean bean = (FixOrderStatusBean) data;
            // State "200" means the change was saved; any other state shows the server's data text
            // and keeps the screen open.
            if ("200".equals(bean.getState())) {
                ContentUtil.makeToast(this, "修改成功");
                // Makes QueryTimesActivity refresh its list on its next resume.
                MyApplication.staticBean.isNeedUpdataTimeList = true;
                finishHasAnim();
            } else {
                ContentUtil.makeToast(this, bean.getData());
            }
        }
        if (requestTag.equals(cleanTicketModel.TAG)) {
            CleanTicketBean bean = (CleanTicketBean) data;
            if (bean.getState().equals("200")) {
                // The row at adapter.list_index gets available count "0" in the shared list, which
                // is reassigned to the adapter and redrawn; later commits compute that row's delta
                // against 0.
                list.get(adapter.list_index).setAvailableCount("0");
                adapter.list = list;
                adapter.notifyDataSetChanged();
                ContentUtil.makeToast(this, "清空成功");
                MyApplication.staticBean.isNeedUpdataTimeList = true;
            } else {
                ContentUtil.makeToast(this, bean.getData());
            }
        }


    }
}
