/*
 * Shared base that gives every stored entity an integer id field.
 */
package com.evdanix.living_sdk.living.cache;

/**
 * 本地表(xUtils DbUtils)实体的基类：自增主键id。
 */
public abstract class BaseEntityAuto {

    private int id;
}
