/*
 * Asks the server whether a newer app version exists, sending the mobile type and the current
 * version number. The constructor sets the inherited TAG and then builds the Retrofit proxy
 * against CITY_IP. post forwards its two arguments unchanged.
 */
package com.qualeria.checkticket.mvc.model.Sample;

import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.entity.AppVersionBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *功能：检测版本更新
 */
public class CheckVersionModel extends BaseModel {

    App_CheckVersionService service;

    public CheckVersionModel() {

        // TAG is not declared here; this assigns the field inherited from BaseModel, so it holds
        // this class's fully qualified name.
        TAG = this.getClass().getName();
        service = networkManager.getRetrofit(GlobalConsts.CITY_IP).create(App_CheckVersionService.class);
    }

    public Flowable<AppVersionBean> post(String mobileType, String versionNo) {
        return service.checkAppVersion(mobileType,
                versionNo
        );
    }


    public interface App_CheckVersionService {
        /**
         * Unlike most paths in these models, this one has no leading slash, so Retrofit appends it
         * to the base URL's own path instead of to the host root.
         */
        @Headers("Cache-Control: public, max-age=0")
        @POST("appUser/checkAppVersionNo.do")
        Flowable<AppVersionBean> checkAppVersion(
                @Query("mobileType") String mobileType,
                @Query("versionNo") String versionNo);
    }

}
