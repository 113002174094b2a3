/*
 * Lets the user pick how many units of a point-priced item to exchange, shows the running point
 * cost and submits the exchange through PointExchangeTask without any payout details. The item
 * arrives in the intent extra "product" and must be read before initData uses it. The quantity
 * lives in buy_num, which starts at 1 and is changed by the plus and minus views. The balance
 * label is re-read from UserDao on each onResume and whenever the WEALTH_REFRESH broadcast
 * arrives; this class never changes the stored balance itself.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.model.PointItemModel;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.PointExchangeTask;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;
import com.quaratec.peiliao.widget.glide.GlideRoundTransform;
import com.quaratec.peiliao.widget.image.RoundedCornerImageView;

public class Point2CoinActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_name;
    private TextView text_score;


    private TextView btn_buy; //购买商品
    private RoundedCornerImageView image_gift; //兑换图片
    private TextView text_gift_intro; //兑换介绍
    private TextView text_cost_point; //花费积分
    private TextView text_gift_subtract; //减号
    private TextView text_gift_num; //数量
    private TextView text_gift_add; //加号

    private PointItemModel productDo; //礼物数据
    private UserDao userDao; //用户数据

    private TextView back;

    /**
     * Chosen quantity; the minus handler never takes it below 1, and the plus handler has no upper
     * bound.
     */
    private int buy_num=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_point_2_coin);
        // Read before initData, which dereferences productDo right away.
        productDo=(PointItemModel)getIntent().getSerializableExtra("product");
        // Registered once here, paired with unregisterReceiver in onDestroy.
        wealthRefresh();

        initView();
        initData();

    }

    private void initView(){
        title_name=(TextView)findViewById(R.id.title_name);
        title_name.setText("金币兑换");

        back = (TextView) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);

        text_score=(TextView) findViewById(R.id.text_score);

        image_gift=(RoundedCornerImageView) findViewById(R.id.image_gift);
        text_gift_intro=(TextView) findViewById(R.id.text_gift_intro);
        text_gift_subtract=(TextView) findViewById(R.id.text_gift_subtract);
        text_gift_num=(TextView) findViewById(R.id.text_gift_num);
        text_gift_add=(TextView) findViewById(R.id.text_gift_add);

        btn_buy=(TextView) findViewById(R.id.btn_buy);
        text_cost_point=(TextView) findViewById(R.id.text_cost_point);

        back.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        text_gift_add.setOnClickListener(this);
        text_gift_subtract.setOnClickListener(this);
    }

    /*
        * 初始化数据
        */
    public void initData(){

        userDao=UserDao.getInstance(this);
        GlideImageUtil.setPhotoFast(this, GlideRoundTransform.getInstance(this), productDo.getImage(), image_gift, R.drawable.photo_default);

        // For an item costing 100 points this reads "每100积分可兑换" followed by the item name.
        text_gift_intro.setText("每"+productDo.getPoint()+"积分可兑换"+productDo.getName());
        // Starting cost equals one unit, matching buy_num's initial value of 1.
        text_cost_point.setText(productDo.getPoint()+"积分");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so coming back from another screen shows the balance userDao
        // currently holds.
        text_score.setText("积分：" + userDao.getUser().getPoint());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_buy:
                // Compares the stored balance with the total cost: a balance of 250, an item at
                // 100 and buy_num 3 give 300 > 250, so a toast appears and no request is sent.
                if(userDao.getUser().getPoint()<buy_num*productDo.getPoint()){
                    Toast.makeText(mBaseContext, "您的积分已不足！", Toast.LENGTH_SHORT).show();
                }else{
                    // Passes only the item id and buy_num; account, name and phone are null and
                    // the pay way is 0.
                    new PointExchangeTask(this).request(null,0,null,null,
                            productDo.getItemId(),
                            buy_num);
                }

                break;
            case R.id.text_gift_subtract:
                // Floor of 1: tapping minus at 1 changes neither the count nor the cost.
                if(buy_num>1){
                    buy_num=buy_num-1;
                    text_gift_num.setText(""+buy_num);
                    text_cost_point.setText((buy_num*productDo.getPoint())+"积分");
                }
                break;
            case R.id.text_gift_add:
                // The balance is not checked here, only when buy is tapped, so the cost shown can
                // exceed the balance.
                buy_num=buy_num+1;
                text_gift_num.setText(""+buy_num);
                text_cost_point.setText((buy_num*productDo.getPoint())+"积分");
                break;

        }
    }

    public void updateUserPoint(){
        // Only re-reads and displays the stored balance; nothing here subtracts points.
        UserModel user = userDao.getUser();
        text_score.setText("积分：" + user.getPoint());
    }

    //广播接收者
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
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
