/*
 * Hosts the home screen: it checks the logged-in account with the server on every resume and
 * builds a two-column grid of entries from that account's authority string. setupViews publishes
 * the activity in the static instance, requests permissions, builds the scanner config and finds
 * the grid. initialized creates the user-state model, copies the eng.traineddata asset to external
 * storage and sets up the grid layout. onResume needs stateModel, so initialized must have run
 * before it. If the server reports the account as active with a matching password, loadDataSuccess
 * installs the grid adapter. If the password differs or the account state is "2", it shows a
 * dialog that clears stored preferences and returns to login. onResume also reads one of two
 * one-shot flags in MyApplication.staticBean and launches SaoYiSaoActivity 500 ms later in mode
 * "0" or "1".
 */
package com.qualeria.checkticket.mvc.view.Main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.andexert.library.RippleView;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.customView.CustomConfirmDialog;
import com.qualeria.checkticket.entity.UserStateBean;
import com.qualeria.checkticket.mvc.model.OrderFinishModel;
import com.qualeria.checkticket.mvc.model.UserStateModel;
import com.qualeria.checkticket.mvc.view.Account.LoginActivity;
import com.qualeria.checkticket.mvc.view.CheckTicket.SaoYiSaoActivity;
import com.qualeria.checkticket.mvc.view.Main.adpater.GridViewAdapter;
import com.qualeria.checkticket.util.ContentUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import zxinglibrary.bean.ZxingConfig;

public class HomeActivity extends BaseMvcActivity {

    /**
     * Built once by setZXing and passed as the "zxingConfig" extra on both scanner launches.
     */
    public ZxingConfig config;

    /**
     * Request codes used for the two scanner launches in onResume: 111 goes with type "0" and 112
     * with type "1".
     */
    public int REQUEST_SAOYISAO_CODE_SCAN = 111; // 二维码
    public int REQUEST_IDCARD_CODE_SCAN = 112; // 身份证
    public int MY_SCAN_REQUEST_CODE = 100; // 扫码请求码

    public RecyclerView recyclerView;
    private GridViewAdapter adapter;

    public OrderFinishModel orderFinishModel;
    private UserStateModel stateModel;

    /**
     * Static handle to the latest home screen, set in setupViews; the password-reset dialog
     * finishes it as well as the current activity.
     */
    public static HomeActivity instance;

    public static final String DEFAULT_LANGUAGE = "eng";
    public static final String DEFAULT_LANGUAGE_NAME = DEFAULT_LANGUAGE + ".traineddata";
    /**
     * Evaluated once when the class loads, giving <external storage root>/tessdata/eng.traineddata
     * as the target that copyToSD writes to.
     */
    public static final String DATAPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    public static final String tessdata = DATAPATH + "tessdata";// 识别库路径
    public static final String LANGUAGE_PATH = tessdata + File.separator + DEFAULT_LANGUAGE_NAME;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_2_0_home;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        instance = this;

        setCanExit(true);

        // WRITE_EXTERNAL_STORAGE is the permission that copyToSD needs to write under the external
        // storage root.
        checkPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE");

        setZXing();

        orderFinishModel = new OrderFinishModel();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initialized() {

        stateModel = new UserStateModel(this);

        // Runs on every initialized call and rewrites the file in full each time, as copyToSD
        // deletes any existing copy first.
        copyToSD(LANGUAGE_PATH, DEFAULT_LANGUAGE_NAME);

        // The grid stays empty until loadDataSuccess receives an active account and sets the
        // adapter.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();


        // An empty string is posted when no user id has been stored.
        String userid = MyApplication.sharepref.getString("userid", "");

        // Repeated on every resume, so a password reset or removed account is caught whenever the
        // user comes back to this screen.
        requestNetWorkData(stateModel.post(userid), stateModel.TAG);


        // The flags are checked in order, so at most one scanner launch happens per resume. Each
        // flag is cleared before scheduling so a later resume does not launch again.
        if (MyApplication.staticBean.toStartSaoYiSao) {
            ContentUtil.makeToast(this, "扫一扫启动中，请稍候");
            MyApplication.staticBean.toStartSaoYiSao = false;
            // The task fires once after 500 ms and cancels its own Timer so that Timer's thread
            // ends; the work runs on that thread, not the main thread.
            Timer t = new Timer();
            TimerTask tt = new TimerTask() {
                @Override
                public void run() {
                    t.cancel();
                    Intent intent = new Intent(HomeActivity.this, SaoYiSaoActivity.class);
                    intent.putExtra("type", "0");
                    intent.putExtra("zxingConfig", config);
                    startActivityForResult(intent, REQUEST_SAOYISAO_CODE_SCAN);
                    overridePendingTransition(R.anim.login_ani_enter, R.anim.login_ani_exist);
                }
            };
            t.schedule(tt, 500);
        } else if (MyApplication.staticBean.toStartIdCard) {
            ContentUtil.makeToast(this, "身份识别启动中，请稍候");
            MyApplication.staticBean.toStartIdCard = false;
            Timer t = new Timer();
            TimerTask tt = new TimerTask() {
                @Override
                public void run() {
                    t.cancel();
                    Intent intent = new Intent(HomeActivity.this, SaoYiSaoActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("zxingConfig", config);
                    startActivityForResult(intent, REQUEST_IDCARD_CODE_SCAN);
                    overridePendingTransition(R.anim.login_ani_enter, R.anim.login_ani_exist);
                }
            };
            t.schedule(tt, 500);
        }
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {

        if (requestTag.equals(stateModel.TAG)) {
            UserStateBean bean = (UserStateBean) data;
            // Nothing happens when the status is not "1" or the user state is neither "1" nor "2".
            if ("1".equals(bean.getStatus())) {
                UserStateBean.DataInfo dataInfo = bean.getData();
                if ("1".equals(dataInfo.getUserstate())) {//在职

                    String password = dataInfo.getUserpassword();
                    String localPassword = MyApplication.sharepref.getString("password", null);
                    // If no password is stored, localPassword is null and equals returns false, so
                    // the reset dialog is shown.
                    if (!password.equals(localPassword)) {

                        CustomConfirmDialog dialog = new CustomConfirmDialog(HomeActivity.this);
                        dialog.create("温馨提示", "当前登录账号的密码已被管理员重置\n" +
                                        "请重新登录！",
                                new RippleView.OnRippleCompleteListener() {
                                    @Override
                                    public void onComplete(RippleView rippleView) {
                                        // Clears stored preferences before opening login, so the
                                        // next screen starts without the old credentials.
                                        MyApplication.clearPref();
                                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                                        startActivityHasAnim2(intent);
                                        finishHasAnim2();
                                        if (instance != null) {
                                            instance.finish();
                                        }
                                    }
                                });
                        dialog.show();
                    } else {
                        String authority = dataInfo.getAuthority();
                        // The adapter is rebuilt from the authority string on every successful
                        // check, so permission changes show up on the next resume.
                        adapter = new GridViewAdapter(this, authority);
                        recyclerView.setAdapter(adapter);

                        MyApplication.afterUserState(bean);
                    }
                } else if ("2".equals(dataInfo.getUserstate())) {//离职
                    CustomConfirmDialog dialog = new CustomConfirmDialog(HomeActivity.this);
                    dialog.create("温馨提示", "当前登录账号已被管理员删除\n" +
                                    "如有疑问，请联系工作人员！",
                            new RippleView.OnRippleCompleteListener() {
                                @Override
                                public void onComplete(RippleView rippleView) {
                                    MyApplication.clearPref();
                                    Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                                    startActivityHasAnim2(intent);
                                    finishHasAnim2();
                                }
                            });
                    dialog.show();
                }
            }
        }
    }

    private void setZXing() {
        config = new ZxingConfig();
        config.setShowbottomLayout(true);
        config.setPlayBeep(true);
        config.setShake(false);
        config.setShowAlbum(true);
        config.setShowFlashLight(true);
    }


    /**
     * Deletes any existing file at path, creates its parent directories and an empty file, then
     * streams the named asset into it in 2048-byte chunks. If reading or writing throws
     * IOException, the partial file is deleted, and both streams are closed in the finally block.
     */
    public void copyToSD(String path, String name) {
        Log.i("识别库复制到SD卡path", "copyToSD: " + path);
        Log.i("识别库复制到SD卡name", "copyToSD: " + name);

        File f = new File(path);
        // Removing the old copy first makes the next check normally pass, so the file is always
        // recreated from the asset.
        if (f.exists()) {
            f.delete();
        }
        if (!f.exists()) {
            File p = new File(f.getParent());
            if (!p.exists()) {
                p.mkdirs();
            }
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 输入流
        InputStream is = null;
        // 输出流
        OutputStream os = null;
        try {
            try {
                is = getAssets().open(name);
                File file = new File(path);
                os = new FileOutputStream(file);
                byte[] bytes = new byte[2048];
                int len = 0;
                // read returns how many bytes it filled, and only that many are written. For a
                // 5000-byte asset the reads return 2048, 2048 and 904, then -1 ends the loop.
                while ((len = is.read(bytes)) != -1) {
                    os.write(bytes, 0, len);
                }
                os.flush();

            } catch (IOException e) {
                e.printStackTrace();
                // Deletes the partial output so a truncated file is not left at the path.
                new File(path).delete();
            }
        } finally {
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
