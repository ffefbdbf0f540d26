package com.example.duia.olqbank.bean;

/** An answer that carries the user (login, profile changes). */
public class Callback_login extends BaseModle<Users> {
}
