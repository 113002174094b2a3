/*
 * Uploads one local video the same way as the image upload: name, contents and package id are
 * packed into JSON, encrypted into haes and hdata on an IO thread, and posted from the main
 * thread. The duration given to request is kept in a field until the upload succeeds. The returned
 * video path then starts a second task. UserAuthTask runs when the caller's intent has isAuth set
 * to true; otherwise UploadVideoIntroTask runs with the stored duration. Only the failure paths
 * here dismiss the dialog, since doAfter is empty.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.service.encrypt.AlgorithmUtil;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.FileUtils;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description:File+Video的上传
 */
public class FileVideoUploadTask extends AiaiBaseTask<ViewResult> {

    private BaseActivity activity;
    /**
     * Set by request and read only in doSuccess, so one instance should carry one upload at a
     * time. A second request before the first finishes overwrites it.
     */
    private int duration;

    public FileVideoUploadTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(final String videoPath, final int duration) {
        this.duration = duration;
        final File videoFile = new File(videoPath);
        // Checked before the dialog opens, so this early return leaves no dialog to dismiss.
        if (!videoFile.exists()) {
            activity.showCustomToast("音频文件不存在");
            return;
        }
        // File reading and encryption run on the IO thread; the request is sent from the main thread.
        activity.showProgressDialog(activity);
        Observable.just(videoFile)
                .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .map(new Func1<File, String[]>() {
                    @Override
                    public String[] call(File file) {
                        String[] gsign;
                        Map<String, String> paramsEn = new HashMap<>();
                        paramsEn.put("packId", F.PACKAGE_ID);
                        paramsEn.put("videoName", videoFile.getName());
                        // The whole file is read into one string here, on the IO thread.
                        paramsEn.put("videoData", FileUtils.getFileStr(videoFile.getAbsolutePath()));
                        String json = JsonUtil.Object2Json(paramsEn);

                        try {
                            gsign = AlgorithmUtil.encryptByPublicKey(json);
                        } catch (Exception e) {
                            LogUtil.e("加密签名串失败");
                            // Reported through the error handler; no request is sent.
                            throw new IllegalStateException("加密签名串失败");
                        }
                        return gsign;

                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Action1<String[]>() {
                    @Override
                    public void call(String[] gsign) {
                        putParam("haes", gsign[0]);
                        putParam("hdata", gsign[1]);
                        //请求
                        request(false);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        activity.showCustomToast(throwable.getMessage());
                        activity.dismissProgressDialog();
                    }
                });

    }

    @Override
    public String getUrl() {
        return BaseService.FILE_VIDEO_UPLOAD;
    }

    /**
     * A null result is shown as a failed upload and the dialog is dismissed.
     */
    @Override
    public void doSuccess(ViewResult entity) throws Exception {
        if (entity.getResult() != null) {
            String videoPath = entity.getResult().toString();
            // isAuth comes from the intent that started the calling screen. When the extra is
            // absent it counts as false, and the intro upload runs.
            if(activity.getIntent().getBooleanExtra("isAuth",false)){
                //判断手机号码是否为空
                if (F.user.getPhone() != null && !F.user.getPhone().equals("")) {
                    // A non-empty phone on record uses the one-argument request. A null or empty
                    // phone uses the overload with true as its second argument.
                    new UserAuthTask(activity).request(videoPath);
                } else {
                    new UserAuthTask(activity).request(videoPath, true);
                }
            }else {
                // 上传视频成功继续上传视频简介
                new UploadVideoIntroTask(activity).request(videoPath, duration);
            }

        } else {
            activity.showCustomToast("视频上传失败");
            activity.dismissProgressDialog();
        }
    }

    @Override
    public void doFail(ViewResult entity, String msg) {
        activity.showCustomToast(msg);
        // Dismissed here because doAfter does nothing for this task.
        activity.dismissProgressDialog();
    }

    @Override
    public void doAfter() {
    }

    @Override
    public void doLogin() {
        activity.reLogin();
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
