/*
 * Removes a user account on the server by sending its userId as a query parameter. The Retrofit
 * service is rebuilt against GlobalConsts.CITY_IP on every call.
 */
package com.qualeria.checkticket.mvc.model;

import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.entity.RegisterBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class DeleteModel extends BaseModel {

    Service service;
    BaseMvcActivity context;


    public DeleteModel(BaseMvcActivity context) {
        this.context = context;
        TAG = getClass().getName();
    }

    public Flowable<RegisterBean> post(String userId) {
        // Runs before the service is built, using the activity passed to the constructor. Its
        // return value is ignored.
        MyApplication.isEnough(context);
        service = networkManager.getRetrofit(GlobalConsts.CITY_IP).create(Service.class);
        return service.deleteUser(
                userId
        );
    }

    public interface Service {
        /**
         * Retrofit leaves a null userId out of the URL entirely, so the request still goes out,
         * just without that parameter.
         */
        @POST("/user/crmdeleteuser.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<RegisterBean> deleteUser(
                @Query("userId") String userId
        );
    }
}
