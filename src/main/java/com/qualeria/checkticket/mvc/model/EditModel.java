/*
 * Updates an existing user by posting all profile fields as query parameters. It targets the same
 * crmadduser.do path as RegisterModel, and the extra userId parameter is the only difference
 * between the two requests.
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

public class EditModel extends BaseModel {

    Service service;
    BaseMvcActivity context;


    public EditModel(BaseMvcActivity context) {
        this.context = context;
        TAG = getClass().getName();
    }

    /**
     * Arguments are forwarded in the same order editUser declares them. Swapping two String
     * arguments still compiles, but sends each value under the wrong parameter name.
     */
    public Flowable<RegisterBean> post(String userId, String userAccount, String userNickName, String userPassword, String userMobilePhone, String userSex, String authority, String puserId) {
        MyApplication.isEnough(context);
        service = networkManager.getRetrofit(GlobalConsts.CITY_IP).create(Service.class);
        return service.editUser(
                userId, userAccount, userNickName, userPassword, userMobilePhone, userSex, authority, puserId
        );
    }

    public interface Service {
        /**
         * Retrofit drops any null argument from the query string. A caller can therefore leave a
         * field out of the request by passing null for it.
         */
        @POST("/user/crmadduser.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<RegisterBean> editUser(
                @Query("userId") String userId
                , @Query("userAccount") String userAccount
                , @Query("userNickName") String userNickName
                , @Query("userPassword") String userPassword
                , @Query("userMobilePhone") String userMobilePhone
                , @Query("userSex") String userSex
                , @Query("authority") String authority
                , @Query("puserId") String puserId

        );
    }
}
