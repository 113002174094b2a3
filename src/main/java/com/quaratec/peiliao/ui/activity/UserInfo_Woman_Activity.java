/*
 * Profile screen for female users: the shared rows plus measurements and a per-minute price.
 * showPriceDialog lists the configured star prices and marks the current one through the adapter.
 * A tap starts ChangePriceTask with that entry's coin value. setPriceSuccess stores the price in
 * F.user, saves it through UserDao, closes the dialog and redraws.
 */
package com.quaratec.peiliao.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.adapter.GiftsPriceListViewAdapter;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.model.ConfigModel;
import com.quaratec.peiliao.model.StarCoinModel;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.ChangePriceTask;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.StringUtil;

import java.util.List;

/**
 * 女用户（主播）个人资料编辑：头像、基本资料、交友目的、兴趣爱好、每分钟价格
 */
public class UserInfo_Woman_Activity extends UserInfoBaseActivity {

    TextView text_bwh;//三围
    TextView text_price;//价格

    /**
     * Kept so setPriceSuccess can close it; replaced each time the dialog opens.
     */
    private AlertDialog priceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_woman);
        ((TextView) findViewById(R.id.title_name)).setText("个人资料");
        text_bwh = (TextView) findViewById(R.id.text_bwh);
        text_price = (TextView) findViewById(R.id.text_price);
        // layout_bwh is handled by the base onClick and layout_price by this class's onClick.
        bindViews(R.id.layout_bwh, R.id.layout_price);
    }

    @Override
    void showUser(UserModel user) {
        text_bwh.setText(StringUtil.isBlank(user.getBust()) ? "未填写" : user.getBust() + "-" + user.getWaistline() + "-" + user.getHipline());
        // The price is shown even when it is 0.
        text_price.setText(user.getRatePrice() + "金币/分钟");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_price) {
            showPriceDialog();
        } else {
            super.onClick(v);
        }
    }

    //==========================任务回调===========================//

    /**
     * 价格设置成功（ChangePriceTask）
     */
    public void setPriceSuccess(long price) {
        // Unlike the base edits, the price goes straight into F.user and is then saved.
        F.user.setRatePrice(price);
        F.user = UserDao.getInstance(this).saveOrUpdateUser(F.user);
        // The dialog may already be gone, hence the check before dismissing it.
        if (priceDialog != null && priceDialog.isShowing()) {
            priceDialog.dismiss();
        }
        showCustomToast("价格设置成功");
        initView();
    }

    /**
     * 价格列表来自配置的星级价格（ConfigModel.starCoin），当前价格打勾
     */
    private void showPriceDialog() {
        ConfigModel config = AiAiUtil.getConfigModel();
        final List<StarCoinModel> prices = config == null ? null : config.getStarCoin();
        // A missing config or an empty list only shows a toast.
        if (prices == null || prices.isEmpty()) {
            showCustomToast("暂无可设置的价格");
            return;
        }
        ListView listView = new ListView(this);
        GiftsPriceListViewAdapter adapter = new GiftsPriceListViewAdapter(this, F.user.getRatePrice());
        adapter.setDatas(prices);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes prices because the adapter got the same list. The dialog stays
                // open until setPriceSuccess closes it.
                new ChangePriceTask(UserInfo_Woman_Activity.this).request(prices.get(position).getAiCoin());
            }
        });
        priceDialog = new AlertDialog.Builder(this).setTitle("设置价格").setView(listView)
                .setNegativeButton("取消", null).create();
        priceDialog.show();
    }
}
