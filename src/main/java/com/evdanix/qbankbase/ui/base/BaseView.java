/*
 * The loading and connection-loss calls a question bank screen answers to.
 */
package com.evdanix.qbankbase.ui.base;

/**
 * What every question bank screen shows while it waits for or misses the network.
 */
public interface BaseView {
    void showProgressDialog();

    void dismissProgressDialog();

    void noNetwork();
}
