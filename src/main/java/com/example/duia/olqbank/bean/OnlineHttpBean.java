package com.example.duia.olqbank.bean;

/** An answer that carries nothing but its state. */
public class OnlineHttpBean extends BaseModle<Object> {
}
