/*
 * Fetches the logged-in user's state from CITY_IP for the given activity. The activity passed to
 * the constructor is kept only so that post can hand it to MyApplication.isEnough before each
 * request. AccountManagerActivity matches responses to this model through TAG.
 */
package com.qualeria.checkticket.mvc.model;

import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseModel;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.entity.UserStateBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *功能：判断用户状态
 */
public class UserStateModel extends BaseModel {

    UserStateService service;
    BaseMvcActivity context;

    public UserStateModel(BaseMvcActivity context){
        this.context= context;
        TAG=getClass().getName();
    }


    /**
     * Each call first runs MyApplication.isEnough with the stored activity. It then creates a
     * fresh service proxy, so the field only ever holds the proxy from the latest call.
     */
    public Flowable<UserStateBean> post(String userid){

        //连接网络判断
        MyApplication.isEnough(context);

        service = networkManager.getRetrofit(GlobalConsts.CITY_IP).create(UserStateService.class);
        return service.getUserState(userid
        );

    }


    public interface UserStateService{
        //设置缓存
        @Headers("Cache-Control: public, max-age=0")
        @POST("/user/crmuserstate.do")
        Flowable<UserStateBean> getUserState(
                @Query("userid") String  userid
        );

    }

}
