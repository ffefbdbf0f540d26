package com.evdanix.duiba.kjb_lib.entity;

/** A topic the user collected, cached in its own table; sortNums keeps the server's order. */
public class MyCollect extends MyTopic {
}
