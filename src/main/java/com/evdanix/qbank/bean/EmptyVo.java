package com.evdanix.qbank.bean;

/**
 * An answer that carries no data.
 */
public class EmptyVo {
}
