package com.evdanix.duiba.kjb_lib.entity;

/** The signed-in forum user kept in the cache. */
public class User extends com.evdanix.kj.kjb.entity.User {
}
