/*
 * Lets the user bind a phone number by entering it, requesting a code and submitting both. The
 * "isAuth" intent extra picks one of two modes for the rest of the screen's life. In auth mode the
 * bind button is hidden, and the "more" button checks the code through IdentifyingCodeCheckTask.
 * In the other mode the bind button sends BindPhoneTask, and "more" offers to log out after a
 * confirmation dialog. Requesting a code goes through IdentifyingCodeTask, and successCode then
 * runs a 60-second countdown on btn_code using a Timer thread and a main-thread Handler that share
 * mResendTime. successCode and successCheckCode are public and are not called from this class.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.IM.IMHelper;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.net.task.AuthCheckTask;
import com.quaratec.peiliao.net.task.BindPhoneTask;
import com.quaratec.peiliao.net.task.IdentifyingCodeCheckTask;
import com.quaratec.peiliao.net.task.IdentifyingCodeTask;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.widget.dialog.NormalDialog;
import com.tencent.TIMCallBack;
import com.tencent.android.tpush.XGPushManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机绑定界面
 */

public class PhoneBindActivity extends BaseActivity {

    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.edit_phont)
    EditText edit_phont;
    @Bind(R.id.edit_code)
    EditText edit_code;
    @Bind(R.id.btn_code)
    TextView btn_code;
    @Bind(R.id.btn_bind)
    TextView btn_bind;
    @Bind(R.id.more)
    TextView more;

    /**
     * Set once in onCreate from the "isAuth" extra, defaulting to false; onclick's "more" branch
     * reads it to pick the flow.
     */
    private boolean isAuth;//是否可以去完成认证

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind);
        ButterKnife.bind(this);
        isAuth = getIntent().getBooleanExtra("isAuth", false);
        if(isAuth) {
            // Both modes show "more" and only its label changes; btn_bind is hidden only in auth
            // mode.
            more.setText("下一步");
            btn_bind.setVisibility(View.GONE);
            more.setVisibility(View.VISIBLE);
        } else {
            btn_bind.setVisibility(View.VISIBLE);
            more.setVisibility(View.VISIBLE);
            more.setText("退出");
        }
        title_name.setText("绑定手机号");
        // Touch-down clears the hint and shows the cursor, and losing focus with blank text puts
        // the hint back. Returning false lets the EditText still handle the touch itself.
        edit_phont.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    edit_phont.setCursorVisible(true);
                    edit_phont.setHint("");
                }
                return false;
            }
        });
        edit_phont.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (StringUtil.isBlank(edit_phont.getText().toString())) {
                        edit_phont.setHint("请输入手机号码");
                    }
                }
            }
        });
        edit_code.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    edit_code.setCursorVisible(true);
                    edit_code.setHint("");
                }
                return false;
            }
        });
        edit_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (StringUtil.isBlank(edit_code.getText().toString())) {
                        edit_code.setHint("请输入验证码");
                    }
                }
            }
        });
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.back, R.id.btn_code, R.id.btn_bind, R.id.more})
    void onclick(View view) {
        // Both values are read fresh from the inputs in each case, so edits made after a failed
        // check are picked up on the next tap.
        String mobile;
        String code;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.more:
                if(isAuth) {
                    mobile = edit_phont.getText().toString();
                    // Checks run in this order: empty phone, then phone format, then empty code.
                    // The first failure shows a toast and returns before any request is made.
                    if (TextUtils.isEmpty(mobile)) {
                        Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!StringUtil.isMobileNO(mobile)) {
                        Toast.makeText(this, "输入的号码不符合手机号码规则", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    code = edit_code.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Uses the same literal 86 first argument as the code request below.
                    new IdentifyingCodeCheckTask(this).request(86, mobile, code);
                } else {
                    new NormalDialog(this).builder().setMsgCenter()
                            .setMsg("未绑定手机号退出应用,帐号信息将丢失,您确认退出?", false)
                            .setPositiveButton("返回绑定手机号", new View.OnClickListener() {
                                @Override public void onClick(View v) {

                                }
                            }).setNegativeButton("确认退出", new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // Only the "确认退出" button logs out; the other button's handler does
                            // nothing itself.
                            logout();
                        }
                    }).show();
                }
                break;
            case R.id.btn_code:
                mobile = edit_phont.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StringUtil.isMobileNO(mobile)) {
                    Toast.makeText(this, "输入的号码不符合手机号码规则", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The progress dialog is shown before the request starts; in this class it is
                // dismissed only in logout's success path.
                showProgressDialog(mBaseContext);
                new IdentifyingCodeTask(this)
                        .request(86, mobile, System.currentTimeMillis(), AiAiUtil.getRandomStr(), true);
                break;
            case R.id.btn_bind:
                mobile = edit_phont.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StringUtil.isMobileNO(mobile)) {
                    Toast.makeText(this, "输入的号码不符合手机号码规则", Toast.LENGTH_SHORT).show();
                    return;
                }
                code = edit_code.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Bind mode sends the phone and code without showing the progress dialog.
                new BindPhoneTask(this).request(mobile, code);
                break;
        }
    }

    public void successCheckCode(String mobile) {
        showCustomToast("验证成功");
        // AuthCheckTask is started and the activity finishes right away, without waiting for its
        // result.
        new AuthCheckTask(this).request(mobile);
        finish();
    }

    public void successCode() {
        // The button stays disabled for the whole countdown, so taps cannot start a second code
        // request while it runs.
        btn_code.setEnabled(false);
        // new Handler() attaches to the calling thread's Looper, so successCode must run on the
        // main thread for the label updates to happen there.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what > 0) {
                    // Example: the first tick runs at once and takes 60 down to 59, showing
                    // "59秒再获取". The sixtieth tick reaches 0, which restores the label, re-enables
                    // the button and resets mResendTime to 60.
                    btn_code.setText(msg.what + "秒再获取");
                } else {
                    btn_code.setText("获取验证码");
                    btn_code.setEnabled(true);
                    mResendTime = RESEND_TIME;
                }
            }
        };
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // mResendTime is decremented on the Timer thread and reset on the main thread,
                // with no synchronization between the two.
                mResendTime--;
                handler.sendEmptyMessage(mResendTime);
                // The Timer is cancelled after the tick that reaches 0, so the counter never goes
                // negative from this task and the Timer thread ends.
                if (mResendTime == 0) {
                    timer.cancel();
                }
            }
        };
        // The first run starts with no delay and the rest follow every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Shared countdown counter; it starts at RESEND_TIME and is set back to it when a countdown
     * ends.
     */
    private int mResendTime = RESEND_TIME;
    final static int RESEND_TIME = 60;

    public void logout() {
        IMHelper.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // String concatenation turns a null desc into the text "null" instead of throwing.
                showCustomToast("" + desc);
            }

            @Override
            public void onSuccess() {
                // onSuccess may run off the main thread, so only the dialog dismissal is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
                IMHelper.isLoggedIn = false;
                // Push is unregistered only while F.user is still set, which holds here because
                // F.user is cleared last.
                if (F.user != null)
                    XGPushManager.unregisterPush(PhoneBindActivity.this);
                AiAiApplication.getInstance().endHeart();
                UserDao.getInstance(PhoneBindActivity.this).clear();
                clearAll();
                // LoginActivity gets "isCloseAll" set to true; F.user is nulled only after this
                // start call.
                startActivity(new Intent(PhoneBindActivity.this, LoginActivity.class).putExtra("isCloseAll", true));
                F.user = null;
            }
        });
    }

}
