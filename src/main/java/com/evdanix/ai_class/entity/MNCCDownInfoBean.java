/*
 * The offline package URL is nested one level down in Record. Callers must null-check getRecord(),
 * because a response without a record leaves it null.
 */
package com.evdanix.ai_class.entity;

/**
 * 小班课回放的离线包信息（CC 点播接口的返回）。
 */
public class MNCCDownInfoBean {

    private Record record;

    public Record getRecord() {
        return record;
    }

    public static class Record {
        private String offlinePackageUrl;

        public String getOfflinePackageUrl() {
            return offlinePackageUrl;
        }
    }
}
