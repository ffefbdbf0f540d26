package com.example.duia.olqbank.bean;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;

/** An answer that carries nothing but its state. */
public class OnlineHttpBean extends BaseModle<Object> {
}
