/*
 * Shows one point-priced item passed in the launching intent under "product" and collects an
 * account, a personal name and a phone number. When all three are filled in, it submits a
 * single-quantity exchange through PointExchangeTask with the ALI_PAY pay-way tag. The receiver is
 * registered in onCreate and unregistered in onDestroy, and it listens for the WEALTH_REFRESH
 * action. When that action arrives, the item's point cost is subtracted from the locally stored
 * user, the balance label is redrawn and a success dialog appears.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.enums.PayWay;
import com.quaratec.peiliao.model.PointItemModel;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.PointExchangeTask;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.widget.dialog.AlertDialog;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;
import com.quaratec.peiliao.widget.glide.GlideRoundTransform;
import com.quaratec.peiliao.widget.image.RoundedCornerImageView;

public class Point2CashActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_name;
    private TextView text_score;


    private TextView btn_buy; //购买商品
    private RoundedCornerImageView image_gift; //兑换图片
    private TextView text_gift_name; //兑换名称
    private TextView text_gift_intro; //兑换介绍
    private TextView text_cost_point; //花费积分

    private EditText text_account; //支付宝账号
    private EditText text_user_name; //个人姓名
    private EditText text_phone; //手机号码

    /**
     * Read from the intent extras in initData; null until then, and every later use assumes
     * initData has run.
     */
    private PointItemModel productDo = null;
    /**
     * Cached user loaded in initData; updateUserPoint changes this object and writes it back
     * through userDao.
     */
    private UserModel user = null;
    private UserDao userDao;

    private TextView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_2_cash);
        // initView has to run first, because initData writes into the views that initView looks
        // up.
        initView();
        initData();
        // Registered once per instance here, matched by the single unregisterReceiver call in
        // onDestroy.
        wealthRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        title_name=(TextView)findViewById(R.id.title_name);
        text_score=(TextView) findViewById(R.id.text_score);
        // Placeholder title only; initData replaces it with the item name.
        title_name.setText("礼物名称");

        image_gift=(RoundedCornerImageView) findViewById(R.id.image_gift);
        text_gift_name=(TextView) findViewById(R.id.text_gift_name);
        text_gift_intro=(TextView) findViewById(R.id.text_gift_intro);
        text_cost_point=(TextView) findViewById(R.id.text_cost_point);

        text_account=(EditText) findViewById(R.id.text_account);
        text_user_name=(EditText) findViewById(R.id.text_user_name);
        text_phone=(EditText) findViewById(R.id.text_phone);
        btn_buy=(TextView) findViewById(R.id.btn_buy);


        back.requestFocus();
        back.setFocusableInTouchMode(true);
        back.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
    }

    private void initData() {
        userDao=UserDao.getInstance(this);
        user=userDao.getUser();
        // The launching intent must carry extras with a Serializable PointItemModel under
        // "product"; getExtras() is dereferenced directly, so an intent without extras throws
        // here.
        productDo=(PointItemModel)getIntent().getExtras().getSerializable("product");

        GlideImageUtil.setPhotoFast(this, GlideRoundTransform.getInstance(this), productDo.getImage(),image_gift, R.drawable.photo_default);
        // Shows the balance as it stands in the stored user at creation time.
        text_score.setText("积分：" + user.getPoint());
        title_name.setText(productDo.getName());
        text_gift_name.setText(productDo.getName());
        text_gift_intro.setText(productDo.getDetail());
        text_cost_point.setText(productDo.getPoint()+"积分");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_buy:
                // The fields are checked in the order account, name, phone. The first blank one
                // shows its toast, and break leaves the switch without sending, so a tap gives at
                // most one message.
                if (StringUtil.isBlank(text_account.getText().toString())) {
                    Toast.makeText(mBaseContext,"支付宝帐号不能为空！",Toast.LENGTH_SHORT).show();
                    break;
                }
                if (StringUtil.isBlank(text_user_name.getText().toString())){
                    Toast.makeText(mBaseContext,"个人姓名不能为空！",Toast.LENGTH_SHORT).show();
                    break;
                }
                if (StringUtil.isBlank(text_phone.getText().toString())){
                    Toast.makeText(mBaseContext,"手机号码不能为空！",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Arguments are the account text, the pay-way tag, name, phone, item id and a
                // quantity fixed at 1. No result is handled here; the balance on this screen
                // changes only through the WEALTH_REFRESH receiver.
                new PointExchangeTask(this).request(text_account.getText().toString(),PayWay.ALI_PAY.getTag(),
                        text_user_name.getText().toString(),text_phone.getText().toString(),
                        productDo.getItemId(),1);
                break;
        }
    }

    /**
     * The positive button's listener is empty, so tapping it does not finish this activity.
     */
    public void exchangeSuccess(){
        new AlertDialog(mBaseContext)
                .builder()
                .setMsgCenter()
                .setMsg("我们将在7个工作日内为你处理并通过系统消息告知，请耐心等待，谢谢！")
                .setTitle("恭喜，兑换成功")
                .setPositiveButton(
                        "知道了",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
    }

    public void updateUserPoint(){
        // Subtracts the cost of one unit: a balance of 500 and an item costing 200 gives 300. Each
        // WEALTH_REFRESH received deducts the cost again.
        user.setPoint(user.getPoint()-productDo.getPoint());
        userDao.updateUser(user);
        // Re-reads the user from userDao rather than the local object, so the label shows what was
        // stored.
        text_score.setText("积分：" + userDao.getUser().getPoint());
        exchangeSuccess();
    }

    //广播接收者
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only this action is added to the filter in wealthRefresh, so any broadcast delivered
            // here takes this branch.
            if (action.equals("com.quaratec.peiliao.WEALTH_REFRESH")) {
                updateUserPoint();
            }
        }
    };

    //注册广播
    public void wealthRefresh() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quaratec.peiliao.WEALTH_REFRESH");
        registerReceiver(broadcastReceiver, intentFilter);
    }

}
