package com.quaratec.peiliao.IM.presenter;

/**
 * 这里是上一层，在 V 与 P 之间起沟通作用
 * Presenter 只负责业务逻辑处理，如果需要数据的增删改查，这由业务层处理，PresenterView 逻辑层接口只负责页面刷新或提示跳转
 */

public interface MvpView {
}
