/*
 * Resets the state of one order on the server from a userId and orderNumber, returning a Flowable
 * of the reply.
 */
package com.qualeria.checkticket.mvc.model;

import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.entity.FixOrderStatusBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class FixOrderStatusModel extends BaseModel {

    /**
     * Declares its own TAG, which hides the TAG field inherited from BaseModel. Code inside
     * BaseModel reads its own field, not this one.
     */
    public final String TAG = getClass().getName();

    FixOrderStatusService service;

    {
        // This instance initializer runs after BaseModel's constructor, so networkManager must
        // already be usable by then. Unlike the context-taking models, no isEnough call precedes
        // posting.
        service = networkManager.getRetrofit(GlobalConsts.CITY_IP).create(FixOrderStatusService.class);
    }

    public Flowable<FixOrderStatusBean> post(String userId, String orderNumber) {
        return service.initOrderState(
                userId, orderNumber
        );
    }

    public interface FixOrderStatusService {
        @POST("/appTicket/initOrderState.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<FixOrderStatusBean> initOrderState(
                @Query("userId") String userId, @Query("orderNumber") String orderNumber
        );
    }
}
