/*
 * Holds the profile-editing logic shared by three screens. A subclass sets its layout and calls
 * bindViews; onResume then redraws everything from F.user through initView, which ends with the
 * subclass's showUser. A text or date edit takes a copy from copyUser and changes one field;
 * updateUser keeps the copy in pendingUser and starts UpdateUserInfoTask. A new avatar goes
 * through pick, onActivityResult, upload and updatePicSuccess. Either path ends in updateSuccess,
 * which saves pendingUser, makes it F.user, clears it and redraws.
 */
package com.quaratec.peiliao.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.UpdateUserHeadTask;
import com.quaratec.peiliao.net.task.UpdateUserInfoTask;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.DateUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.widget.glide.GlideCircleTransform;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 资料编辑页面共用部分（UserInfoEditActivity、UserInfo_Woman_Activity、UserInfo_Man_Activity）：
 * 头像上传、昵称、生日、身高、体重、三围、交友目的、兴趣爱好、喜欢女孩类型，
 * 以及任务回调 updatePicSuccess / updateSuccess。
 * A screen binds its own views, then calls bindViews; it shows its own fields in showUser.
 */
abstract class UserInfoBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Checked in onActivityResult to recognise the picker result.
     */
    private static final int REQUEST_PICK_HEAD = 1;

    /**
     * Package-private so subclasses and this class share them; they are filled by bindViews, which
     * must run in onCreate before onResume calls initView.
     */
    ImageView image_user_head;//头像
    TextView text_user_id;
    TextView text_nick;
    TextView text_birth;
    TextView text_height;
    TextView text_weight;
    TextView text_purpose;//交友目的
    TextView text_hobbies;//兴趣爱好

    /**
     * The user sent with the last UpdateUserInfoTask or UpdateUserHeadTask; updateSuccess stores it.
     */
    private UserModel pendingUser;

    /**
     * Binds the shared views and listens to the shared rows and to the screen's own rows (ids);
     * closes the screen when nobody is logged in.
     */
    void bindViews(int... ids) {
        image_user_head = (ImageView) findViewById(R.id.image_user_head);
        text_user_id = (TextView) findViewById(R.id.text_user_id);
        text_nick = (TextView) findViewById(R.id.text_nick);
        text_birth = (TextView) findViewById(R.id.text_birth);
        text_height = (TextView) findViewById(R.id.text_height);
        text_weight = (TextView) findViewById(R.id.text_weight);
        text_purpose = (TextView) findViewById(R.id.text_purpose);
        text_hobbies = (TextView) findViewById(R.id.text_hobbies);
        // Rows every screen has; layout_bwh, layout_like_type and more are handled in onClick but
        // only receive clicks when a subclass passes their ids.
        int[] shared = {R.id.back, R.id.layout_head, R.id.layout_nick, R.id.layout_birth, R.id.layout_height, R.id.layout_weight,
                R.id.layout_purpose, R.id.layout_hobbies};
        for (int id : shared) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // initView separately returns early when F.user is null, so nothing is drawn for a missing
        // user.
        if (F.user == null) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从选择页面返回时 F.user 已更新
        initView();
    }

    void initView() {
        UserModel user = F.user;
        if (user == null) {
            return;
        }
        // When there is no face, the placeholder circle image is chosen by the user's sex.
        GlideImageUtil.setPhotoFast(this, GlideCircleTransform.getInstance(this), user.getFace(), image_user_head, AiAiUtil.getHeadDefaultCirclePhoto(user.getSex()));
        text_user_id.setText("ID:" + user.getUserId());
        text_nick.setText(user.getNick());
        // Birth shows the formatted date followed by the age from DateUtil.birth2Age cast to int;
        // a birth, height or weight of zero or less shows 未填写 instead.
        text_birth.setText(user.getBirth() > 0 ? formatBirth(user.getBirth()) + " (" + (int) DateUtil.birth2Age(user.getBirth()) + "岁)" : "未填写");
        text_height.setText(user.getHeight() > 0 ? user.getHeight() + "cm" : "未填写");
        text_weight.setText(user.getWeight() > 0 ? user.getWeight() + "kg" : "未填写");
        text_purpose.setText(StringUtil.isBlank(user.getPurposeStr()) ? "未填写" : user.getPurposeStr());
        text_hobbies.setText(StringUtil.isBlank(user.getHobbiesStr()) ? "未填写" : user.getHobbiesStr());
        // Runs last, with the same user, so the subclass fills its own fields after the shared
        // ones.
        showUser(user);
    }

    /**
     * Shows the fields only this screen has.
     */
    abstract void showUser(UserModel user);

    /**
     * The shared rows; a screen handles its own rows and passes the others here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.layout_head://上传头像
                PhotoPicker.pick(this, REQUEST_PICK_HEAD);
                break;
            case R.id.layout_nick:
                // The dialog starts from F.user, but the change goes onto a copy from copyUser, so
                // F.user itself changes only in updateSuccess.
                showEditDialog("昵称", F.user.getNick(), false, new OnTextListener() {
                    @Override
                    public void onText(String text) {
                        UserModel user = copyUser();
                        user.setNick(text);
                        updateUser(user);
                    }
                });
                break;
            case R.id.layout_birth:
                showBirthDialog();
                break;
            case R.id.layout_height:
                // A height of 0 opens an empty field. By the time onText runs, showEditDialog has
                // checked for a positive number of at most three characters, so the value lies
                // between 1 and 999.
                showEditDialog("身高(cm)", F.user.getHeight() > 0 ? "" + F.user.getHeight() : "", true, new OnTextListener() {
                    @Override
                    public void onText(String text) {
                        UserModel user = copyUser();
                        user.setHeight(Integer.parseInt(text));
                        updateUser(user);
                    }
                });
                break;
            case R.id.layout_weight:
                showEditDialog("体重(kg)", F.user.getWeight() > 0 ? "" + F.user.getWeight() : "", true, new OnTextListener() {
                    @Override
                    public void onText(String text) {
                        UserModel user = copyUser();
                        user.setWeight(Integer.parseInt(text));
                        updateUser(user);
                    }
                });
                break;
            case R.id.layout_bwh:
                showBwhDialog();
                break;
            case R.id.layout_purpose:
                // Only the kind of list is passed; the new value is shown when onResume redraws
                // after returning.
                startActivity(new Intent(this, UserInfoEditSelectActivity.class).putExtra("type", UserInfoEditSelectActivity.FriendPurpose));
                break;
            case R.id.layout_hobbies:
                startActivity(new Intent(this, UserInfoEditSelectActivity.class).putExtra("type", UserInfoEditSelectActivity.Hobbies));
                break;
            case R.id.layout_like_type:
                startActivity(new Intent(this, UserInfoEditSelectActivity.class).putExtra("type", UserInfoEditSelectActivity.GirlType));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled pick, does nothing.
        if (requestCode == REQUEST_PICK_HEAD && resultCode == RESULT_OK) {
            //压缩后上传，结果回到 updatePicSuccess
            PhotoPicker.upload(this, data);
        }
    }

    //==========================任务回调===========================//

    /**
     * 头像上传成功（FileImageUploadTask / QiniuImageTokenTask），再提交新头像。
     * UpdateUserHeadTask restores F.user from UserDao when it fails.
     */
    public void updatePicSuccess(String url) {
        // Unlike the text edits, the face is written into F.user itself before the request.
        // pendingUser points at that same object so updateSuccess saves it.
        F.user.setFace(url);
        pendingUser = F.user;
        new UpdateUserHeadTask(this).request(F.user);
    }

    /**
     * 资料或头像更新成功（UpdateUserInfoTask / UpdateUserHeadTask）
     */
    public void updateSuccess() {
        // With nothing pending, for example after a second callback, only the redraw happens.
        if (pendingUser != null) {
            // F.user becomes whatever saveOrUpdateUser returns, not necessarily the object that
            // was sent.
            F.user = UserDao.getInstance(this).saveOrUpdateUser(pendingUser);
            pendingUser = null;
        }
        initView();
    }

    //==========================编辑===========================//

    interface OnTextListener {
        /**
         * Receives the trimmed text, already checked by showEditDialog.
         */
        void onText(String text);
    }

    /**
     * A fresh copy of the stored user, so a failed update leaves F.user unchanged.
     */
    private UserModel copyUser() {
        // With no stored user the fallback is F.user itself, so in that case an edit changes
        // F.user before the server answers.
        UserModel user = UserDao.getInstance(this).getUser();
        return user != null ? user : F.user;
    }

    private void updateUser(UserModel user) {
        // There is a single pending slot. A second update started before the first one answers
        // replaces it, so updateSuccess saves the latest copy.
        pendingUser = user;
        new UpdateUserInfoTask(this).request(user);
    }

    private void showEditDialog(String title, String value, final boolean isNumber, final OnTextListener listener) {
        final EditText editText = new EditText(this);
        editText.setSingleLine(true);
        // Only the keyboard changes; the positive button still checks the value.
        if (isNumber) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        editText.setText(value == null ? "" : value);
        // Puts the cursor after the prefilled text.
        editText.setSelection(editText.getText().length());
        new AlertDialog.Builder(this).setTitle(title).setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = editText.getText().toString().trim();
                        // Returning here shows the toast, but the dialog still closes because
                        // AlertDialog buttons dismiss it after the listener runs; nothing is sent.
                        if (StringUtil.isBlank(text)) {
                            showCustomToast("内容不能为空!");
                            return;
                        }
                        // Length is checked before parsing. For example "175" passes, while "1750"
                        // (too long) and "0" (not above zero) are rejected.
                        if (isNumber && (text.length() > 3 || Integer.parseInt(text) <= 0)) {
                            showCustomToast("请输入正确的数值!");
                            return;
                        }
                        listener.onText(text);
                    }
                }).show();
    }

    private void showBirthDialog() {
        Calendar calendar = Calendar.getInstance();
        if (F.user.getBirth() > 0) {
            calendar.setTimeInMillis(F.user.getBirth());
        } else {
            // Start date used when the user has no birth yet.
            calendar.set(1995, Calendar.JANUARY, 1);
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar birth = Calendar.getInstance();
                // Cleared so the stored birth is local midnight, the same as at registration.
                birth.clear();
                birth.set(year, month, dayOfMonth);
                // A future day is rejected and nothing is sent.
                if (birth.getTimeInMillis() > System.currentTimeMillis()) {
                    showCustomToast("请选择正确的生日!");
                    return;
                }
                UserModel user = copyUser();
                user.setBirth(birth.getTimeInMillis());
                updateUser(user);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showBwhDialog() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Bust is kept as free text with a normal keyboard. Waist and hip are numbers, and a value
        // of 0 opens an empty field.
        final EditText edit_bust = bwhEdit(layout, "胸围", F.user.getBust(), false);
        final EditText edit_waist = bwhEdit(layout, "腰围", F.user.getWaistline() > 0 ? "" + F.user.getWaistline() : "", true);
        final EditText edit_hip = bwhEdit(layout, "臀围", F.user.getHipline() > 0 ? "" + F.user.getHipline() : "", true);
        new AlertDialog.Builder(this).setTitle("三围").setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String bust = edit_bust.getText().toString().trim();
                        String waist = edit_waist.getText().toString().trim();
                        String hip = edit_hip.getText().toString().trim();
                        // All three fields must be filled; waist and hip may have at most three
                        // characters, while bust has no length limit.
                        if (StringUtil.isBlank(bust) || StringUtil.isBlank(waist) || StringUtil.isBlank(hip)
                                || waist.length() > 3 || hip.length() > 3) {
                            showCustomToast("请填写完整的三围!");
                            return;
                        }
                        UserModel user = copyUser();
                        user.setBust(bust);
                        user.setWaistline(Integer.parseInt(waist));
                        user.setHipline(Integer.parseInt(hip));
                        updateUser(user);
                    }
                }).show();
    }

    private EditText bwhEdit(LinearLayout parent, String hint, String value, boolean isNumber) {
        EditText editText = new EditText(this);
        editText.setSingleLine(true);
        editText.setHint(hint);
        if (isNumber) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        editText.setText(value == null ? "" : value);
        // Zero width with weight 1 makes the three fields share the row equally.
        parent.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return editText;
    }

    private static String formatBirth(long birth) {
        // Fixed yyyy-MM-dd pattern in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(birth));
    }
}
