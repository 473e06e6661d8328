/*
 * Looks up orders by an order validation code. The constructor creates the Retrofit proxy once
 * against CITY_IP, and every post call reuses it. The Flowable returned by post is lazy, so no
 * request is made until the caller subscribes.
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
 * 功能：按订单验证码查询订单
 */
public class OrderDetailModel extends BaseModel {

    public final String TAG = this.getClass().getName();

    OrderDetailService service;


    public OrderDetailModel() {


        service = networkManager.getRetrofit(GlobalConsts.CITY_IP).create(OrderDetailService.class);


    }

    /**
     * Arguments are passed in the same order as the interface parameters, so they are sent as asm,
     * userid and orderValidateCode query values.
     */
    public Flowable<CheckOrderBean> post(String asm, String userid, String orderValidateCode) {
        return service.checkValidateCode(asm,
                userid,
                orderValidateCode
        );
    }


    public interface OrderDetailService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/wechatcheckTicket/crmcheckOrderNumValid.do")
        Flowable<CheckOrderBean> checkValidateCode(
                @Query("asm") String asm,
                @Query("userid") String userid,
                @Query("orderValidateCode") String orderValidateCode
        );

    }

}
