/*
 * initialized opens the system camera at once, and the retake button opens it again.
 * onActivityResult reads the returned picture as a QR code or an ID number, depending on type, and
 * posts the matching model's request. loadDataSuccess then either opens OrderListActivity with the
 * orders found and closes this screen, or shows a toast and stays for a retake.
 */
package com.qualeria.checkticket.mvc.view.CheckTicket;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.customView.CommitRippleView;
import com.qualeria.checkticket.entity.CheckOrderBean;
import com.qualeria.checkticket.mvc.model.QueryOrder.OrderDetailListModel;
import com.qualeria.checkticket.mvc.model.QueryOrder.OrderDetailModel;
import com.qualeria.checkticket.util.BitmapUtils;
import com.qualeria.checkticket.util.ContentUtil;

/**
 * Reads a ticket's QR code (type "0") or an ID card's number (type "1") from a picture taken with
 * the system camera, and looks the orders up as KeyboardActivity does.
 */
public class SaoYiSaoActivity extends BaseMvcActivity {

    /**
     * Request code by which onActivityResult recognises the camera's answer.
     */
    private static final int REQUEST_PICTURE = 0x72;
    /**
     * From the starting Intent's "type" extra; only "0" means QR, and any other value, null
     * included, takes the ID-card path.
     */
    private String type;
    private TextView hintTv;
    private CommitRippleView retakeCrv;
    private OrderDetailModel orderDetailModel;
    private OrderDetailListModel orderListModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_saoyisao;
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
        type = getIntent().getStringExtra("type");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.back);
        // 8 dp converted to pixels for the screen's density, so the back icon's padding looks the
        // same at every density.
        int i = BitmapUtils.dip2px(this, 8);
        backIv.setPadding(i, i, i, i);
        titleTv.setText("0".equals(type) ? "扫码验票" : "身份证识别");
        hintTv = (TextView) findViewById(R.id.hint_tv);
        hintTv.setText("0".equals(type) ? "请拍摄门票上的二维码" : "请拍摄身份证号码");
        retakeCrv = (CommitRippleView) findViewById(R.id.retake_crv);
        orderDetailModel = new OrderDetailModel();
        orderListModel = new OrderDetailListModel();
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        retakeCrv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                takePicture();
            }
        });
    }

    @Override
    protected void initialized() {
        takePicture();
    }

    private void takePicture() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot or an unrelated result changes nothing: the screen stays open and the
        // retake button can try again.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Without EXTRA_OUTPUT the camera returns only a small thumbnail in the "data" extra, and
        // both readers work on that.
        Bitmap picture = (Bitmap) data.getExtras().get("data");
        String uid = MyApplication.sharepref.getString("userid", null);
        if ("0".equals(type)) {
            String code = readQrCode(picture);
            if (code == null) {
                ContentUtil.makeToast(this, "未识别到二维码，请重新拍照");
            } else {
                requestNetWorkData(orderDetailModel.post("" + System.currentTimeMillis(), uid, code), orderDetailModel.TAG);
            }
        } else {
            OCR ocr = new OCR();
            // All whitespace is stripped from the recognised text, so "12 34\n5" becomes "12345";
            // text made only of spaces ends up empty and is refused below.
            String idNumber = ocr.getOCRResult(picture).replaceAll("\\s", "");
            // The recognizer is released as soon as its one result is read; each picture gets a
            // new one.
            ocr.onDestroy();
            if (idNumber.isEmpty()) {
                ContentUtil.makeToast(this, "未识别到身份证号，请重新拍照");
            } else {
                requestNetWorkData(orderListModel.post(uid, idNumber), orderListModel.TAG);
            }
        }
    }

    /**
     * The text of the QR code in the picture, or null when there is none.
     */
    private String readQrCode(Bitmap picture) {
        int width = picture.getWidth(), height = picture.getHeight();
        // One ARGB int per pixel, so a 160 x 120 thumbnail fills 19200 entries, which
        // RGBLuminanceSource turns into grey levels for the binarizer.
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // The answer to either request is read as a CheckOrderBean, so this one handler serves
        // both the QR and the ID paths.
        CheckOrderBean bean = (CheckOrderBean) data;
        if ("0".equals(bean.getStatus()) && bean.getData() != null && bean.getData().size() > 0) {
            Intent intent = new Intent(this, OrderListActivity.class);
            intent.putExtra("list", bean.getData());
            startActivityHasAnim1(intent);
            // Finishing after the start takes this screen off the stack, so back from the order
            // list skips the camera step.
            finish();
        } else {
            // A status other than "0", a null list and an empty list all end here, leaving the
            // screen open for a retake.
            ContentUtil.makeToast(this, "查无订单");
        }
    }
}
