/*
 * Looks up one order for a user, either by validation code or by order number. Both lookups go
 * through queryOrderInfo.do and return an OrderInfoBean Flowable.
 */
package com.qualeria.checkticket.mvc.model;

import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.entity.OrderInfoBean;
import com.qualeria.checkticket.util.MyUtil;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class QueryOrderModel extends BaseModel {

    public final String TAG = getClass().getName();

    QueryOrderService service;

    {
        service = networkManager.getRetrofit(GlobalConsts.CITY_IP).create(QueryOrderService.class);
    }

    public Flowable<OrderInfoBean> post(String userId, String orderNumber, String orderValidateCode) {
        // When MyUtil.isEntity accepts orderValidateCode, the validation code wins and orderNumber
        // is not sent; otherwise orderNumber is used. For example, userId u1, orderNumber N1 and
        // code V1 send only userId and orderValidateCode.
        return MyUtil.isEntity(orderValidateCode) ? service.queryByValidateCode(userId, orderValidateCode) : service.queryByOrderNumber(userId, orderNumber);
    }

    public interface QueryOrderService {
        @POST("/appTicket/queryOrderInfo.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<OrderInfoBean> queryByOrderNumber(
                @Query("userId") String userId, @Query("orderNumber") String orderNumber
        );

        /**
         * Uses the same path as queryByOrderNumber. Only the query parameter name tells the server
         * which key to search by.
         */
        @POST("/appTicket/queryOrderInfo.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<OrderInfoBean> queryByValidateCode(
                @Query("userId") String userId, @Query("orderValidateCode") String orderValidateCode
        );
    }
}
