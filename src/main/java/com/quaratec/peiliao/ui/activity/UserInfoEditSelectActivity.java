/*
 * Lets the user pick options for one profile attribute, chosen by the "type" intent extra, up to a
 * per-attribute maximum. initData fills models from the matching enum and marks choices the user
 * already holds in map, keyed by list index. The adapter shares that same map, so onRVItemClick
 * toggles entries in it and refreshes the list. Confirming turns the checked entries into enum
 * numbers and a joined display string on the user model and sends it through UpdateUserInfoTask.
 * updateSuccess then saves the model locally and closes the screen.
 */
package com.quaratec.peiliao.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.adapter.EditSelectRecyclerViewAdapter;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.enums.FriendPurposeEnum;
import com.quaratec.peiliao.enums.GirlTypeEnum;
import com.quaratec.peiliao.enums.HobbiesEnum;
import com.quaratec.peiliao.model.SelectModel;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.UpdateUserInfoTask;
import com.quaratec.peiliao.util.AsyncJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoEditSelectActivity extends BaseActivity implements BGAOnRVItemClickListener {


    @Bind(R.id.title_name)
    TextView title_name;//标题文字
    @Bind(R.id.more)
    TextView more;//确定按钮
    @Bind(R.id.text_count)
    TextView text_count;//喜欢/交友/兴趣 选几项
    EditSelectRecyclerViewAdapter adapter;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview_list;

    /**
     * Options in list order; an option's index is its map key, while its getPos value is what gets
     * stored.
     */
    List<SelectModel> models = new ArrayList<>();
    /**
     * Positions the current user already holds for this attribute; used only to preselect entries.
     */
    List<Integer> types = new ArrayList<>();
    /**
     * Checked state for list indexes 0 to models.size()-1. The adapter reads this same instance,
     * so changes here appear after notifyDataSetChanged.
     */
    private Map<Integer,Boolean> map = new HashMap<>();
    /**
     * Cap on checked entries; initData sets it to 2, 1 or 3 depending on type.
     */
    private int max = 1;
    private UserModel user = null;
    public static final int GirlType = 1;//喜欢女孩
    public static final int FriendPurpose = 2;//交友目的
    public static final int Hobbies = 3;//兴趣爱好
    private UserModel pendingUser = null;
    /*更新类型*/
    int type = 0;
    /**
     * bind must run before initData, which writes text_count and title_name. initData must run
     * before initView, because the adapter is built over the models and map that initData fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit_select);
        ButterKnife.bind(this);
        // A missing extra gives 0, which matches no case in initData. The list then stays empty,
        // and confirming only shows the at-least-one toast.
        type = getIntent().getIntExtra("type",0);
        initData();
        initView();
    }

    private void initView(){
        // user is loaded from UserDao here, while the preselection in initData reads F.user.
        // Confirming edits this loaded user.
        user = UserDao.getInstance(this).getUser();
        more.setVisibility(View.VISIBLE);
        more.setText("确定");
        adapter = new EditSelectRecyclerViewAdapter(recyclerview_list, this, map);
        adapter.setOnRVItemClickListener(this);
        adapter.setDatas(models);
        LinearLayoutManager layoutManager = new LinearLayoutManager(UserInfoEditSelectActivity.this, OrientationHelper.VERTICAL,false);
        recyclerview_list.setLayoutManager(layoutManager);
        recyclerview_list.setAdapter(adapter);
    }

    @OnClick({R.id.back,R.id.more})
    void onClick(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.more:
                // pendingUser is the same object as user, so the setters below change user in place
                // even before the update succeeds.
                pendingUser = user;
                List<Integer> selectedPositions = new ArrayList<>();
                String selectedText = "";
                int addedCount = 0;
                int checkedCount = 0;
                // Counting first lets the next loop recognise the last checked entry and leave out
                // the separator after it.
                for(int i = 0;i<map.size();i++){
                    if(map.get(i)){
                        checkedCount++;
                    }
                }
                for(int i = 0;i<map.size();i++){
                    if(map.get(i)){
                        addedCount++;
                        SelectModel model = models.get(i);
                        // getPos, not the list index, is what the enum converters turn into stored
                        // numbers.
                        selectedPositions.add(model.getPos());
                        // For checked entries with details A and C, addedCount reaches
                        // checkedCount on C, giving "A、C" with no trailing separator.
                        selectedText = selectedText + model.getDetail() +(addedCount==checkedCount?"":"、");
                    }
                }
                // An empty selection leaves user unchanged and sends nothing.
                if(selectedPositions.size()>0){
                    switch (type){
                        case GirlType:
                            pendingUser.setLikeTypeList(GirlTypeEnum.getGirlTypeNumber(selectedPositions));
                            pendingUser.setLikeTypeStr(selectedText);
                            break;
                        case FriendPurpose:
                            pendingUser.setPurposeList(FriendPurposeEnum.getFriendPurposeNumber(selectedPositions));
                            pendingUser.setPurposeStr(selectedText);
                            break;
                        case Hobbies:
                            pendingUser.setHobbiesList(HobbiesEnum.getHobbiesNumber(selectedPositions));
                            pendingUser.setHobbiesStr(selectedText);
                            break;
                    }
                    updateUser(pendingUser);
                }else{
                    showCustomToast("请选择至少一项!");
                    return;
                }
                break;
        }
    }
    private void initData(){
        switch (type) {
            case GirlType:
                models.addAll(GirlTypeEnum.getGirlType());
                types.addAll(GirlTypeEnum.getGirlTypeList(F.user.getLikeTypeList()));
                text_count.setText("最多可选择2项");
                title_name.setText("喜欢女孩类型");
                max = 2;
                break;
            case FriendPurpose:
                models.addAll(FriendPurposeEnum.getFriendPurpose());
                types.addAll(FriendPurposeEnum.getFriendPurposeList(F.user.getPurposeList()));
                text_count.setText("最多可选择1项");
                title_name.setText("交友目的");
                max = 1;
                break;
            case Hobbies:
                models.addAll(HobbiesEnum.getHobbies());
                types.addAll(HobbiesEnum.getHobbiesList(F.user.getHobbiesList()));
                text_count.setText("最多可选择3项");
                title_name.setText("兴趣爱好");
                max = 3;
                break;
        }

        // For each option, the inner loop writes false for every non-matching held position until
        // a match writes true and breaks. The last write decides, so an entry ends true only if
        // its getPos equals some held position. With no held positions, every entry starts false.
        for(int i = 0;i<models.size();i++){
            if(types==null || types.size()<=0){
                map.put(i,false);
            }else{
                for(int j = 0;j<types.size();j++){
                    if(models.get(i).getPos()==types.get(j)){
                        map.put(i,true);
                        break;
                    }else{
                        map.put(i,false);
                    }
                }
            }
        }
    }

    /**
     * Only sends the edited model; local storage is updated later, in updateSuccess.
     */
    private void updateUser(UserModel user){
        new UpdateUserInfoTask(this).request(user);
    }

    /**
     * Saves pendingUser through UserDao off the calling thread and stores the returned model in
     * F.user. The activity finishes once the job reports its result.
     */
    public void updateSuccess(){
        new AsyncJob.AsyncJobBuilder<Boolean>()
                .doInBackground(new AsyncJob.AsyncAction<Boolean>() {
                    @Override
                    public Boolean doAsync() {
                        user = pendingUser;
                        F.user = UserDao.getInstance(UserInfoEditSelectActivity.this).saveOrUpdateUser(user);
                        return true;
                    }
                })
                .doWhenFinished(new AsyncJob.AsyncResultAction<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        finish();
                    }
                }).create().start();
    }
    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int position) {
        // The cap is judged on the checked count from before this tap.
        int checkedCount = 0;
        for(int i = 0;i<map.size();i++){
            if(map.get(i)){
                checkedCount++;
            }
        }
        for(int i = 0;i<map.size();i++){
            if(i==(position)){
                // At the cap, tapping an unchecked entry is refused with a toast and only
                // unchecking is allowed; below the cap, the tapped entry toggles. For example,
                // with max 2 and two entries checked, tapping a third shows the toast, while
                // tapping a checked one clears it.
                if(checkedCount<max){
                    if(map.get(i)){
                        map.put(i,false);
                    }else{
                        map.put(i,true);
                    }
                }else{
                    if(!map.get(i)){
                        showCustomToast("最多只能选择" + max + "项!");
                        return;
                    }
                    map.put(i,false);
                }
            }
        }
        // Redraws every row, because the adapter takes its check marks from the shared map.
        adapter.notifyDataSetChanged();
    }
}
