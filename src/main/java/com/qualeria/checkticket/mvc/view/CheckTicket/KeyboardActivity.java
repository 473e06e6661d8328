/*
 * Lets an operator look up ticket orders by typing a pickup code, an ID number or a phone number,
 * chosen with three tabs that set type to 0, 1 or 2. The commit button checks the text, then packs
 * it with the type into an intent and hands it to onActivityResult. That method sends the request
 * through the model that matches the type. Replies come back to loadDataSuccess or loadDataError,
 * keyed by each model's TAG; a non-empty order list opens OrderListActivity, and the show list
 * fetched through rv3 opens YsjActivity.
 */
package com.qualeria.checkticket.mvc.view.CheckTicket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.application.StaticBean;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.customView.CommitRippleView;
import com.qualeria.checkticket.customView.CustomRippleView;
import com.qualeria.checkticket.entity.CheckOrderBean;
import com.qualeria.checkticket.entity.YSJBean;
import com.qualeria.checkticket.mvc.model.YSJListModel;
import com.qualeria.checkticket.mvc.model.QueryOrder.OrderDetailListModel;
import com.qualeria.checkticket.mvc.model.QueryOrder.OrderDetailModel;
import com.qualeria.checkticket.mvc.model.QueryOrder.OrderFromPhoneModel;
import com.qualeria.checkticket.util.BitmapUtils;
import com.qualeria.checkticket.util.ContentUtil;

public class KeyboardActivity extends BaseMvcActivity {

    private CustomRippleView rv1;
    private CustomRippleView rv2;
    private CustomRippleView rv3;
    RelativeLayout tag_rl1;
    RelativeLayout tag_rl2;
    RelativeLayout tag_rl3;
    TextView tag_tv1;
    TextView tag_tv2;
    TextView tag_tv3;
    ImageView imageFront;
    CommitRippleView commitCrv;
    /**
     * There is one model per kind of request. Its TAG is the only way loadDataSuccess and
     * loadDataError tell replies apart, so two models with equal TAGs would each run the other's
     * branch.
     */
    private OrderDetailModel orderDetailModel;
    private OrderDetailListModel orderListModel;
    OrderFromPhoneModel orderFromPhoneModel;
    private YSJListModel ysjListModel;
    /**
     * Lookup mode: 0 is pickup code, 1 is ID number and 2 is phone number. Only the three tab
     * listeners write it, and commit sends it on as the string "0", "1" or "2".
     */
    int type = 0;
    EditText et;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_keyboard;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        imageFront = (ImageView) findViewById(R.id.imageFront);
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.back);
        int i = BitmapUtils.dip2px(this, 8);
        backIv.setPadding(i, i, i, i);

        titleTv.setText("手动输入");

        tag_rl1 = (RelativeLayout) findViewById(R.id.tag_rl1);
        tag_rl2 = (RelativeLayout) findViewById(R.id.tag_rl2);
        tag_rl3 = (RelativeLayout) findViewById(R.id.tag_rl3);


        tag_tv1 = (TextView) findViewById(R.id.tag_tv1);
        tag_tv2 = (TextView) findViewById(R.id.tag_tv2);
        tag_tv3 = (TextView) findViewById(R.id.tag_tv3);


        et = (EditText) findViewById(R.id.et1);
        commitCrv = (CommitRippleView) findViewById(R.id.commit_crv);

        rv1 = (CustomRippleView) findViewById(R.id.rv1);
        rv2 = (CustomRippleView) findViewById(R.id.rv2);
        rv3 = (CustomRippleView) findViewById(R.id.rv3);


        // The models are created here and used by the listeners and the result callbacks, so a
        // request sent before this point would find these fields still null.
        orderDetailModel = new OrderDetailModel();
        orderListModel = new OrderDetailListModel();
        orderFromPhoneModel = new OrderFromPhoneModel();
        ysjListModel = new YSJListModel();

    }

    /**
     * onActivityResult checks for this request code. The commit listener passes it directly rather
     * than starting another activity for a result, so the value only has to agree between those
     * two places.
     */
    private int REQUEST_KEYBOARD_CODE_SCAN = 0x71;

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });
        // Each tab handler sets the icon, stores its mode in type, highlights its own tab with the
        // "2" background and white text, resets the other two tabs and swaps the input hint.
        // Clearing the text stops a value typed for one mode from being sent under another.
        tag_rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageFront.setImageResource(R.mipmap.icon_ticket);
                type = 0;
                tag_rl1.setBackgroundResource(R.drawable.setbar_bg_system6dp_half_left2);
                tag_rl2.setBackgroundResource(R.drawable.setbar_bg_system6dp_half_center);
                tag_rl3.setBackgroundResource(R.drawable.setbar_bg_system6dp_half_right);
                tag_tv1.setTextColor(getResources().getColor(R.color.google_white));
                tag_tv2.setTextColor(getResources().getColor(R.color.colorPrimary));
                tag_tv3.setTextColor(getResources().getColor(R.color.colorPrimary));
                et.setHint("请输入取票码");
                et.setText("");
            }
        });
        tag_rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageFront.setImageResource(R.mipmap.icon_ticket);
                type = 1;
                tag_rl1.setBackgroundResource(R.drawable.setbar_bg_system6dp_half_left);
                tag_rl2.setBackgroundResource(R.drawable.setbar_bg_system6dp_half_center2);
                tag_rl3.setBackgroundResource(R.drawable.setbar_bg_system6dp_half_right);
                tag_tv1.setTextColor(getResources().getColor(R.color.colorPrimary));
                tag_tv2.setTextColor(getResources().getColor(R.color.google_white));
                tag_tv3.setTextColor(getResources().getColor(R.color.colorPrimary));
                et.setHint("请输入身份证号");
                et.setText("");
            }
        });
        tag_rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageFront.setImageResource(R.mipmap.icon_phone);
                type = 2;
                tag_rl1.setBackgroundResource(R.drawable.setbar_bg_system6dp_half_left);
                tag_rl2.setBackgroundResource(R.drawable.setbar_bg_system6dp_half_center);
                tag_rl3.setBackgroundResource(R.drawable.setbar_bg_system6dp_half_right2);
                tag_tv1.setTextColor(getResources().getColor(R.color.colorPrimary));
                tag_tv2.setTextColor(getResources().getColor(R.color.colorPrimary));
                tag_tv3.setTextColor(getResources().getColor(R.color.google_white));
                et.setHint("请输入手机号");
                et.setText("");
            }
        });
        // Sets a StaticBean flag and closes the screen. No result intent is set, so the flag is
        // the only thing this screen passes on.
        rv1.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                StaticBean.toStartSaoYiSao = true;
                finish();
            }
        });
        // Same pattern as rv1, but it raises the ID-card flag instead.
        rv2.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                StaticBean.toStartIdCard = true;
                finish();
            }
        });
        // Fetches the art-festival shows; the answer opens the check for them.
        rv3.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The fallback user id here is an empty string, while onActivityResult falls back
                // to null.
                String uid = MyApplication.sharepref.getString("userid", "");
                requestNetWorkData(ysjListModel.post(uid), ysjListModel.TAG);
            }
        });
        commitCrv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String tempid = et.getText().toString();
                // The current mode decides which checks apply to the typed text.
                if (type == 0) {
                    if (tempid == null || tempid.length() == 0) {
                        ContentUtil.makeToast(KeyboardActivity.this, "请输入取票码");
                        return;
                    }
                    // Pickup codes must be 4 to 15 characters long, inclusive. "123" is rejected,
                    // while "1234" and any 15-character code pass; a 16-character code is
                    // rejected. The characters themselves are not checked, so letters also pass.
                    if (tempid.length() < 4 || tempid.length() > 15) {
                        ContentUtil.makeToast(KeyboardActivity.this, "请输入正确的取票码");
                        return;
                    }
                }

                // ID and phone modes only require a non-empty value. No length or format check is
                // made for them here.
                if (type == 1) {
                    if (tempid == null || tempid.length() == 0) {
                        ContentUtil.makeToast(KeyboardActivity.this, "请输入身份证号");
                        return;
                    }
                } else if (type == 2) {
                    if (tempid == null || tempid.length() == 0) {
                        ContentUtil.makeToast(KeyboardActivity.this, "请输入手机号");
                        return;
                    }
                }


                // The activity's own launch intent is reused to carry the input, and its extras
                // are overwritten on each commit. The mode travels as a string, such as "1" for ID
                // mode.
                Intent intent = getIntent();
                intent.putExtra("code", tempid);
                intent.putExtra("type", "" + type);
                // Calls straight into the dispatch that chooses the request model, so checked
                // input reaches the network only through onActivityResult.
                KeyboardActivity.this.onActivityResult(REQUEST_KEYBOARD_CODE_SCAN, RESULT_OK, intent);
            }
        });
    }

    @Override
    protected void initialized() {

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // The tags are compared one after another with no else, so each reply is tested against
        // every branch; a tag that matches none is ignored.
        if (requestTag.equals(orderDetailModel.TAG)) {
            CheckOrderBean bean = (CheckOrderBean) data;
            // For pickup-code lookups the input is cleared on any status "0", even when the list
            // is empty, and any other status is reported as a wrong code. The ID and phone
            // branches below clear the input only when orders were found, and say nothing on other
            // statuses.
            if ("0".equals(bean.getStatus())) {
                et.setText("");
                if (bean.getData() != null && bean.getData().size() > 0) {
                    Intent intent = new Intent(this, OrderListActivity.class);
                    // The orders travel as an extra, and OrderListActivity reads them back with
                    // getSerializable("list").
                    intent.putExtra("list", bean.getData());
                    startActivityHasAnim1(intent);
                } else {
                    ContentUtil.makeToast(this, "查无订单");
                }
            } else {
                ContentUtil.makeToast(this, "输入的取票码不正确");
            }
        }
        if (requestTag.equals(orderListModel.TAG)) {
            CheckOrderBean bean = (CheckOrderBean) data;
            if ("0".equals(bean.getStatus())) {
                if (bean.getData() != null && bean.getData().size() > 0) {
                    et.setText("");
                    Intent intent = new Intent(this, OrderListActivity.class);
                    intent.putExtra("list", bean.getData());
                    startActivityHasAnim1(intent);
                } else {
                    ContentUtil.makeToast(this, "查无订单");
                }
            }
        }
        if (requestTag.equals(ysjListModel.TAG)) {
            YSJBean bean = (YSJBean) data;
            // The show-list reply has no status check; only a missing or empty list brings up the
            // no-shows toast.
            if (bean.getData() != null && bean.getData().size() > 0) {
                Intent intent = new Intent(this, YsjActivity.class);
                intent.putExtra("list", bean.getData());
                startActivityHasAnim1(intent);
            } else {
                ContentUtil.makeToast(this, "暂无演出");
            }
        }
        if (requestTag.equals(orderFromPhoneModel.TAG)) {
            CheckOrderBean bean = (CheckOrderBean) data;
            if ("0".equals(bean.getStatus())) {
                if (bean.getData() != null && bean.getData().size() > 0) {
                    et.setText("");
                    Intent intent = new Intent(this, OrderListActivity.class);
                    intent.putExtra("list", bean.getData());
                    startActivityHasAnim1(intent);
                } else {
                    ContentUtil.makeToast(this, "查无订单");
                }
            }
        }
    }

    @Override
    public void loadDataError(Throwable exception, String requestTag) {
        // Base handling runs first. A pickup-code failure is then shown as a wrong code, and every
        // other failure, including the show list, is shown as a network error.
        super.loadDataError(exception, requestTag);
        if (requestTag.equals(orderDetailModel.TAG)) {
            ContentUtil.makeToast(this, "输入的取票码不正确");
        } else {
            ContentUtil.makeToast(this, "网络出错，请稍后重试");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without the null check on data, reading the extras below would fail.
        if (requestCode == REQUEST_KEYBOARD_CODE_SCAN
                && resultCode == RESULT_OK && data != null) {
            // The user id falls back to null here, and that value is passed on to the models.
            String uid = MyApplication.sharepref.getString("userid", null);
            String id = data.getStringExtra("code");
            String type = data.getExtras().getString("type");
            // A type other than "0", "1" or "2" sends nothing. Only the pickup-code request also
            // takes the current time in milliseconds as its first argument.
            if ("0".equals(type)) {
                requestNetWorkData(orderDetailModel.post("" + System.currentTimeMillis(), uid, id), orderDetailModel.TAG);
            } else if ("1".equals(type)) {
                requestNetWorkData(orderListModel.post(uid, id), orderListModel.TAG);
            } else if ("2".equals(type)) {
                requestNetWorkData(orderFromPhoneModel.post(uid, id), orderFromPhoneModel.TAG);
            }
        }

    }

}
