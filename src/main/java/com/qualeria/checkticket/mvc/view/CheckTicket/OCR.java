/*
 * Wraps a Tesseract engine that reads digits and the letter X from bitmaps. The constructor loads
 * the "eng" data from a tessdata folder under external storage and limits the characters it can
 * read. getOCRResult may then be called repeatedly, and onDestroy must come last to release the
 * engine.
 */
package com.qualeria.checkticket.mvc.view.CheckTicket;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.File;

public class OCR {

    private static final String DEFAULT_LANGUAGE_NAME = "eng.traineddata";
    private static final String DEFAULT_LANGUAGE = "eng";

    private static final String DATAPATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + File.separator;
    private static final String tessdata = DATAPATH + File.separator
            + "tessdata";
    private static final String LANGUAGE_PATH = tessdata + File.separator
            + DEFAULT_LANGUAGE_NAME;

    private Context context;
    private TessBaseAPI mTess;
    private AssetManager assetManager;

    public OCR() {
        mTess = new TessBaseAPI();
        mTess.init(DATAPATH, DEFAULT_LANGUAGE);
        mTess.setVariable("tessedit_char_whitelist", "0123456789Xx");

    }

    public String getOCRResult(Bitmap bitmap) {
        // A mutable ARGB_8888 copy is given to the engine, and clear() drops that image before the
        // next call.
        Bitmap bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        mTess.setImage(bmp);
        String text = mTess.getUTF8Text();
        mTess.clear();
        return text;
    }

    public void onDestroy() {
        if (mTess != null)
            mTess.end();
    }
}
