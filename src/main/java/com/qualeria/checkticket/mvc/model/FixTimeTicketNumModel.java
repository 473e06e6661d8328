/*
 * Adds tickets to one event for a user by posting userId, eventId and addOrderNumber as query
 * parameters. The reply reuses FixOrderStatusModel's FixOrderStatusBean type.
 */
package com.qualeria.checkticket.mvc.model;

import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.entity.FixOrderStatusBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class FixTimeTicketNumModel extends BaseModel {

    public final String TAG = getClass().getName();

    FixTimeTicketNumService service;

    {
        // Built once when the model is constructed and reused for every post.
        service = networkManager.getRetrofit(GlobalConsts.CITY_IP).create(FixTimeTicketNumService.class);
    }

    /**
     * addOrderNumber is passed as text and is not checked here. Any limit on how many tickets can
     * be added must be applied before this call or by the server.
     */
    public Flowable<FixOrderStatusBean> post(String userId, String eventId, String addOrderNumber) {
        return service.addActivityTicket(userId, eventId, addOrderNumber);
    }

    public interface FixTimeTicketNumService {
        @POST("/appTicket/addActivityTicket.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<FixOrderStatusBean> addActivityTicket(
                @Query("userId") String userId, @Query("eventId") String eventId, @Query("addOrderNumber") String addOrderNumber
        );
    }
}
