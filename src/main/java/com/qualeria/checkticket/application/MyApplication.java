package com.qualeria.checkticket.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qualeria.checkticket.entity.LoginBean;
import com.qualeria.checkticket.entity.UserStateBean;
import com.qualeria.checkticket.mvc.view.Account.LoginActivity;
import com.qualeria.checkticket.util.ContentUtil;

/**
 * Holds the app-wide state: the preferences with the logged-in user, the flags shared between
 * screens and the image loader.
 */
public class MyApplication extends Application {

    public static SharedPreferences sharepref;
    public static StaticBean staticBean = new StaticBean();
    public static boolean isFirstStart;
    public static ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        sharepref = getSharedPreferences("checkticket", Context.MODE_PRIVATE);
        isFirstStart = sharepref.getBoolean("isFirstStart", true);
        sharepref.edit().putBoolean("isFirstStart", false).apply();
        // The city chosen at login, under the keys RecyclerCityAdapter writes.
        GlobalConsts.CITY_IP = sharepref.getString("cityUrl", GlobalConsts.CITY_IP);
        GlobalConsts.CITY_PLAT_URL = sharepref.getString("cityPlatformDomain;", GlobalConsts.CITY_PLAT_URL);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    public static DisplayImageOptions getImageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * True when a network is up; otherwise the user is told.
     */
    public static boolean isEnough(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        ContentUtil.makeToast(context, "网络不可用，请检查网络连接");
        return false;
    }

    /**
     * Clears the login and opens the login screen.
     */
    public static void logoff(Context context) {
        clearPref();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static boolean islogin() {
        return sharepref.getString("userid", null) != null;
    }

    /**
     * Keeps the user's id and password as the user-state answer carries them, so that a password
     * reset by an administrator can be noticed.
     */
    public static void afterLogin(LoginBean.DataInfo dataInfo) {
        sharepref.edit().putString("userid", dataInfo.getUserId())
                .putString("password", dataInfo.getUserPassword()).commit();
    }

    public static void afterUserState(UserStateBean bean) {
        sharepref.edit().putString("authority", bean.getData().getAuthority()).commit();
    }

    public static void clearPref() {
        sharepref.edit().clear().commit();
    }
}
