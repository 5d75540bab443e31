/*
 * Scales bitmaps toward a 960*640 target, with the sides swapped for portrait images, either by
 * fitting the two sides or by capping the total pixel count. Both methods recycle the input once
 * they have made a scaled copy, so callers must use only the returned bitmap afterwards.
 */
package com.data.xxttaz.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.io.IOException;

public class PicConvert {
    private static final String TAG = "PicConvert";

    // 目标大小当宽大于高时取960*640；
    private static int baseWidth = 960;
    private static int baseHeight = 640;

    // 最小大小当宽大于高时取854*480；
    private static int miniWidth = 854;
    private static int miniHeight = 480;

    private static int ratio = 60;

    /**
     * Returns null, leaving the source untouched, when neither side reaches its minimum (854 on
     * the long side, 480 on the short). Otherwise it scales by the larger of the two side ratios,
     * so both sides cover the target. Example: a 1080*1920 portrait image gives max(640/1080,
     * 960/1920) = 0.593, so 640*1138.
     */
    public static Bitmap convertSize(Bitmap bmp) throws IOException {
        Bitmap returnMap;
        // Floats, so the ratios below keep their fractions instead of truncating to integers.
        float s, w = bmp.getWidth(), h = bmp.getHeight();
        Log.i(TAG, "the source size:" + w + "*" + h);
        Matrix matrix;
        if ((h > w)) {
            if (w >= baseHeight && h >= baseWidth) {
                s = Math.max(baseHeight / w, baseWidth / h);
                matrix = new Matrix();
                matrix.postScale(s, s); // 长和宽等比缩放
                returnMap = Bitmap.createBitmap(bmp, 0, 0, (int) w, (int) h, matrix, true);
            } else if (w >= miniHeight || h >= miniWidth) {
                s = Math.max(baseHeight / w, baseWidth / h);
                matrix = new Matrix();
                matrix.postScale(s, s); // 长和宽等比缩放
                returnMap = Bitmap.createBitmap(bmp, 0, 0, (int) w, (int) h, matrix, true);
            } else {
                return null;
            }
        } else {
            if (w >= baseWidth && h >= baseHeight) {
                s = Math.max(baseWidth / w, baseHeight / h);
                matrix = new Matrix();
                matrix.postScale(s, s); // 长和宽等比缩放
                returnMap = Bitmap.createBitmap(bmp, 0, 0, (int) w, (int) h, matrix, true);
            } else if (w >= miniWidth || h >= miniHeight) {
                s = Math.max(baseWidth / w, baseHeight / h);
                matrix = new Matrix();
                matrix.postScale(s, s); // 长和宽等比缩放
                returnMap = Bitmap.createBitmap(bmp, 0, 0, (int) w, (int) h, matrix, true);
            } else {
                return null;
            }
        }
        // createBitmap may hand back the source itself when no scaling is needed
        if (returnMap != bmp && !bmp.isRecycled()) {
            bmp.recycle();
        }
        return returnMap;
    }

    public static Bitmap convertTotalSize(Bitmap bmp) throws IOException {
        Bitmap returnMap;
        float s, w = bmp.getWidth(), h = bmp.getHeight();
        Log.i(TAG, "the source size:" + w + "*" + h);
        float srcSize = w * h;
        float baseSize = baseWidth * baseHeight;
        Matrix matrix;
        if (srcSize > baseSize) {
            // Square root because the scale applies to both sides: 1920*1280 has 2457600 pixels, a
            // quarter of 614400, so s = 0.5, giving 960*640.
            s = (float) Math.sqrt(baseSize / srcSize);
            matrix = new Matrix();
            matrix.postScale(s, s); // 长和宽等比缩小
            returnMap = Bitmap.createBitmap(bmp, 0, 0, (int) w, (int) h, matrix, true);
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
        } else {
            returnMap = bmp;
        }
        Log.i(TAG, "the source size:" + returnMap.getWidth() + "*" + returnMap.getHeight());
        return returnMap;
    }
}
