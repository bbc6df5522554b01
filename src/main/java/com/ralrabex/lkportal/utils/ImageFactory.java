/*
 * Decodes an image file at a power-of-two reduced size, after first reading only its bounds.
 */
package com.ralrabex.lkportal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * describe: 按大小压缩图片
 */
public class ImageFactory {

    /**
     * 把 imgPath 的图片按 2 的倍数缩小到约 pixelW x pixelH 再解码
     */
    public static Bitmap ratio(String imgPath, float pixelW, float pixelH) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, opts);
        int sampleSize = 1;
        // Doubles the sample size while the halved result still covers both targets. A 4000x3000
        // image for 1000x1000 stops at 2 (2000x1500), because 4 would give 1000x750, which is too
        // short.
        while (opts.outWidth / (sampleSize * 2) >= pixelW && opts.outHeight / (sampleSize * 2) >= pixelH) {
            sampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(imgPath, opts);
    }
}
