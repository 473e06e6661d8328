/*
 * Searches activities by keyword, posting a JSON body to GlobalConsts.CITY_PLAT_URL and returning
 * an EventListBean Flowable. The service is built once at construction and reused for every
 * search.
 */
package com.qualeria.checkticket.mvc.model;

import com.google.gson.Gson;
import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.entity.EventListBean;
import com.qualeria.checkticket.util.ContentUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class QueryEventModel extends BaseModel {

    public final String TAG = getClass().getName();

    QueryEventService service;

    {
        service = networkManager.getRetrofit(GlobalConsts.CITY_PLAT_URL).create(QueryEventService.class);
    }

    public Flowable<EventListBean> post(String keyword) {

        Map<String, String> map = new HashMap<>();
        map.put("keyword",keyword);
        Gson g = new Gson();
        String jsonStr = g.toJson(map);
        // Logs the JSON built for each search before it is sent.
        ContentUtil.makeLog("参数json",jsonStr);
        // The body has the same {"keyword": ...} shape as CleanRedisModel's request, so a search
        // and its cache clearing take the same input.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        return service.searchActivity(
                body
        );
    }

    public interface QueryEventService {
        @POST("/activity/searchActivity")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<EventListBean> searchActivity(
                @Body RequestBody route
        );
    }
}
