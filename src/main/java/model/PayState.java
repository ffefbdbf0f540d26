/*
 * Carried by PayResult; error() gives FAILED and cancelled() gives CANCELLED.
 */
package model;

/**
 * 报名（免费下单）的结果。
 */
public enum PayState {
    SUCCESS, FAILED, CANCELLED
}
