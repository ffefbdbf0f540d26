package com.example.duia.olqbank.bean;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;

/** The answer to a registration: the new user. */
public class Callback_checkCode extends BaseModle<Users> {
}
