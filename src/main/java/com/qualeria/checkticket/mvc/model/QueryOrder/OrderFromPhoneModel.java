/*
 * Looks up orders by a mobile number through the same pattern as the other order lookups. A
 * Retrofit proxy for Service is built once against CITY_IP, and post returns its CheckOrderBean
 * stream.
 */
package com.qualeria.checkticket.mvc.model.QueryOrder;

import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.entity.CheckOrderBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 功能：查询订单
 */

public class OrderFromPhoneModel extends BaseModel {

    public final String TAG = this.getClass().getName();

    Service service;


    public OrderFromPhoneModel() {


        service = networkManager.getRetrofit(GlobalConsts.CITY_IP).create(Service.class);

    }

    public Flowable<CheckOrderBean> post(String userid, String mobile) {
        return service.checkMobile(userid,
                mobile
        );
    }


    public interface Service {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/wechatcheckTicket/crmcheckMobileValid.do")
        Flowable<CheckOrderBean> checkMobile(
                @Query("userid") String userid,
                @Query("mobile") String mobile
        );

    }

}
