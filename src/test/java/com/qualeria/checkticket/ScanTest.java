/*
 * Checks the scan path from the keyboard screen to the order list without a camera: the test
 * catches the capture Intent and answers it with a bitmap it draws itself. openScan goes through
 * HomeActivity, which starts the scan screen once the keyboard has finished and Home resumes.
 * takePicture delivers the picture, and foundOrders reduces the opened list to "first order
 * number/count".
 */
package com.qualeria.checkticket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qualeria.checkticket.mvc.view.CheckTicket.KeyboardActivity;
import com.qualeria.checkticket.mvc.view.CheckTicket.OrderListActivity;
import com.qualeria.checkticket.mvc.view.CheckTicket.SaoYiSaoActivity;
import com.qualeria.checkticket.mvc.view.Main.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The camera is a device: the test hands back a picture it made, as the camera app would. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends AppTestSupport {

    /** From Home, the keyboard's scan button; Home then starts the scan screen of that type. */
    private static SaoYiSaoActivity openScan(int button, String type) {
        // Home must exist before the keyboard finishes, because resuming Home is what starts the
        // scan screen.
        loggedInAs("1", "123456");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        KeyboardActivity keyboard = start(KeyboardActivity.class, new Intent().putExtra("type", "2"));
        tap(keyboard.findViewById(button));
        await(keyboard::isFinishing);
        // Pausing and resuming Home plays out the return to it after the keyboard closes.
        home.pause().resume();
        SaoYiSaoActivity scan = awaitStarted(SaoYiSaoActivity.class);
        assertEquals(type, scan.getIntent().getStringExtra("type"));
        return scan;
    }

    private static void takePicture(SaoYiSaoActivity scan, Bitmap picture) {
        // The scan screen must have asked for ACTION_IMAGE_CAPTURE. The result carries the bitmap
        // in the "data" extra, which is where a camera app puts its thumbnail.
        ShadowActivity.IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    private static String foundOrders() {
        Intent list = awaitStarted();
        assertEquals(OrderListActivity.class.getName(), list.getComponent().getClassName());
        return CheckTicketTest.orders(list).get(0).getOrderNumber() + "/" + CheckTicketTest.orders(list).size();
    }

    @Test
    public void ticketQrCodeIsLookedUpAsPickupCode() throws Exception {
        SaoYiSaoActivity scan = openScan(R.id.rv1, "0");
        // A 240 by 240 QR code of the pickup code A1B2C3 is copied pixel by pixel into the
        // picture. It must find order 20261201001 alone, as the typed lookup does.
        BitMatrix code = new QRCodeWriter().encode("A1B2C3", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        takePicture(scan, picture);
        assertEquals("20261201001/1", foundOrders());
    }

    @Test
    public void idCardNumberIsReadByOcr() {
        SaoYiSaoActivity scan = openScan(R.id.rv2, "1");
        // The 18-digit ID number is drawn at text size 56 on white so OCR can read it, and the
        // lookup returns two orders, the first being 20261201004.
        Bitmap picture = Bitmap.createBitmap(900, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(56);
        paint.setAntiAlias(true);
        canvas.drawText("370202197707070707", 40, 100, paint);
        takePicture(scan, picture);
        assertEquals("20261201004/2", foundOrders());
    }

    @Test
    public void aPictureWithoutCodeIsTold() {
        SaoYiSaoActivity scan = openScan(R.id.rv1, "0");
        // A blank white picture decodes to nothing, and the user is told to take the picture
        // again.
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        takePicture(scan, blank);
        assertEquals("未识别到二维码，请重新拍照", toast());
    }
}
