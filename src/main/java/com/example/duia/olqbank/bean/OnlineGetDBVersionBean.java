/*
 * Gson fills the inherited data with a ResInfoEntity whose fields match the JSON names sku,
 * version, data_path and content.
 */
package com.example.duia.olqbank.bean;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;

/** The newest question data of a subject (SKU): its version and where its script is (empty: none). */
public class OnlineGetDBVersionBean extends BaseModle<OnlineGetDBVersionBean.ResInfoEntity> {

    public static class ResInfoEntity {
        private int sku;
        /**
         * Kept as a String, so callers decide how to compare versions.
         */
        private String version;
        private String data_path;
        private String content;

        public int getSku() { return sku; }
        public String getVersion() { return version; }
        public String getData_path() { return data_path; }
        public String getContent() { return content; }
    }
}
