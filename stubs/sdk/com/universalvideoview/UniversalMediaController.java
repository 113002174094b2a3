/*
 * Stand-in for com.universalvideoview.UniversalMediaController (the universalvideoview library is not
 * served). The overlay of a UniversalVideoView; here it shows the loading view the app gives it while the
 * video is being prepared or buffers, and hides it while the video plays.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class UniversalMediaController extends FrameLayout {

    private View mLoadingView;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The view shown while loading; it replaces any earlier one. */
    public void setOnLoadingView(View loadingView) {
        if (mLoadingView != null) {
            removeView(mLoadingView);
        }
        mLoadingView = loadingView;
        if (loadingView != null) {
            if (loadingView.getParent() != null) {
                ((android.view.ViewGroup) loadingView.getParent()).removeView(loadingView);
            }
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingView.setVisibility(GONE);
        }
    }

    void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(VISIBLE);
        }
    }

    void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
    }
}
