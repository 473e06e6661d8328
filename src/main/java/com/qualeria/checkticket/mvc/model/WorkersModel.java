/*
 * Requests a page of the staff list from CITY_IP. It uses the same shape as UserStateModel: the
 * activity is stored for the MyApplication.isEnough check, and the service proxy is created anew
 * inside post. TAG is set to the class name so callers can route the ListWorkersBean response.
 */
package com.qualeria.checkticket.mvc.model;

import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.entity.ListWorkersBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *功能：获取工作人员列表
 */
public class WorkersModel extends BaseModel {

    Service service;
    BaseMvcActivity context;

    public WorkersModel(BaseMvcActivity context){
        this.context= context;
        TAG=getClass().getName();
    }


    /**
     * Paging values are taken as strings and passed through unchanged. For userid "u1", page "2"
     * and rows "10", the request becomes /user/crmusers.do?userid=u1&page=2&rows=10.
     */
    public Flowable<ListWorkersBean> post(String userid,String page,String rows){

        //连接网络判断
        MyApplication.isEnough(context);

        service = networkManager.getRetrofit(GlobalConsts.CITY_IP).create(Service.class);
        return service.getUsers(userid,page,rows
        );

    }


    public interface Service{
        //设置缓存
        @Headers("Cache-Control: public, max-age=0")
        @POST("/user/crmusers.do")
        Flowable<ListWorkersBean> getUsers(
                @Query("userid") String  userid,
                @Query("page") String  page,
                @Query("rows") String  rows
        );

    }

}
