/*
 * Updates an order's payment status, identifying the order by its validation code and also sending
 * asm, userId and seats, all as query parameters.
 */
package com.qualeria.checkticket.mvc.model;

import android.util.Log;

import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class OrderFinishModel extends BaseModel {

    public final String TAG = getClass().getName();

    OrderFinishService service;

    {
        service = networkManager.getRetrofit(GlobalConsts.CITY_IP).create(OrderFinishService.class);
    }

    public Flowable<ResultBean> post(String asm, String userId, String orderValidateCode, String orderPayStatus, String seats) {
        // Writes an info line under the tag "aaa" on every call, before the request is made.
        Log.i("aaa", "post: ");
        return service.updateOrderStatus(
                asm, userId, orderValidateCode, orderPayStatus, seats
        );
    }

    public interface OrderFinishService {
        /**
         * This path lies under wechatcheckTicket, unlike the appTicket paths used by
         * FixOrderStatusModel and QueryOrderModel. seats goes as one string, so a caller holding a
         * list must join it first.
         */
        @POST("/wechatcheckTicket/crmupdateOrderNumStatus.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<ResultBean> updateOrderStatus(@Query("asm") String asm,
                                             @Query("userId") String userId, @Query("orderValidateCode") String orderValidateCode, @Query("orderPayStatus") String orderPayStatus, @Query("seats") String seats);
    }
}
