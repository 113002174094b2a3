/*
 * Shows the point-exchange screen: a three-column grid of goods loaded through PointGoodsTask,
 * plus the user's point balance read from F.user. onCreate binds views, builds the adapter,
 * registers a receiver for the wealth-refresh broadcast and starts the goods request. Results
 * arrive through setData, which feeds both the adapter and the itemModels list that item clicks
 * index into. The receiver stays registered until onDestroy.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.adapter.PointGoodsRecyclerViewAdapter;
import com.quaratec.peiliao.enums.PointTypeEnum;
import com.quaratec.peiliao.model.PointItemModel;
import com.quaratec.peiliao.net.task.PointGoodsTask;

import java.util.ArrayList;
import java.util.List;

public class PointShopActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {
    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview_list;
    @Bind(R.id.text_score)
    TextView text_score;
    PointGoodsRecyclerViewAdapter recyclerViewAdapter;
    List<PointItemModel> itemModels = new ArrayList<>();

    PointGoodsTask task = null;
    /**
     * Order matters: views must be bound before initView touches them, and initView must create
     * recyclerViewAdapter before any goods result reaches setData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);
        ButterKnife.bind(this);
        initView();
        wealthRefresh();
        getGoodsList();
        refreshWealth(this);
    }

    private void initView() {
        title_name.setText("积分兑换");
        // The balance is shown once here from F.user and afterwards only when the receiver fires.
        text_score.setText(F.user.getPoint()+"积分");
        recyclerViewAdapter = new PointGoodsRecyclerViewAdapter(recyclerview_list, this);
        recyclerViewAdapter.setOnRVItemClickListener(this);
        recyclerview_list.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerview_list.setAdapter(recyclerViewAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registerReceiver in wealthRefresh, which onCreate calls once.
        unregisterReceiver(broadcastReceiver);
    }

    @OnClick({R.id.back, R.id.btn_what})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.btn_what:
                startActivity(new Intent(this, PointHistoryActivity.class));
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // position indexes itemModels, the same list last handed to the adapter, so rows and
        // models line up. A type with no PointTypeEnum match is silently ignored, REAL does
        // nothing, and other enum values show a toast.
        PointItemModel model = itemModels.get(position);
        PointTypeEnum typeEnum = PointTypeEnum.getByType(model.getType());
        if (typeEnum != null) {
            switch (typeEnum) {
                case AI_COIN:
                    startActivity(new Intent(this, Point2CoinActivity.class).putExtra("product", itemModels.get(position)));
                    break;
                case CASH:
                    startActivity(new Intent(this, Point2CashActivity.class).putExtra("product", itemModels.get(position)));
                    break;
                case REAL:
                    break;
                default:
                    showCustomToast("没有此类商品");
                    break;
            }
        }
    }

    /**
     * Both refresh-layout callbacks are empty; loading more always reports false.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }


    /**
     * A null list is ignored and the previous goods stay; otherwise the field is replaced, not
     * copied, so clicks see exactly what the adapter shows.
     */
    public void setData(List<PointItemModel> itemModels) {
        if (itemModels != null) {
            this.itemModels = itemModels;
            recyclerViewAdapter.setDatas(itemModels);
        }
    }

    /**
     * The task is created on the first call and reused on later ones.
     */
    public void getGoodsList() {
        if (task == null) {
            task = new PointGoodsTask(this);
        }
        task.request(0);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action, so the check just guards the branch; the text
            // is rebuilt from F.user the same way as in initView.
            if (intent.getAction().equals("com.quaratec.peiliao.WEALTH_REFRESH")) {
                text_score.setText(F.user.getPoint() + "积分");
            }
        }
    };

    public void wealthRefresh() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quaratec.peiliao.WEALTH_REFRESH");
        registerReceiver(broadcastReceiver, intentFilter);
    }
}
