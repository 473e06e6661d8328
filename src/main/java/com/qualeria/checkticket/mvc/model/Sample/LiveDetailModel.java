/*
 * Fetches the details of one live activity from the CITY_PLAT_URL service. post wraps the id in a
 * one-entry map and serializes it with Gson to a JSON object. It passes that text to
 * ContentUtil.makeLog and sends the same string as a UTF-8 JSON request body.
 */
package com.qualeria.checkticket.mvc.model.Sample;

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
 *功能：获取直播活动详情
 */
public class LiveDetailModel extends BaseModel {

    public final String TAG = this.getClass().getName();

    LiveDetailService service;


    public LiveDetailModel() {


        service = networkManager.getRetrofit(GlobalConsts.CITY_PLAT_URL).create(LiveDetailService.class);


    }

    public Flowable<ResultBean> post(String liveActivityId) {
        // For an id "42", the map serializes to {"liveActivityId":"42"}, which is exactly the body
        // sent.
        Map<String, String> map = new HashMap<>();
        map.put("liveActivityId", liveActivityId);

        Gson g = new Gson();
        String jsonStr = g.toJson(map);

        ContentUtil.makeLog("参数json", jsonStr);

        // The charset in the media type makes OkHttp encode the string as UTF-8. The same value is
        // also sent as the request's Content-Type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        return service.getLiveDetail(body);
    }


    public interface LiveDetailService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("liveActivity/toDetail")
        Flowable<ResultBean> getLiveDetail(@Body RequestBody body);
    }

}
