/*
 * Helpers to get a picture and send it to the server. pick and capture start the gallery or camera
 * for a result, and the calling screen passes the returned intent to upload. upload has toFile
 * write a JPEG into the cache folder and, if a path comes back, starts FileImageUploadTask with
 * it.
 */
package com.quaratec.peiliao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.quaratec.peiliao.net.task.FileImageUploadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选图/拍照后压缩并上传（头像、认证照片、举报图片共用）
 * The upload result comes back through FileImageUploadTask's callback on the screen
 * (updatePicSuccess, commitAuth or uploadPicSuccess).
 */
class PhotoPicker {

    //压缩后的最长边
    private static final int MAX_SIDE = 1080;

    /**
     * 从相册选图
     */
    static void pick(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The result carries a content URI, which the first branch of toFile reads.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照（取相机返回的缩略图）
     */
    static void capture(Activity activity, int requestCode) {
        // No output file is given, so the result has no URI. toFile then takes the Bitmap from the
        // data extra and writes it without scaling.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    /**
     * Compresses the picked or taken picture into the cache folder and uploads it.
     */
    static void upload(BaseActivity activity, Intent data) {
        // Null covers every failure in toFile, so a cancelled pick, an unreadable stream or a
        // write error all show the same toast.
        String path = toFile(activity, data);
        if (path == null) {
            activity.showCustomToast("图片文件不存在");
            return;
        }
        new FileImageUploadTask(activity).request(path);
    }

    /**
     * Writes the picture of a pick or camera result as a JPEG (longest side at most MAX_SIDE) into
     * the cache folder. Returns its path, or null when the result held no readable picture.
     */
    static String toFile(Activity activity, Intent data) {
        if (data == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            Uri uri = data.getData();
            if (uri != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the size. The stream is closed and opened again
                // because the bounds decode consumed it.
                options.inJustDecodeBounds = true;
                InputStream in = activity.getContentResolver().openInputStream(uri);
                if (in == null) {
                    return null;
                }
                BitmapFactory.decodeStream(in, null, options);
                in.close();
                int sample = 1;
                // Doubles the sample until the longest side fits. For 4000x3000 this gives 4000,
                // then 2000, then 1000, which is at most 1080, so sample is 4 and the decode is
                // about 1000x750. Integer division means a width of 2161 stops at 2, since 2161/2
                // is 1080.
                while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                    sample *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                in = activity.getContentResolver().openInputStream(uri);
                if (in == null) {
                    return null;
                }
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            if (bitmap == null) {
                return null;
            }
            // Each call writes a new file named by the current millisecond time, at JPEG quality
            // 80.
            File file = new File(activity.getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
