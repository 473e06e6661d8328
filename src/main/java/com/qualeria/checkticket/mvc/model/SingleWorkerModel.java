/*
 * Loads one user's details by userId and returns them as a SingleWorkerBean Flowable. The Retrofit
 * service is rebuilt against GlobalConsts.CITY_IP on each call.
 */
package com.qualeria.checkticket.mvc.model;

import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.entity.SingleWorkerBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SingleWorkerModel extends BaseModel {

    Service service;
    BaseMvcActivity context;


    public SingleWorkerModel(BaseMvcActivity context) {
        this.context = context;
        TAG = getClass().getName();
    }

    public Flowable<SingleWorkerBean> post(String userId) {
        // Runs with the constructor's activity before the service is built. Its return value is
        // ignored, so the request proceeds regardless.
        MyApplication.isEnough(context);
        service = networkManager.getRetrofit(GlobalConsts.CITY_IP).create(Service.class);
        return service.getUserInfo(
                userId
        );
    }

    public interface Service {
        @POST("/user/crmuserinfo.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<SingleWorkerBean> getUserInfo(
                @Query("userId") String userId

        );
    }
}
