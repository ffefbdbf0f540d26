package com.evdanix.zhibo.base;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * 直播页各Fragment的基类：带生命周期(RxLifecycle)，请求随Fragment销毁而结束。
 */
public abstract class BaseFragment extends RxFragment {
}
