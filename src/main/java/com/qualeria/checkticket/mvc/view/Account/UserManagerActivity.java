/*
 * Shows a paged list of workers for the stored user id, with pull-to-refresh, load-more and delete
 * results handled in one callback. setupViews requests page 1. Refresh and onActivityResult with
 * result code 1 both reset the page to 1, while load-more asks for the current page.
 * loadDataSuccess tells list replies from delete replies by tag. A first page creates a new
 * adapter, and each later page goes to adapter.update. The page counter moves forward only after a
 * non-empty successful reply, so a failed or empty request is retried with the same page number.
 */
package com.qualeria.checkticket.mvc.view.Account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.checkticket.entity.ListWorkersBean;
import com.qualeria.checkticket.entity.RegisterBean;
import com.qualeria.checkticket.mvc.model.DeleteModel;
import com.qualeria.checkticket.mvc.model.WorkersModel;
import com.qualeria.checkticket.mvc.view.Account.adapter.RecyclerUserManagerAdapter;
import com.qualeria.checkticket.util.BitmapUtils;
import com.qualeria.checkticket.util.ContentUtil;
import com.qualeria.checkticket.util.SpacesItemDecoration;

import java.util.ArrayList;

public class UserManagerActivity extends BaseMvcActivity {

    private CustomSwipeLoadLayout swipeLayout;
    public RecyclerView recyclerView;

    private ArrayList<ListWorkersBean.DataBean> dataInfo;
    private RecyclerUserManagerAdapter adapter;
    private WorkersModel workersModel;
    public DeleteModel deleteModel;

    private String userid;
    int total ;
    private View emptyView;

    /**
     * page is the next page to request and starts at 1; rows is the fixed page size sent with
     * every list request.
     */
    int  page = 1,rows = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_manager;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.back);
        int margin8 = BitmapUtils.dip2px(this, 8);
        backIv.setPadding(margin8,margin8,margin8,margin8);
        titleTv.setText("账号管理");

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        swipeLayout = (CustomSwipeLoadLayout) findViewById(R.id.swipeToLoadLayout);
        emptyView = findViewById(R.id.emptyView);
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        int space = BitmapUtils.dip2px(this, 7);
        recyclerView.addItemDecoration(new SpacesItemDecoration(space));

        workersModel = new WorkersModel(this);
        deleteModel=new DeleteModel(this);

        userid = MyApplication.sharepref.getString("userid", null);
        requestNetWorkData(workersModel.post(userid, String.valueOf(page), String.valueOf(rows)), workersModel.TAG);
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==1){
            page=1;
            requestNetWorkData(workersModel.post(userid, String.valueOf(page), String.valueOf(rows)), workersModel.TAG);
            swipeLayout.setLoadMoreEnabled(true);
        }
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });

        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the reply take the first-page branch in
                // loadDataSuccess, which replaces the adapter instead of adding to it.
                page = 1;
                requestNetWorkData(workersModel.post(userid, String.valueOf(page), String.valueOf(rows)), workersModel.TAG);
                swipeLayout.setLoadMoreEnabled(true);;
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is not advanced here because loadDataSuccess already did so after the last
                // successful page. For example, after page 1 loads, page is 2, so this requests
                // page 2.
                requestNetWorkData(workersModel.post(userid, String.valueOf(page), String.valueOf(rows)), workersModel.TAG);
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }
        });
        // Runs once while listeners are set up and clears any refresh or load-more indicator that
        // is already showing.
        if (swipeLayout != null && swipeLayout.isRefreshing()) {
            //如果是下拉，关闭
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            //如果是上拉，关闭
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    protected void initialized() {

    }

    /**
     * Shows the empty view for a null or empty list and hides it otherwise; it is only called for
     * first-page replies.
     */
    void checkAdapter(ArrayList<ListWorkersBean.DataBean> dataInfo) {
        if (dataInfo == null || dataInfo.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    public void loadDataSuccess(Object o, String TAG) {
        if (TAG.equals(workersModel.TAG)) {
            ListWorkersBean listWorkersBean = (ListWorkersBean) o;
            // Only a status of "1" is handled; any other list reply leaves the list and the page
            // number as they were.
            if ("1".equals(listWorkersBean.getStatus())) {
                dataInfo= listWorkersBean.getData();
                // An empty later page turns off load-more and returns before page is advanced, so
                // the same page number is not skipped. An empty first page shows the empty view.
                if (dataInfo.size() == 0 && page != 1){
                    ContentUtil.makeToast(this, "沒有更多了");
                    swipeLayout.setLoadMoreEnabled(false);
                    return;
                }else if (page!=1){
                    adapter.update(dataInfo);
                }else{
                    checkAdapter(dataInfo);
                    adapter = new RecyclerUserManagerAdapter(this,dataInfo);
                    recyclerView.setAdapter(adapter);
                }
                page++;
            }
        }if (TAG.equals(deleteModel.TAG)) {
            RegisterBean registerBean = (RegisterBean) o;
            if("1".equals(registerBean.getStatus())) {
                adapter.deleteSuccess();
                ContentUtil.makeToast(UserManagerActivity.this,"删除成功");
            }else{
                ContentUtil.makeToast(UserManagerActivity.this,"删除失败，请稍后重试");
            }
        }

    }
}
