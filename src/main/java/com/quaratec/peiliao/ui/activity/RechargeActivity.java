/*
 * Runs the coin recharge screen: a ListView of PayItemModel packages below a header row showing
 * the coin balance, a chosen pay way, and a recharge button. RechargeListTask fills the list
 * through setRechargeList, which also selects the first package. map records which package index
 * is selected and is passed to the adapter, so onItemClick rewrites it and asks for a redraw. The
 * pay-way dialog sets payWay, and btn_recharge stores that choice and starts RechargeTask with it
 * and the selected item's id.
 */
package com.quaratec.peiliao.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.adapter.RechargeListViewAdapter;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.enums.PayWay;
import com.quaratec.peiliao.model.recharge.PayItemModel;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.RechargeListTask;
import com.quaratec.peiliao.net.task.RechargeTask;
import com.quaratec.peiliao.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.list_recharge)
    ListView list_recharge;
    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.more)
    TextView more;
    @Bind(R.id.text_payway)
    TextView text_payway;
    RechargeListViewAdapter adapter;
    PayItemModel itemModel;
    TextView text_amount;

    PayWay payWay = PayWay.ALI_PAY;  //支付类型
    /*选择支付方式 start*/
    private Dialog dialog;
    private RelativeLayout layout_alipay, layout_wechat;
    private CheckBox check_alipay, check_wechat;
    /*选择支付方式 end*/
    /**
     * position为key,已选择为true,没选择为false
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private List<PayItemModel> payItemModels = new ArrayList<>();

    UserModel user = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        // initView must add the header and set the adapter before RechargeListTask can deliver a
        // list to setRechargeList.
        initView();
        new RechargeListTask(this).request();
        refreshWealth(this);
        /*注册广播*/
        wealthRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        title_name.setText("我的金币");
        adapter = new RechargeListViewAdapter(this, map);
        more.setText("设置");
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        initHead();
        list_recharge.setAdapter(adapter);
        list_recharge.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @OnClick({R.id.back, R.id.more, R.id.layout_payway, R.id.btn_recharge})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.more:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.layout_payway:  //选择支付方式
                showPaywayDialog();
                break;
            case R.id.btn_recharge:  //充值
                // Nothing happens until a package is selected, which setRechargeList or a row
                // click provides; the pay-way tag is both stored through PropertiesUtil and sent
                // with the item id.
                if (itemModel != null) {
                    PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.PAY_WAY, payWay.getTag());
                    new RechargeTask(this).request(payWay.getTag(), itemModel.getItemId());
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Row 0 is the header added in initHead, so list rows are shifted by one: tapping position
        // 2 marks map key 1 true and every other key false, and selects payItemModels.get(1).
        // Header taps are ignored.
        if (position != 0) {
            for (int j = 0; j < map.size(); j++) {
                if (j == position - 1)
                    map.put(j, true);
                else
                    map.put(j, false);
            }
            itemModel = payItemModels.get(position - 1);
            adapter.notifyDataSetChanged();

        }
    }

    public void setRechargeList(List<PayItemModel> list) {
        if (list != null && list.size() > 0) {
            payItemModels = list;
            // The first package starts selected; e.g. three items give map {0:true, 1:false,
            // 2:false} and itemModel = list.get(0). An empty or null list leaves earlier data and
            // selection untouched.
            for (int i = 0; i < list.size(); i++) {
                if (i == 0)
                    map.put(i, true);
                else
                    map.put(i, false);
            }
            adapter.setMap(map);
            adapter.addNewDatas(list);
            itemModel = list.get(0);
        }
    }

    private void initHead() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_recharge_head, null);
        text_amount = (TextView) view.findViewById(R.id.text_amount);
        list_recharge.addHeaderView(view);
    }

    /**
     * Called only from the receiver, so the header amount is filled only after a wealth-refresh
     * broadcast arrives; it reads the user afresh from UserDao each time.
     */
    private void initHeadData() {
        user = UserDao.getInstance(this).getUser();
        text_amount.setText(user.getAiCoin() + "金币");
    }

    /**
     * dialog
     * 展示支付方式
     */
    private void showPaywayDialog() {
        // A new view and Dialog are built on every call, and the checkbox fields are reassigned to
        // this dialog's views.
        View view = LayoutInflater.from(mBaseContext).inflate(R.layout.dialog_pay_way, null);
        layout_alipay = (RelativeLayout) view.findViewById(R.id.layout_alipay);
        layout_alipay.setOnClickListener(onClickListener);
        layout_wechat = (RelativeLayout) view.findViewById(R.id.layout_wechat);
        layout_wechat.setOnClickListener(onClickListener);
        check_alipay = (CheckBox) view.findViewById(R.id.check_alipay);
        check_wechat = (CheckBox) view.findViewById(R.id.check_wechat);
        setCheckBoxByPayType(payWay);
        dialog = new Dialog(mBaseContext, R.style.DialogStyle);
        dialog.setContentView(view);
        dialog.show();
        // Window size is applied after show: width is 90 percent of mScreenWidth, e.g. 1080 px
        // gives 972, and height wraps content.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (mScreenWidth * 0.9);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 选择类型
     */
    private void setCheckBoxByPayType(PayWay payType) {
        // WX_PAY checks the second box; ALI_PAY and any other value check the first.
        switch (payType) {
            case WX_PAY:
                setCheckBoxByIndex(1);
                break;
            case ALI_PAY:
                setCheckBoxByIndex(0);
                break;
            default:
                setCheckBoxByIndex(0);
                break;
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping either row updates payWay and the label, re-syncs the checkboxes and
            // dismisses the dialog; any other id still dismisses with payWay unchanged.
            switch (view.getId()) {
                case R.id.layout_alipay:
                    payWay = PayWay.ALI_PAY;
                    text_payway.setText("支付宝");
                    break;
                case R.id.layout_wechat:
                    payWay = PayWay.WX_PAY;
                    text_payway.setText("微信");
                    break;
            }
            setCheckBoxByPayType(payWay);
            dialog.dismiss();
        }
    };

    /**
     * Index 0 checks only alipay, 1 only wechat; any other index clears both.
     */
    public void setCheckBoxByIndex(int index) {
        check_alipay.setChecked(index == 0);
        check_wechat.setChecked(index == 1);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A recharge success does not update the header directly; it calls refreshWealth, and
            // the header itself is redrawn only in the wealth-refresh branch.
            if (action.equals("com.quaratec.peiliao.WEALTH_REFRESH")) {
                initHeadData();
            } else if (action.equals("com.quaratec.peiliao.RECHARGE_SUCCESS")) {
                refreshWealth(RechargeActivity.this);
            }
        }
    };

    public void wealthRefresh() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quaratec.peiliao.WEALTH_REFRESH");
        intentFilter.addAction("com.quaratec.peiliao.RECHARGE_SUCCESS");
        registerReceiver(broadcastReceiver, intentFilter);
    }
}
