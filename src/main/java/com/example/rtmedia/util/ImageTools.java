package com.example.rtmedia.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools {

    /**
     * 缩放图片到 width x height
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 保存为 path + photoName + ".jpg"
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
        File dir = new File(path);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, photoName + ".jpg"))) {
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
