/*
 * Round-trips a 3×2 ARGB bitmap through ImgUtil's string form and back, checking its size and
 * pixels, then checks that a null bitmap gives an empty string and that text that is not base64
 * gives null.
 */
package com.privedex.xsmarttool.Util;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ImgUtilTest {

    @Test
    public void bitmapSurvivesTheBase64StringAndBadTextGivesNull() {
        // Image actions keep their template as this string (ActionDialog) and AutoThread decodes it
        Bitmap src = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        int[] px = {Color.RED, Color.GREEN, Color.BLUE, Color.TRANSPARENT, Color.WHITE, 0x80102030};
        // With a stride of 3, px fills row 0 with red, green and blue and row 1 with transparent,
        // white and the half-alpha colour; getPixels below reads back in the same order.
        src.setPixels(px, 0, 3, 0, 0, 3, 2);
        Bitmap back = ImgUtil.stringToBitMap(ImgUtil.bitmapToString(src));
        assertEquals(3, back.getWidth());
        assertEquals(2, back.getHeight());
        int[] got = new int[6];
        back.getPixels(got, 0, 3, 0, 0, 3, 2);
        // The first five pixels are opaque or fully transparent and must come back exactly. The
        // half-alpha last one is checked only for its alpha, since premultiplied ARGB_8888 storage
        // can round its colour channels.
        for (int i = 0; i < 5; i++) assertEquals("pixel " + i, px[i], got[i]);
        assertEquals(0x80, Color.alpha(got[5]));

        assertEquals("", ImgUtil.bitmapToString(null));
        assertNull(ImgUtil.stringToBitMap("not*base64"));
    }
}
