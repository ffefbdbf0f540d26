package com.example.duia.olqbank.bean;

/** The answer to a registration: the new user. */
public class Callback_checkCode extends BaseModle<Users> {
}
