/*
 * Compresses an image file off the main thread and reports the outcome to a listener.
 * startCompress loads a downscaled bitmap from the path and saves a compressed copy on the RxJava
 * io scheduler. It then switches to the Android main thread to call finishCompress with the new
 * path, or error on a blank result or an exception. The listener is passed at construction and may
 * be null, in which case results are dropped.
 */
package com.quaratec.peiliao.util;

import android.graphics.Bitmap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 图片压缩类
 */
public class ImageCompressUtil {
    OnImageCompressListener onImageCompressListener;

    public ImageCompressUtil(OnImageCompressListener onImageCompressListener) {
        this.onImageCompressListener = onImageCompressListener;
    }

    public void startCompress(final String path) {
        Observable.just(path)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String path) {
                        //执行压缩操作
                        Bitmap bitmap = PhotoUtils.getSmallBitmap(path);
                        // The saved file's path becomes the emitted value; an empty or blank path
                        // is treated as failure in the subscriber below.
                        return PhotoUtils.compressAndSave(bitmap);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        // A blank path is reported as an unknown failure, distinct from the
                        // thrown-exception case, which carries the exception message.
                        if (!StringUtil.isBlank(path)) {
                            if (onImageCompressListener != null) {
                                onImageCompressListener.finishCompress(path);
                            }
                        } else {
                            if (onImageCompressListener != null) {
                                onImageCompressListener.error("压缩失败---未知原因");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (onImageCompressListener != null) {
                            onImageCompressListener.error("压缩失败---" + throwable.getMessage());
                        }
                    }
                });
    }

    public interface OnImageCompressListener {
        void beforeCompress();

        void finishCompress(String imgPath);

        void error(String msg);

    }
}
