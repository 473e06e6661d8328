/*
 * Sends a keyword to the platform's search-cache clearing endpoint as a JSON body and returns the
 * typed reply as a Flowable. The Retrofit service is built once in the constructor against
 * GlobalConsts.CITY_PLAT_URL, the same base that QueryEventModel searches, and every post reuses
 * it.
 */
package com.qualeria.checkticket.mvc.model;

import com.google.gson.Gson;
import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.entity.CleanRedisBean;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class CleanRedisModel extends BaseModel {

    Service service;
    BaseMvcActivity context;


    public CleanRedisModel(BaseMvcActivity context) {
        this.context = context;
        TAG = getClass().getName();
        service = networkManager.getRetrofit(GlobalConsts.CITY_PLAT_URL).create(Service.class);
    }

    public Flowable<CleanRedisBean> post(String keyword) {
        // Called with the activity before each request. Its result is not used here, so the
        // request is still built whatever the call finds.
        MyApplication.isEnough(context);
        Map<String, String> map = new HashMap<>();
        map.put("keyword",keyword);
        Gson g = new Gson();
        String jsonStr = g.toJson(map);
        // The keyword is wrapped as a one-key JSON object sent as UTF-8 JSON. For example, keyword
        // "show" becomes {"keyword":"show"}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        return service.cleanSearchCache(body);
    }

    public interface Service {
        @POST("/activity/cleansearchActivityredis")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<CleanRedisBean> cleanSearchCache(
                @Body RequestBody route
        );
    }
}
