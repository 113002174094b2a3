package com.quaratec.peiliao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.quaratec.peiliao.net.task.FileImageUploadTask;
import com.quaratec.peiliao.util.ImageCompressUtil;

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

    /**
     * 从相册选图
     */
    static void pick(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照（取相机返回的缩略图）
     */
    static void capture(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    /**
     * Copies the picked or taken picture into the cache folder, compresses it and uploads it.
     * Returns the local copy, or null when the result held no picture.
     */
    static String upload(final BaseActivity activity, Intent data) {
        String path = toFile(activity, data);
        if (path == null) {
            activity.showCustomToast("图片文件不存在");
            return null;
        }
        new ImageCompressUtil(new ImageCompressUtil.OnImageCompressListener() {
            @Override
            public void beforeCompress() {
            }

            @Override
            public void finishCompress(String imgPath) {
                new FileImageUploadTask(activity).request(imgPath);
            }

            @Override
            public void error(String msg) {
                activity.showCustomToast(msg);
            }
        }).startCompress(path);
        return path;
    }

    static String toFile(Activity activity, Intent data) {
        if (data == null) {
            return null;
        }
        File file = new File(activity.getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
        try {
            Uri uri = data.getData();
            if (uri != null) {
                InputStream in = activity.getContentResolver().openInputStream(uri);
                if (in == null) {
                    return null;
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                OutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
