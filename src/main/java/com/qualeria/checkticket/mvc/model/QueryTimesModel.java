/*
 * Fetches the session list of one activity by activityId and returns it as a TimesBean Flowable,
 * using a service built once at construction.
 */
package com.qualeria.checkticket.mvc.model;

import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.entity.TimesBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class QueryTimesModel extends BaseModel {

    public final String TAG = getClass().getName();

    /**
     * This QueryEventService is nested in this class. It is a separate type from
     * QueryEventModel.QueryEventService despite the same simple name.
     */
    QueryEventService service;

    {
        service = networkManager.getRetrofit(GlobalConsts.CITY_IP).create(QueryEventService.class);
    }

    public Flowable<TimesBean> post(String activityId) {
        return service.getEventList(
                activityId
        );

    }

    public interface QueryEventService {
        @POST("/appActivity/appActivityEventList.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<TimesBean> getEventList(
                @Query("activityId") String activityId
        );
    }
}
