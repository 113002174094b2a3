/*
 * Collects profile data for a new account and submits the registration. onCreate copies the
 * credential extras into fields, and for third-party sign-up it prefills the nick, sex and avatar.
 * Clicks fill the shared state (sex, birth, province and city codes) through dialogs. commit
 * checks those fields in a fixed order. It then either hands the picked image to
 * PhotoPicker.upload or calls registerCommit directly. registerCommit chooses the mobile or
 * third-party task by type.
 */
package com.quaratec.peiliao.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.dao.LocationDao;
import com.quaratec.peiliao.model.TxLocationDo;
import com.quaratec.peiliao.net.task.RegisterMobileTask;
import com.quaratec.peiliao.net.task.RegisterThirdTask;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.widget.glide.GlideCircleTransform;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 注册资料：头像、昵称、性别、生日、省市。
 * extras type=1(手机注册，来自 RegisterActivity：phone、password、checkCode)，
 * type=2(第三方注册，来自 LoginThirdTask：qq、wechat、nick、face)。
 * 选了本地头像时先上传(FileImageUploadTask)，上传回调 registerCommit(url) 再提交注册
 * (RegisterMobileTask / RegisterThirdTask)；没选时用第三方头像(或空)直接提交。
 */
public class RegisterInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Values of the "type" extra. onCreate uses TYPE_MOBILE when the extra is absent, and
	 * registerCommit treats any value other than TYPE_THIRD as mobile registration.
	 */
	public static final int TYPE_MOBILE = 1;
	public static final int TYPE_THIRD = 2;
	/**
	 * Matched in onActivityResult to recognise the result of the avatar picker.
	 */
	static final int REQUEST_PICK_HEAD = 1;
	/**
	 * Values stored in sex; 0 means nothing is chosen yet, and commit refuses to submit in that
	 * case.
	 */
	static final int SEX_MAN = 1;
	static final int SEX_WOMAN = 2;

	private ImageView image_head;
	private EditText edit_nick;
	private TextView text_sex_man;
	private TextView text_sex_woman;
	private TextView text_birth;
	private TextView text_area;

	/**
	 * Filled from the launching Intent; which ones are set depends on type, and the rest stay null
	 * but are still passed to the task that matches the type.
	 */
	private int type;
	private String phone;
	private String password;
	private String checkCode;
	private String qq;
	private String wechat;
	/** 第三方帐号的头像 url */
	private String face;

	/** 相册选择的结果，提交时再压缩上传 */
	private Intent headData;
	/**
	 * Zero means not chosen. commit requires sex, birth and proCode to be non-zero. cityCode stays
	 * 0 when the province has no cities, and areaCode is only ever set to 0.
	 */
	private int sex = 0;
	private long birth = 0;
	private int proCode = 0;
	private int cityCode = 0;
	private int areaCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_info);
		Intent intent = getIntent();
		type = intent.getIntExtra("type", TYPE_MOBILE);
		phone = intent.getStringExtra("phone");
		password = intent.getStringExtra("password");
		checkCode = intent.getStringExtra("checkCode");
		qq = intent.getStringExtra("qq");
		wechat = intent.getStringExtra("wechat");
		face = intent.getStringExtra("face");

		((TextView) findViewById(R.id.title_name)).setText("完善资料");
		image_head = (ImageView) findViewById(R.id.image_head);
		edit_nick = (EditText) findViewById(R.id.edit_nick);
		text_sex_man = (TextView) findViewById(R.id.text_sex_man);
		text_sex_woman = (TextView) findViewById(R.id.text_sex_woman);
		text_birth = (TextView) findViewById(R.id.text_birth);
		text_area = (TextView) findViewById(R.id.text_area);

		if (type == TYPE_THIRD) {
			String nick = intent.getStringExtra("nick");
			if (nick != null) {
				edit_nick.setText(nick);
			}
			// The sex the sign-in platform gave is chosen already; the user may still change it.
			setSex(intent.getIntExtra("sex", sex));
			// With a blank face the layout's own default image stays in place.
			if (StringUtil.isNotBlank(face)) {
				GlideImageUtil.setPhotoFast(this, GlideCircleTransform.getInstance(this), face, image_head, R.drawable.icon);
			}
		}

		findViewById(R.id.back).setOnClickListener(this);
		image_head.setOnClickListener(this);
		text_sex_man.setOnClickListener(this);
		text_sex_woman.setOnClickListener(this);
		text_birth.setOnClickListener(this);
		text_area.setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.image_head:
				// The result comes back through onActivityResult with REQUEST_PICK_HEAD.
				PhotoPicker.pick(this, REQUEST_PICK_HEAD);
				break;
			case R.id.text_sex_man:
				setSex(SEX_MAN);
				break;
			case R.id.text_sex_woman:
				setSex(SEX_WOMAN);
				break;
			case R.id.text_birth:
				chooseBirth();
				break;
			case R.id.text_area:
				chooseProvince();
				break;
			case R.id.btn_commit:
				commit();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick with data replaces headData; a cancelled pick keeps any earlier
		// choice.
		if (requestCode == REQUEST_PICK_HEAD && resultCode == RESULT_OK && data != null) {
			headData = data;
			// The preview is shown only when the result carries a Uri, but headData is kept either
			// way and uploaded at commit.
			if (data.getData() != null) {
				image_head.setImageURI(data.getData());
			}
		}
	}

	private void setSex(int sex) {
		this.sex = sex;
		// Both options are recoloured against the new value, so choosing one clears the other, and
		// a value other than 1 or 2 leaves both unselected.
		text_sex_man.setTextColor(sex == SEX_MAN ? Color.parseColor("#FF6C8C") : Color.parseColor("#999999"));
		text_sex_woman.setTextColor(sex == SEX_WOMAN ? Color.parseColor("#FF6C8C") : Color.parseColor("#999999"));
	}

	private void chooseBirth() {
		Calendar c = Calendar.getInstance();
		// The picker opens on the previous choice, or on today's date minus twenty years when
		// nothing is chosen yet.
		if (birth > 0) {
			c.setTimeInMillis(birth);
		} else {
			c.add(Calendar.YEAR, -20);
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar chosen = Calendar.getInstance();
				// clear() zeroes the time fields, so birth is local midnight of the chosen day;
				// month is zero-based, so month 0 is displayed as "-1-" in the text below.
				chosen.clear();
				chosen.set(year, month, dayOfMonth);
				// A future day is rejected and birth keeps its old value; today passes because its
				// midnight is not later than now.
				if (chosen.getTimeInMillis() > System.currentTimeMillis()) {
					showCustomToast("生日不能晚于今天");
					return;
				}
				birth = chosen.getTimeInMillis();
				text_birth.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void chooseProvince() {
		LocationDao locationDao = LocationDao.getInstance(this);
		List<TxLocationDo> provinces = locationDao.getProvinces();
		// An empty first lookup means the location table has not been imported; initData runs and
		// the lookup is tried once more.
		if (provinces == null || provinces.isEmpty()) {
			// 地区表还没导入
			locationDao.initData(this);
			provinces = locationDao.getProvinces();
		}
		if (provinces == null || provinces.isEmpty()) {
			showCustomToast("地区数据加载失败");
			return;
		}
		// Final copy so the anonymous listener can index the same list the names were built from.
		final List<TxLocationDo> list = provinces;
		new AlertDialog.Builder(this).setTitle("选择省份").setItems(names(list), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final TxLocationDo province = list.get(which);
				List<TxLocationDo> cities = LocationDao.getInstance(RegisterInfoActivity.this).getLocationsByFid(province.getLid());
				// A province with no child rows is stored on its own, with cityCode 0.
				if (cities == null || cities.isEmpty()) {
					setArea(province, null);
				} else {
					chooseCity(province, cities);
				}
			}
		}).show();
	}

	private void chooseCity(final TxLocationDo province, final List<TxLocationDo> cities) {
		new AlertDialog.Builder(this).setTitle(province.getName()).setItems(names(cities), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setArea(province, cities.get(which));
			}
		}).show();
	}

	/**
	 * Each new choice resets the city and area codes, so no city from an earlier choice survives.
	 */
	private void setArea(TxLocationDo province, TxLocationDo city) {
		proCode = province.getLid();
		cityCode = city == null ? 0 : city.getLid();
		areaCode = 0;
		text_area.setText(city == null ? province.getName() : province.getName() + " " + city.getName());
	}

	/**
	 * The names keep the list's order, so the index a dialog reports maps straight back to the
	 * list entry.
	 */
	private static String[] names(List<TxLocationDo> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).getName();
		}
		return names;
	}

	private void commit() {
		// The first empty field found shows its toast and nothing is sent; the checks run in the
		// order nick, sex, birth, area.
		String nick = edit_nick.getText().toString().trim();
		if (StringUtil.isBlank(nick)) {
			showCustomToast("请输入昵称");
		} else if (sex == 0) {
			showCustomToast("请选择性别");
		} else if (birth == 0) {
			showCustomToast("请选择生日");
		} else if (proCode == 0) {
			// Only the province is required; cityCode may still be 0.
			showCustomToast("请选择地区");
		} else if (headData != null) {
			// 上传成功后 FileImageUploadTask 回调 registerCommit
			PhotoPicker.upload(this, headData);
		} else {
			// On this path the progress dialog is shown here, and a null face is sent as an empty
			// string.
			showProgressDialog(this);
			registerCommit(face == null ? "" : face);
		}
	}

	/**
	 * 头像已上传(或不用上传)：提交注册。成功后任务保存用户、关闭登录/注册页并打开 MainActivity
	 */
	public void registerCommit(String imageUrl) {
		// The nick is read again from the field at submit time, because on the upload path this
		// runs later than commit's check.
		String nick = edit_nick.getText().toString().trim();
		if (type == TYPE_THIRD) {
			new RegisterThirdTask(this).request(qq, wechat, imageUrl, nick, sex, proCode, cityCode, areaCode, birth);
		} else {
			new RegisterMobileTask(this).request(86, phone, password, imageUrl, nick, sex, proCode, cityCode, areaCode, birth, checkCode);
		}
	}
}
