/*
 * Uploads one local image. It reads the file, packs the file's name, its contents and the package
 * id into JSON, encrypts that into two strings, and posts them as haes and hdata. Reading and
 * encryption run on an IO thread through RxJava, and the request starts back on the main thread.
 * doAfter does nothing, so only the failure paths here close the progress dialog. On success the
 * returned image path string goes to whichever of six known screens started the upload.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.service.encrypt.AlgorithmUtil;
import com.quaratec.peiliao.ui.activity.AccusationActivity;
import com.quaratec.peiliao.ui.activity.AuthPhotoActivity;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.RegisterInfoActivity;
import com.quaratec.peiliao.ui.activity.UserInfoEditActivity;
import com.quaratec.peiliao.ui.activity.UserInfo_Man_Activity;
import com.quaratec.peiliao.ui.activity.UserInfo_Woman_Activity;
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
 * Description:File+Image的上传
 */
public class FileImageUploadTask extends AiaiBaseTask<ViewResult> {

    private BaseActivity activity;

    public FileImageUploadTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(final String photoPath) {
        final File photoFile = new File(photoPath);
        // A missing file is reported before the dialog is shown, so this early return leaves no
        // dialog to close.
        if (!photoFile.exists()) {
            activity.showCustomToast("图片文件不存在");
            return;
        }
        activity.showProgressDialog(activity);
        // The whole file is read and encrypted inside map(), on the IO thread; observeOn comes after
        // map, so only the request is sent from the main thread.
        Observable.just(photoFile)
                .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .map(new Func1<File, String[]>() {
                    @Override
                    public String[] call(File file) {
                        String[] gsign;
                        Map<String, String> paramsEn = new HashMap<>();
                        paramsEn.put("packId", F.PACKAGE_ID);
                        paramsEn.put("imageName", photoFile.getName());
                        // FileUtils.getFileStr returns the whole file as one string, so a large
                        // image makes both the JSON and the encrypted payload large.
                        paramsEn.put("imageData", FileUtils.getFileStr(photoFile.getAbsolutePath()));
                        String json = JsonUtil.Object2Json(paramsEn);
                        try {
                            // The two strings returned here are read by the subscriber below:
                            // index 0 is sent as haes and index 1 as hdata.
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
                        // Any exception thrown inside map arrives here, including the
                        // IllegalStateException above, and its message is what the user sees.
                        activity.showCustomToast(throwable.getMessage());
                        activity.dismissProgressDialog();
                    }
                });
    }

    @Override
    public String getUrl() {
        return BaseService.FILE_IMAGE_UPLOAD;
    }

    @Override
    public void doSuccess(ViewResult entity) throws Exception {
        // A null result counts as a failed upload, and the dialog is closed here because doAfter
        // is empty.
        if (entity.getResult() != null) {
            String pathImages = entity.getResult().toString();
            // Only the first matching screen type gets the path, and on this path the dialog is
            // not dismissed. A caller outside these six types receives nothing.
            if (activity instanceof AuthPhotoActivity) {
                ((AuthPhotoActivity) activity).commitAuth(pathImages);
            } else if (activity instanceof RegisterInfoActivity) {
                ((RegisterInfoActivity) activity).registerCommit(pathImages);
            } else if (activity instanceof UserInfoEditActivity) {
                ((UserInfoEditActivity) activity).updatePicSuccess(pathImages);
            } else if (activity instanceof UserInfo_Woman_Activity) {
                ((UserInfo_Woman_Activity) activity).updatePicSuccess(pathImages);
            } else if (activity instanceof UserInfo_Man_Activity) {
                ((UserInfo_Man_Activity) activity).updatePicSuccess(pathImages);
            } else if (activity instanceof AccusationActivity) {
                ((AccusationActivity) activity).uploadPicSuccess(pathImages);
            }
        } else {
            activity.showCustomToast("图片上传失败");
            activity.dismissProgressDialog();
        }
    }

    @Override
    public void doFail(ViewResult entity, String msg) {
        activity.showCustomToast(msg);
        // Failure has to dismiss the dialog itself, since doAfter does nothing for this task.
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
