package com.qualeria.checkticket;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.qualeria.checkticket.customView.GigPicView.GalleryAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest extends AppTestSupport {

    @Test
    public void galleryShowsEachImageThroughTheImageLoader() throws Exception {
        File file = File.createTempFile("picture", ".png");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = "file://" + file.getAbsolutePath();
        GalleryAdapter gallery = new GalleryAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(url, null)));
        assertEquals(2, gallery.getCount());

        // The image loads asynchronously, so the test waits for the drawable, then checks a red
        // pixel and that the view is tagged with its URL. The null entry leaves its view's tag
        // null.
        ImageView shown = (ImageView) gallery.getView(0, null, null);
        await(() -> shown.getDrawable() != null);
        assertEquals(Color.RED, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(5, 5));
        assertEquals(url, shown.getTag());
        assertNull(gallery.getView(1, null, null).getTag());

        // A view for a position asked for again is not kept once the new one is given.
        WeakReference<View> old = new WeakReference<>(gallery.getView(0, null, null));
        gallery.getView(0, null, null);
        // Garbage collection is retried inside await until the weak reference clears, and the test
        // fails at await's timeout otherwise.
        await(() -> {
            System.gc();
            return old.get() == null;
        });
    }
}
