/*
 * Creates a user by posting account, nickname, password, phone, sex, authority and puserId as
 * query parameters to crmadduser.do. It differs from EditModel's request only in having no userId.
 */
package com.qualeria.checkticket.mvc.model;

import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.entity.RegisterBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RegisterModel extends BaseModel {

    Service service;
    BaseMvcActivity context;


    public RegisterModel(BaseMvcActivity context) {
        this.context = context;
        TAG = getClass().getName();
    }

    /**
     * Arguments are passed on in the order addUser declares them. Since all are Strings, a
     * misordered call still compiles but sends values under the wrong names.
     */
    public Flowable<RegisterBean> post(String userAccount, String userNickName, String userPassword, String userMobilePhone, String userSex, String authority, String puserId) {
        MyApplication.isEnough(context);
        // Rebuilt on every post, so the service field is null until the first registration
        // attempt.
        service = networkManager.getRetrofit(GlobalConsts.CITY_IP).create(Service.class);
        return service.addUser(
                userAccount, userNickName, userPassword, userMobilePhone, userSex, authority, puserId
        );
    }

    public interface Service {
        /**
         * Retrofit omits any null argument from the query string, so an unset field is simply
         * absent from the request rather than sent empty.
         */
        @POST("/user/crmadduser.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<RegisterBean> addUser(
                @Query("userAccount") String userAccount
                , @Query("userNickName") String userNickName
                , @Query("userPassword") String userPassword
                , @Query("userMobilePhone") String userMobilePhone
                , @Query("userSex") String userSex
                , @Query("authority") String authority
                , @Query("puserId") String puserId

        );
    }
}
