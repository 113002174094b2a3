/*
 * Uploads a local video through Qiniu storage in two steps: request() saves the path and duration
 * and fetches an upload token, and doSuccess uploads the file with that token. On a good upload,
 * the returned key becomes a video URL. That URL is either submitted as an authentication video
 * through UserAuthTask or saved as a video introduction through UploadVideoIntroTask. doAfter is
 * empty; the dialog is closed on the missing-file path, in the upload callback, or in doFail.
 */
package com.quaratec.peiliao.net.task;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛获取视频上传TOKEN任务
 *
 */
public class QiniuVideoTokenTask extends AiaiBaseTask {
    private String videoPath;
    /**
     * Kept from request() and passed only to UploadVideoIntroTask; the authentication branch does
     * not use it.
     */
    private int duration;
    private BaseActivity activity;

    public QiniuVideoTokenTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(String filePath, int duration) {
        this.videoPath = filePath;
        this.duration = duration;
        // 构造参数
        putParam("packId", F.PACKAGE_ID);
        activity.showProgressDialog(activity);
        request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.QINIU_VIDEO_TOKEN;
    }

    @Override
    public void doSuccess(ViewResult viewResult) throws Exception {
        File file = new File(videoPath);
        // Stops before uploading if the file is gone by the time the token arrives.
        if (!file.exists()) {
            activity.showCustomToast("视频文件不存在");
            activity.dismissProgressDialog();
            return;
        }
        UploadManager manager = new UploadManager();
        manager.put(videoPath, null, viewResult.getResult().toString(), new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                if (responseInfo.isOK()) {
                    try {
                        String key = jsonObject.get("key").toString();
                        String pathStr = "http://video.cdn-host.example/" + key;
                        // The branch is chosen by the launching Intent's "isAuth" extra, which is
                        // false when absent. For authentication, a null or empty phone on F.user
                        // selects the two-argument request with true; otherwise the one-argument
                        // request is used.
                        if (activity.getIntent().getBooleanExtra("isAuth", false)) {
                            if (F.user.getPhone() == null || F.user.getPhone().equals("")) {
                                new UserAuthTask(activity).request(pathStr, true);//提交认证视频
                            } else {
                                new UserAuthTask(activity).request(pathStr);//提交认证视频
                            }
                        } else {
                            new UploadVideoIntroTask(activity).request(pathStr, duration);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.showCustomToast("视频上传失败");
                }
                // Runs after the success, JSON-error and failed-upload paths alike, once any
                // follow-up task has been started.
                activity.dismissProgressDialog();
            }
        }, null);
    }

    @Override
    public void doFail(ViewResult viewResult, String errMsg) {
        activity.showCustomToast(errMsg);
        activity.dismissProgressDialog();
    }


    @Override
    public ViewResult getEntity() {
        return null;
    }

    @Override
    public void doAfter() {

    }

    @Override
    public void doLogin() {
        activity.reLogin();
    }
}
