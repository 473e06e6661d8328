/*
 * Checks a user's account and password against the server, but only after a city has been stored.
 * The presence of the cityUrl preference decides whether any request is made at all.
 */
package com.qualeria.checkticket.mvc.model;

import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.entity.LoginBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class LoginModel extends BaseModel {

    LoginService service;

    BaseMvcActivity context;

    public LoginModel(BaseMvcActivity context) {
        TAG = getClass().getName();
        this.context = context;
    }


    /**
     * Login goes on to build the service only when a cityUrl has been stored. Otherwise logoff is
     * called and nothing is posted.
     */
    public Flowable<LoginBean> post(String asm, String userAccount, String userPassword) {
        // Only whether the cityUrl preference exists is checked. Its value is not passed on,
        // because the service is always built from GlobalConsts.CITY_IP.
        if (MyApplication.sharepref.getString("cityUrl", null) == null) {
            MyApplication.logoff(context);
            // Flowable.empty completes at once without emitting anything. A subscriber's onNext
            // never runs and only onComplete fires, so callers must not wait for a LoginBean in
            // this case.
            return Flowable.empty();
        } else {
            // Built only when the check passes. If every call so far took the logoff branch,
            // service stays null.
            service = networkManager.getRetrofit(GlobalConsts.CITY_IP).create(LoginService.class);
        }
        return service.checkLogin(
                asm, userAccount, userPassword
        );
    }

    public interface LoginService {
        @POST("/user/crmloginCheckSysUser.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<LoginBean> checkLogin(
                @Query("asm") String asm,
                @Query("userAccount") String userAccount, @Query("userPassword") String userPassword

        );
    }
}
