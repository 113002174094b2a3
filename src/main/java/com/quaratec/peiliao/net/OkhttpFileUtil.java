/*
 * Uploads one local file as a multipart POST and reports the outcome through an optional
 * OnUploadListener. uploadFile checks that the file exists, then sends the file, its name and the
 * current user's id and token. The inner callback reads the listener field each time it fires, so
 * replacing the listener with setOnUploadListener during a pending upload redirects the remaining
 * callbacks, and a null listener drops them.
 */
package com.quaratec.peiliao.net;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.net.okhttp.OkHttpUtils;
import com.quaratec.peiliao.net.okhttp.callback.StringCallback;
import com.quaratec.peiliao.net.okhttp.request.RequestCall;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.util.JsonUtil;
import com.squareup.okhttp.Request;

import java.io.File;

public class OkhttpFileUtil {
    private OnUploadListener onUploadListener;

    public OkhttpFileUtil(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    public void uploadFile(String filePath) {
        File file = new File(filePath);
        // A missing file fails at once: only onUploadFail is called, no request is sent, and
        // neither onBeforeUpload nor onAfterUpload fires.
        if (!file.exists()) {
            if (onUploadListener != null) {
                onUploadListener.onUploadFail("文件不存在");
            }
            return;
        }

        RequestCall call = OkHttpUtils.post().url("https://upload.example/api/aiai/video/file/upload").addFile("file", file.getName(), file)
                .addParams("fileName", file.getName())
                .addParams("userId", F.user.getUserId() + "")
                .addParams("x-token", F.user.getToken())
                .build();
        call.execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (onUploadListener != null) {
                    onUploadListener.onBeforeUpload();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (onUploadListener != null) {
                    onUploadListener.onAfterUpload();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if (onUploadListener != null) {
                    // The listener gets the request's string form, not the exception's message.
                    onUploadListener.onUploadFail(request.toString());
                }
            }

            @Override
            public void onResponse(String response) {
                if (onUploadListener != null) {
                    // The raw response body is parsed as JSON into a ViewResult before being
                    // handed over.
                    onUploadListener.onUploadSuccess(JsonUtil.Json2T(response,ViewResult.class));

                }
            }
        });

    }

    public OnUploadListener getOnUploadListener() {
        return onUploadListener;
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    public interface OnUploadListener {
        void onBeforeUpload();

        void onUploadFail(String msg);

        void onUploadSuccess(ViewResult result);

        void onAfterUpload();
    }

}
