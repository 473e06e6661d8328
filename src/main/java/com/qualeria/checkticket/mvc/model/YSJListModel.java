/*
 * Fetches the show list for a user from the CITY_PLAT_URL service. post sends the user id as a
 * one-field JSON body, passing the text to ContentUtil.makeLog first. The result arrives as a
 * YSJBean stream.
 */
package com.qualeria.checkticket.mvc.model;

import com.google.gson.Gson;
import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.entity.YSJBean;
import com.qualeria.checkticket.util.ContentUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 *功能：获取演出列表
 */
public class YSJListModel extends BaseModel {

    public final String TAG = this.getClass().getName();

    YSJListService service;


    public YSJListModel() {


        service = networkManager.getRetrofit(GlobalConsts.CITY_PLAT_URL).create(YSJListService.class);


    }

    public Flowable<YSJBean> post(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);

        Gson g = new Gson();
        String jsonStr = g.toJson(map);

        ContentUtil.makeLog("参数json", jsonStr);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        return service.getShowList(body);
    }


    public interface YSJListService {
        /**
         * Unlike the other requests, this one allows max-age=60. A cached show list up to sixty
         * seconds old may be accepted wherever an HTTP cache is configured on the client.
         */
        @Headers("Cache-Control: public, max-age=60")
        @POST("/gjysj/showList")
        Flowable<YSJBean> getShowList(@Body RequestBody body);
    }

}
