/*
 * Fetches the list of city domains with a POST that carries no parameters.
 */
package com.qualeria.checkticket.mvc.model;

import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.entity.CityBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public class QueryCityListModel extends BaseModel {

    public final String TAG = getClass().getName();

    QueryCityListService service;

    {
        // Uses GlobalConsts.CHINA_OLD_IP. This is the only model here built on neither CITY_IP nor
        // CITY_PLAT_URL.
        service = networkManager.getRetrofit(GlobalConsts.CHINA_OLD_IP).create(QueryCityListService.class);
    }

    public Flowable<CityBean> post() {
        return service.getCityList();
    }

    public interface QueryCityListService {

        @POST("/cityDomain/getcityDomains.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<CityBean> getCityList(

        );
    }
}
