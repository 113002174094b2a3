/*
 * Runs the phone registration screen, where the user enters a phone number, a verification code
 * and a password and must accept the user terms. getCode validates the number and starts an
 * IdentifyingCodeTask. successCode enables the register button and runs a 60-second countdown on
 * the get-code button, using a Timer thread that posts each tick to a Handler. register validates
 * every input and starts an IdentifyingCodeCheckTask. registerSuccess passes the entered values on
 * to RegisterInfoActivity. Each input clears its hint when pressed and gets it back on losing
 * focus while blank.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.net.task.IdentifyingCodeCheckTask;
import com.quaratec.peiliao.net.task.IdentifyingCodeTask;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {

    /**
     * The timer ticks once per second from this value, so it sets both the countdown length and
     * the number of ticks before get-code is re-enabled.
     */
    static final int RESEND_TIME = 60;//60秒重发验证码

    @Bind(R.id.edit_phone)
    EditText edit_phone;

    @Bind(R.id.edit_code)
    EditText edit_code;

    @Bind(R.id.edit_password)
    EditText edit_password;

    @Bind(R.id.btn_get_code)
    TextView btn_get_code;

    @Bind(R.id.btn_register)
    TextView btn_register;

    @Bind(R.id.text_protocol)
    TextView text_protocol;

    @Bind(R.id.check_protocol)
    CheckBox check_protocol;

    /**
     * Countdown shared by the timer thread and the UI handler; it is reset to RESEND_TIME only
     * when the handler gets the tick that reached zero.
     */
    private int mResendTime = RESEND_TIME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        // Must follow setContentView, since binding looks the views up in the inflated layout;
        // calling it earlier would fail on the required views.
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.title_name)).setText("注册");

        // Returning false leaves the event unconsumed, so the EditText still takes focus and
        // places the cursor after the hint is cleared.
        edit_phone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    edit_phone.setCursorVisible(true);
                    edit_phone.setHint("");
                }
                return false;
            }
        });

        edit_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint returns only when focus leaves and the text is blank; typed text is
                // never overwritten.
                if (!hasFocus && StringUtil.isBlank(edit_phone.getText().toString())) {
                    edit_phone.setHint("请输入手机号码");
                }
            }
        });

        edit_code.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
                if (!hasFocus && StringUtil.isBlank(edit_code.getText().toString())) {
                    edit_code.setHint("请输入验证码");
                }
            }
        });

        edit_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    edit_password.setCursorVisible(true);
                    edit_password.setHint("");
                }
                return false;
            }
        });

        edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && StringUtil.isBlank(edit_password.getText().toString())) {
                    edit_password.setHint("请输入6-12位密码");
                }
            }
        });

        // Resetting to empty first means the prefix and link are appended to a known empty text
        // rather than to the layout's text.
        text_protocol.setText("");
        text_protocol.append("我已阅读并同意");
        SpannableStringBuilder protocolLink = new SpannableStringBuilder("使用条款和隐私政策");
        // The span covers the whole link text, from 0 to its length, and the plain prefix appended
        // before it stays unclickable.
        protocolLink.setSpan(atClick(this),0,protocolLink.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text_protocol.append(protocolLink);
        // Without LinkMovementMethod a TextView does not dispatch taps to a ClickableSpan, so the
        // link would do nothing.
        text_protocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.back, R.id.btn_register, R.id.btn_get_code})
    void onViewClick(View view) {
        // Only these three ids are handled; a click from any other view falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.btn_register:
                register();
                break;

            case R.id.btn_get_code:
                getCode();
                break;
        }
    }

    private void getCode() {
        String mobile = edit_phone.getText().toString();
        // The empty check runs before the format check so that a missing number gets its own
        // message instead of the format error.
        if (TextUtils.isEmpty(mobile)) {
            showCustomToast("请输入手机号码");
        } else if (!StringUtil.isMobileNO(mobile)) {
            showCustomToast("输入的号码不符合手机号码规则");
        } else {
            // The progress dialog is opened before the request; nothing in this method closes it
            // again.
            showProgressDialog(mBaseContext);
            new IdentifyingCodeTask(this).request(86, mobile, System.currentTimeMillis(), AiAiUtil.getRandomStr(),true);
        }
    }

    /**
     * Disables get-code for the countdown and enables register, so a code request must succeed
     * before registration is possible.
     */
    public void successCode() {
        btn_register.setEnabled(true);
        btn_get_code.setEnabled(false);
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // the main thread for the button updates to happen there.
        final Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                // msg.what carries the remaining seconds. The first tick sends 59 and shows the
                // countdown text; the tick that sends 0 restores the label and resets the counter.
                if (msg.what > 0) {
                    btn_get_code.setText(msg.what + "秒再获取");
                } else {
                    // 恢复计时
                    btn_get_code.setText("获取验证码");
                    btn_get_code.setEnabled(true);
                    mResendTime = RESEND_TIME;
                }
            }
        };

        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The counter is decremented here on the timer thread and reset on the handler's
                // thread. With a zero delay the first tick comes at once, so 60 becomes 59
                // immediately and 0 arrives after about 59 seconds.
                mResendTime--;
                handler.sendEmptyMessage(mResendTime);
                // Cancelling the Timer stops further ticks and ends its thread.
                if (mResendTime == 0) {
                    timer.cancel();
                }
            }
        };
        // Delay 0 and a period of 1000 ms give one decrement per second, starting right away.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Checks run in order and only the first failure is shown. The check task is started only when
     * the phone format, a non-blank code, the password length and the ticked box all pass.
     */
    private void register() {
        String phone = edit_phone.getText().toString().trim();
        String code = edit_code.getText().toString().trim();
        String pass = edit_password.getText().toString().trim();


        if (!StringUtil.isMobileNO(phone)) {
            showCustomToast("手机号码格式错误");
        } else if (StringUtil.isBlank(code)) {
            showCustomToast("验证码不能为空");
        } else if (StringUtil.isBlank(pass)) {
            showCustomToast("密码不能为空");
        } else if (!(pass.length() <= 12 && pass.length() >= 6)) {
            showCustomToast("请设置6-12位的密码");
        } else if (!check_protocol.isChecked()) {
            showCustomToast("请阅读并勾选用户服务协议哦~");
        } else {
            new IdentifyingCodeCheckTask(this).request(86,phone, code);
        }
    }


    /**
     * Static so any BaseActivity can reuse it. The span opens WebViewActivity with a url and title
     * extra and is drawn in the theme colour without the default underline.
     */
    public static ClickableSpan atClick(final BaseActivity activity){
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent go_Intent = new Intent(activity, WebViewActivity.class);
                go_Intent.putExtra("url","http://www.protocol-site.example/res/web/aiai/static/user_protocol.html");
                go_Intent.putExtra("title","用户协议");
                activity.startActivity(go_Intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(activity.getResources().getColor(R.color.theme_n));
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * Reads the fields again when called, so the extras hold whatever the inputs contain at that
     * moment, trimmed, along with type 1.
     */
    public void registerSuccess() {
        Intent go_Intent = new Intent(this, RegisterInfoActivity.class);
        go_Intent.putExtra("type",1);
        go_Intent.putExtra("phone",edit_phone.getText().toString().trim());
        go_Intent.putExtra("password",edit_password.getText().toString().trim());
        go_Intent.putExtra("checkCode",edit_code.getText().toString().trim());
        startActivity(go_Intent);
    }
}
