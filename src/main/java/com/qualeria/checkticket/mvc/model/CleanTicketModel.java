/*
 * Asks the server to clear one event's tickets for a given user, sending eventId and userId as
 * query parameters and returning a Flowable of the reply.
 */
package com.qualeria.checkticket.mvc.model;

import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.entity.CleanTicketBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CleanTicketModel extends BaseModel {

    Service service;
    BaseMvcActivity context;


    public CleanTicketModel(BaseMvcActivity context) {
        this.context = context;
        TAG = getClass().getName();
    }

    public Flowable<CleanTicketBean> post(String eventId, String userId) {
        MyApplication.isEnough(context);
        // The service is created on each post rather than in the constructor. The field is
        // therefore null until the first call and is replaced on every later one.
        service = networkManager.getRetrofit(GlobalConsts.CITY_IP).create(Service.class);
        return service.cleanActivityTicket(
                eventId, userId
        );
    }

    public interface Service {
        @POST("/appTicket/cleanActivityTicket.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<CleanTicketBean> cleanActivityTicket(
                @Query("eventId") String eventId, @Query("userId") String userId
        );
    }
}
