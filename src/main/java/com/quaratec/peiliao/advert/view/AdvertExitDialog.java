/*
 * Shows a dialog for one advert. The quit button closes the dialog and finishes the activity. The
 * download button starts a download and a download-count request when the advert has a link, then
 * closes the dialog. showDialog rebuilds the layout and dialog on every call and cancels one that
 * is still open, so the view fields always refer to the dialog on screen.
 */
package com.quaratec.peiliao.advert.view;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.advert.DownloadService;
import com.quaratec.peiliao.advert.model.AdvertDo;
import com.quaratec.peiliao.advert.task.AdvertDownloadCountTask;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.ScreenUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.widget.dialog.TxDialog;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;

public class AdvertExitDialog {

    private BaseActivity activity;
    private TxDialog dialog;
    private TextView btn_logout, tv_downLoad;
    private int screenWidth;
    private AdvertDo advertDo;
    private ImageView iv_advert;

    public AdvertExitDialog(BaseActivity activity, AdvertDo advertDo) {
        this.advertDo = advertDo;
        this.activity = activity;
        // The dialog size comes from the screen width: 80% of it as the first size argument and
        // the full width as the second, so a width of 1080 gives 864 and 1080.
        this.screenWidth = ScreenUtil.getScreenWidth(activity);
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        CardView layout = (CardView) activity.getLayoutInflater().inflate(R.layout.dialog_advert_exit, null);

        // initView must run before the listeners are set, because it assigns the buttons they are
        // attached to.
        initView(layout);

        btn_logout.setOnClickListener(logoutOnClick);
        tv_downLoad.setOnClickListener(downOnClick);


        dialog = new TxDialog(activity, R.style.DialogStyle);
        dialog.setDialogSize((int) (this.screenWidth * 0.8), ScreenUtil.getScreenWidth(activity));
        dialog.setMyContentView(layout);
        dialog.show();
    }

    private void initView(CardView layout) {
        btn_logout = (TextView) layout.findViewById(R.id.btn_logout);
        tv_downLoad = (TextView) layout.findViewById(R.id.tv_downLoad);
        iv_advert = (ImageView) layout.findViewById(R.id.iv_advert);

        // A blank app name falls back to a generic label instead of being wrapped in brackets.
        tv_downLoad.setText((StringUtil.isNotBlank(advertDo.getAppName()) ? ("体验【" + advertDo.getAppName() + "】") : "应用"));

        GlideImageUtil.setPhotoFast(activity, null, advertDo.getImageUrl(), iv_advert, R.drawable.photo_default);

    }

    /** 退出按钮事件 */
    private View.OnClickListener logoutOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
            activity.finish();
        }
    };

    /** 下载按钮事件 */
    private View.OnClickListener downOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Nothing is downloaded if the activity is finishing or the advert has no link, but
            // the dialog is still closed below.
            if (activity != null && !activity.isFinishing()) {
                if (StringUtil.isNotBlank(advertDo.getLinkUrl())) {
                    // Unlike the banner, which uses a random id, this uses the advert's own id as
                    // the download id.
                    DownloadService.downNewFile(advertDo.getLinkUrl(), advertDo.getId(), (advertDo.getAppName() + ""), activity);
                    // 下载统计
                    new AdvertDownloadCountTask(activity).request(advertDo);
                }
            }

            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    private View.OnClickListener mainViewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null) {
            }
        }
    };

    /**
     * Dismisses without clearing the field, so a later showDialog still cancels this dialog first.
     */
    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }
}
