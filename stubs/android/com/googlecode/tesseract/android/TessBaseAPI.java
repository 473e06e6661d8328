// Stand-in for tess-two's TessBaseAPI, whose native libraries are Android's alone: the members
// OCR calls, handing on to Tesseract (Debian's libtesseract5) through tess4j.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.io.File;
import java.nio.ByteBuffer;

public class TessBaseAPI {
    private final TessAPI api = TessAPI.INSTANCE;
    private final ITessAPI.TessBaseAPI handle = api.TessBaseAPICreate();

    /**
     * datapath is the folder that holds tessdata/, as tess-two takes it; Tesseract is given
     * tessdata/ itself.
     */
    public boolean init(String datapath, String language) {
        return api.TessBaseAPIInit3(handle, new File(datapath, "tessdata").getPath(), language) == 0;
    }

    public boolean setVariable(String var, String value) {
        return api.TessBaseAPISetVariable(handle, var, value) == 1;
    }

    /**
     * The picture goes to Tesseract as 8-bit grey.
     */
    public void setImage(Bitmap bmp) {
        int width = bmp.getWidth(), height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteBuffer grey = ByteBuffer.allocateDirect(pixels.length);
        for (int pixel : pixels) {
            grey.put((byte) ((((pixel >> 16) & 0xff) * 299 + ((pixel >> 8) & 0xff) * 587 + (pixel & 0xff) * 114) / 1000));
        }
        grey.flip();
        api.TessBaseAPISetImage(handle, grey, width, height, 1, width);
    }

    public String getUTF8Text() {
        Pointer text = api.TessBaseAPIGetUTF8Text(handle);
        if (text == null) {
            return null;
        }
        String result = text.getString(0, "UTF-8");
        api.TessDeleteText(text);
        return result;
    }

    public void clear() {
        api.TessBaseAPIClear(handle);
    }

    public void end() {
        api.TessBaseAPIEnd(handle);
        api.TessBaseAPIDelete(handle);
    }
}
