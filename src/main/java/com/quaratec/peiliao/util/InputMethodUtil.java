/*
 * Tracks the soft keyboard for a screen built on a ResizeLayout. Two callbacks feed one listener.
 * A global layout listener compares the root view's height with the layout's height to report show
 * and hide. The layout's resize callback reports the keyboard height. showSoftInput switches the
 * window to ADJUST_RESIZE so the layout actually shrinks and these callbacks fire, while
 * hideSoftInput switches to ADJUST_NOTHING. Events arriving before setOnInputMethodListener is
 * called are dropped.
 */
package com.quaratec.peiliao.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.quaratec.peiliao.view.ResizeLayout;

public class InputMethodUtil {

    InputMethodManager mInputMethodManager;
    Activity activity = null;
    Window window = null;
    ResizeLayout rootLayout = null;
    OnInputMethodListener onInputMethodListener = null;
    int inputHeight = 0;
    boolean isFirstShow = true;

    public InputMethodUtil(Activity activity, ResizeLayout rootLayout) {
        this.activity = activity;
        this.rootLayout = rootLayout;
        window = activity.getWindow();
        mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
    }

    private void initView() {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int preHeight = 0;

            @Override
            public void onGlobalLayout() {
                // The gap between the window's root view and this layout grows by the keyboard
                // height when it opens; a gap over 100 px counts as shown, so small gaps such as
                // bars are read as hidden.
                int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                // Callbacks fire only when the gap changes, so repeated layouts with the same size
                // do not repeat onShow or onHide.
                if (preHeight != heightDiff) {
                    preHeight = heightDiff;
                    if (heightDiff > 100) {
                        if (onInputMethodListener != null) {
                            onInputMethodListener.onShow();
                        }
                    } else {
                        if (onInputMethodListener != null) {
                            onInputMethodListener.onHide();
                        }
                    }
                }
            }
        });
        rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                LogUtil.d("h==" + h + "--oldh==" + oldh);
                //第一次不做处理
                if (isFirstShow) {
                    isFirstShow = false;
                    return;
                }
                // The absolute difference also makes closing report the same height as opening,
                // e.g. 1800 to 1100 px gives 700.
                inputHeight = Math.abs(oldh - h);
                if (inputHeight > 0) {
                    if (onInputMethodListener != null) {
                        onInputMethodListener.onInputMethodHeight(inputHeight);
                    }
                }
            }
        });
    }

    //隐藏键盘
    public void hideSoftInput() {
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            if (mInputMethodManager != null && mInputMethodManager.isActive()) {
                try {
                    // getCurrentFocus can return null when nothing has focus; the resulting
                    // exception is caught and only logged.
                    mInputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //显示键盘
    public void showSoftInput(View view) {
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (mInputMethodManager != null && mInputMethodManager.isActive()) {
                try {
                    mInputMethodManager.showSoftInput(view, InputMethodManager.HIDE_IMPLICIT_ONLY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only restores resize mode without requesting the keyboard, for when the system opens it
     * itself.
     */
    public void showSoftInput() {
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void setOnInputMethodListener(OnInputMethodListener onInputMethodListener) {
        this.onInputMethodListener = onInputMethodListener;
    }

    public interface OnInputMethodListener {
        void onInputMethodHeight(int height);

        void onShow();

        void onHide();
    }
}
