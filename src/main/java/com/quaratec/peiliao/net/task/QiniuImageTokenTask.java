/*
 * Uploads a local image through Qiniu storage. request() keeps the file path, asks the server for
 * an upload token using the package id, and shows a progress dialog. doSuccess checks that the
 * file still exists, then uploads it with the returned token. When the upload replies, the stored
 * object's key becomes an image URL that is handed to whichever screen started the task. doAfter
 * is empty, and the dialog is closed on the missing-file path, in the upload callback, or in
 * doFail instead, since the upload finishes later in its own callback.
 */
package com.quaratec.peiliao.net.task;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.AccusationActivity;
import com.quaratec.peiliao.ui.activity.AuthPhotoActivity;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.RegisterInfoActivity;
import com.quaratec.peiliao.ui.activity.UserInfoEditActivity;
import com.quaratec.peiliao.ui.activity.UserInfo_Man_Activity;
import com.quaratec.peiliao.ui.activity.UserInfo_Woman_Activity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取七牛图片上传token
 *
 */
public class QiniuImageTokenTask extends AiaiBaseTask {
    /**
     * Set by request() and read in doSuccess, so request() must be called before the token reply
     * arrives; one instance serves one upload.
     */
    private String photoPath;
    private BaseActivity activity;

    public QiniuImageTokenTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(String filePath) {
        this.photoPath = filePath;
        // 构造参数
        putParam("packId", F.PACKAGE_ID);
        // Opened here but not closed by doAfter. It stays up across both the token call and the
        // upload.
        activity.showProgressDialog(activity);
        request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.QINIU_IMAGE_TOKEN;
    }

    @Override
    public void doSuccess(ViewResult viewResult) throws Exception {
        File file = new File(photoPath);
        // The file may have gone between the request and the token reply. If so, the task stops
        // here without uploading.
        if (!file.exists()) {
            activity.showCustomToast("图片文件不存在");
            activity.dismissProgressDialog();
            return;
        }
        UploadManager manager = new UploadManager();
        // The token is the string form of the result. The key argument is null, so the stored
        // object's key is read afterwards from the response JSON; the final null is the
        // UploadOptions argument.
        manager.put(photoPath, null, viewResult.getResult().toString(), new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                if (responseInfo.isOK()) {
                    try {
                        // A missing "key" throws JSONException, which is only printed. No screen
                        // is notified, but the dialog is still closed below.
                        String key = jsonObject.get("key").toString();
                        String pathStr = "http://image.cdn-host.example/" + key;
                        // The activity's runtime class picks the callback, and the first matching
                        // check in this order wins. An activity that matches none gets no
                        // callback; only its dialog is closed.
                        if (activity instanceof AuthPhotoActivity) {// 认证拍照
                            ((AuthPhotoActivity) activity).commitAuth(pathStr);
                        } else if (activity instanceof RegisterInfoActivity) {// 注册信息补充页面
                            ((RegisterInfoActivity) activity).registerCommit(pathStr);
                        } else if (activity instanceof UserInfoEditActivity) {// 用户信息编辑上传头像
                            ((UserInfoEditActivity) activity).updatePicSuccess(pathStr);
                        } else if (activity instanceof UserInfo_Woman_Activity) {// 女用户信息编辑上传头像
                            ((UserInfo_Woman_Activity) activity).updatePicSuccess(pathStr);
                        } else if (activity instanceof UserInfo_Man_Activity) {// 男用户信息编辑上传头像
                            ((UserInfo_Man_Activity) activity).updatePicSuccess(pathStr);
                        } else if (activity instanceof AccusationActivity) {// 举报上传图片
                            ((AccusationActivity) activity).uploadPicSuccess(pathStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any response that is not OK shows only this toast. No screen callback is
                    // made.
                    activity.showCustomToast("图片上传失败");
                }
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
