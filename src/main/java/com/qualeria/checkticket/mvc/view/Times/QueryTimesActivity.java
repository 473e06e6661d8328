/*
 * Searches activities by keyword and opens the session editor for a chosen one. The search button
 * in the list header sends the keyword, and a status "1" response replaces eventList and the
 * adapter's data. queryTime records the chosen bean and requests its sessions, and a status "200"
 * response starts FixTimesActivity with both. On resume, a pending update flag set by
 * FixTimesActivity passes null to the adapter. A non-empty keyword also sends a request through
 * cleanRedisModel, and its response re-runs the search, so returning shows fresh counts.
 */
package com.qualeria.checkticket.mvc.view.Times;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.andexert.library.RippleView;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.customView.CommitRippleView;
import com.qualeria.checkticket.entity.EventListBean;
import com.qualeria.checkticket.entity.TimesBean;
import com.qualeria.checkticket.mvc.model.CleanRedisModel;
import com.qualeria.checkticket.mvc.model.QueryEventModel;
import com.qualeria.checkticket.mvc.model.QueryTimesModel;
import com.qualeria.checkticket.mvc.view.Times.adapter.EventlistAdapter;
import com.qualeria.checkticket.util.BitmapUtils;
import com.qualeria.checkticket.util.ContentUtil;
import com.qualeria.checkticket.util.MyUtil;

import java.util.ArrayList;

public class QueryTimesActivity extends BaseMvcActivity {

    private ListView listView;
    private View headView;
    private EventlistAdapter eventListAdapter;

    private QueryEventModel queryEventModel;
    private QueryTimesModel queryTimesModel;
    private CleanRedisModel cleanRedisModel;

    CommitRippleView commitCrv;


    /**
     * Every successful search replaces this list, so the session response opens selBean, the
     * activity that was chosen, and not the row at selindex.
     */
    public ArrayList<EventListBean.datainfo> eventList = new ArrayList<EventListBean.datainfo>();

    public int selindex;

    private EventListBean.datainfo selBean;

    EditText et;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_querytimes;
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
        int padding = BitmapUtils.dip2px(this, 8);
        backIv.setPadding(padding, padding, padding, padding);
        titleTv.setText("余票管理");

        listView = (ListView) findViewById(R.id.swipe_target);
        headView = LayoutInflater.from(this).inflate(R.layout.header_querytimes, null);
        // The header is added before setAdapter, as older ListView versions require; the search
        // field and button are inside it.
        listView.addHeaderView(headView);

        et = (EditText) headView.findViewById(R.id.et1);
        commitCrv = (CommitRippleView) headView.findViewById(R.id.commit_crv);

        eventListAdapter = new EventlistAdapter(this, eventList);
        listView.setAdapter(eventListAdapter);

        queryEventModel = new QueryEventModel();
        queryTimesModel = new QueryTimesModel();
        cleanRedisModel = new CleanRedisModel(this);

    }

    @Override
    protected void setListeners() {

        commitCrv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                String keyword = et.getText().toString();
                // A keyword failing MyUtil.isEntity only shows a prompt and sends nothing.
                if (!MyUtil.isEntity(keyword)) {
                    ContentUtil.makeToast(QueryTimesActivity.this, "请输入关键字");
                } else {
                    requestNetWorkData(queryEventModel.post(keyword), queryEventModel.TAG);
                }
            }
        });

        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.staticBean.isNeedUpdataTimeList) {
            // The flag is reset before acting on it, so one saved change triggers one reset of the
            // adapter's data.
            MyApplication.staticBean.isNeedUpdataTimeList = false;
            eventListAdapter.setDataChanged(null);
        }
        // Skipped while the search field is empty, so no clean-and-search round trip happens
        // before a keyword exists.
        if (!TextUtils.isEmpty(et.getText())) {
            requestNetWorkData(cleanRedisModel.post(et.getText().toString()), cleanRedisModel.TAG);
        }
    }

    @Override
    protected void initialized() {
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {

        if (requestTag.equals(queryEventModel.TAG)) {
            EventListBean bean = (EventListBean) data;
            // Search success is status "1", while the session query below uses "200"; on any other
            // status the previous results stay.
            if ("1".equals(bean.getStatus())) {
                // eventList is reassigned as well as handed to the adapter, so both refer to the
                // latest results.
                eventList = bean.getData();
                eventListAdapter.setDataChanged(bean.getData());
            }

        }

        if (requestTag.equals(queryTimesModel.TAG)) {
            TimesBean bean = (TimesBean) data;
            if ("200".equals(bean.getStatus())) {
                Intent it = new Intent(this, FixTimesActivity.class);
                // The keys must match the ones FixTimesActivity reads: "activityBean" for the
                // chosen activity and "bean" for the session list.
                it.putExtra("activityBean", selBean);
                it.putExtra("bean", bean.getData());
                startActivityHasAnim1(it);
            }
        }

        if (requestTag.equals(cleanRedisModel.TAG)) {
            Log.i("aaa","loadDataSuccess: ");
            // Any cleanRedisModel response triggers a new search, and the keyword is read from the
            // field when the response arrives, not when the request was sent.
            requestNetWorkData(queryEventModel.post(et.getText().toString()), queryEventModel.TAG);
        }
    }


    /**
     * Called for a chosen row. The response opens FixTimesActivity for this bean.
     */
    public void queryTime(EventListBean.datainfo bean) {
        selBean = bean;
        requestNetWorkData(queryTimesModel.post(bean.getActivityId()), queryTimesModel.TAG);
    }

}
