package com.example.duia.olqbank.bean;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;

/** An answer that carries the user (login, profile changes). */
public class Callback_login extends BaseModle<Users> {
}
