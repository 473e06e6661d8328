/*
 * Looks up orders by an ID card number. The constructor builds a Retrofit proxy for the nested
 * interface against the CITY_IP base URL, and post hands the user id and card number to it. The
 * caller gets the resulting CheckOrderBean stream to subscribe to.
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
 * 功能：按身份证号查询订单
 */
public class OrderDetailListModel extends BaseModel {

    public final String TAG = this.getClass().getName();

    OrderDetailListService service;


    public OrderDetailListModel() {


        service = networkManager.getRetrofit(GlobalConsts.CITY_IP).create(OrderDetailListService.class);


    }

    public Flowable<CheckOrderBean> post(String userid, String dCard) {
        return service.checkIdCard(userid,
                dCard
        );
    }


    public interface OrderDetailListService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/wechatcheckTicket/crmcheckIdCardValid.do")
        Flowable<CheckOrderBean> checkIdCard(
                @Query("userid") String userid,
                @Query("idCard") String dCard
        );

    }

}
