/*
 * Submits a ticket check to the CITY_PLAT_URL service. post gathers the user id, ID card, show
 * name and show time into a map and turns it into a JSON object with Gson. It passes the text to
 * ContentUtil.makeLog and posts it as a UTF-8 JSON body. The server's verdict comes back as a
 * ResultBean stream.
 */
package com.qualeria.checkticket.mvc.model;

import com.google.gson.Gson;
import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.entity.ResultBean;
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
 *功能：验票
 */
public class YSJCheckModel extends BaseModel {

    public final String TAG = this.getClass().getName();

    YSJListService service;


    public YSJCheckModel() {


        service = networkManager.getRetrofit(GlobalConsts.CITY_PLAT_URL).create(YSJListService.class);


    }

    public Flowable<ResultBean> post(String userId, String idCard, String showName, String showTime) {
        // HashMap does not keep insertion order, so the four keys may appear in any order in the
        // JSON. The server is expected to read them by name.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("idCard", idCard);
        map.put("showName", showName);
        map.put("showTime", showTime);

        Gson g = new Gson();
        String jsonStr = g.toJson(map);

        ContentUtil.makeLog("参数json", jsonStr);

        // Cache-Control is max-age=0 here, so each check should not be answered from a cached
        // response.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        return service.validateTicket(body);
    }


    public interface YSJListService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/gjysj/validateTicket")
        Flowable<ResultBean> validateTicket(@Body RequestBody body);
    }

}
