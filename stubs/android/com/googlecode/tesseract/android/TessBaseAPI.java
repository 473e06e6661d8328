// Stand-in for tess-two's TessBaseAPI, whose native libraries are Android's alone: the members
// OCR calls, handing on to Tesseract (Debian's libtesseract5) through tess4j.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI1;

import java.io.File;
import java.nio.ByteBuffer;

public class TessBaseAPI {
    private final ITessAPI.TessBaseAPI handle = TessAPI1.TessBaseAPICreate();

    /**
     * datapath is the folder that holds tessdata/, as tess-two takes it; Tesseract is given
     * tessdata/ itself.
     */
    public boolean init(String datapath, String language) {
        return TessAPI1.TessBaseAPIInit3(handle, new File(datapath, "tessdata").getPath(), language) == 0;
    }

    public boolean setVariable(String var, String value) {
        return TessAPI1.TessBaseAPISetVariable(handle, var, value) == 1;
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
        TessAPI1.TessBaseAPISetImage(handle, grey, width, height, 1, width);
    }

    public String getUTF8Text() {
        Pointer text = TessAPI1.TessBaseAPIGetUTF8Text(handle);
        if (text == null) {
            return null;
        }
        String result = text.getString(0, "UTF-8");
        TessAPI1.TessDeleteText(text);
        return result;
    }

    public void clear() {
        TessAPI1.TessBaseAPIClear(handle);
    }

    public void end() {
        TessAPI1.TessBaseAPIEnd(handle);
        TessAPI1.TessBaseAPIDelete(handle);
    }
}
