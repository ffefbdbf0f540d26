/*
 * Read-only Gson target for one entry of the subject list. With no setters, fields the answer
 * omits stay 0, false or null.
 */
package com.evdanix.qbankbase.bean;

import java.util.List;

/**
 * A subject of the SKU, with the modules of its home page (moduleId 10-15: chapter tests, past papers,
 * homework, special practice, internal papers, exam points) and the user's wrong-question count in each.
 */
public class Subject {
    private int subjectCode;
    private String subjectName;
    /**
     * Null when the answer has no modules array.
     */
    private List<Module> modules;

    public int getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public List<Module> getModules() {
        return modules;
    }

    public static class Module {
        private int moduleId;
        private int wrongNum;
        private boolean vipModule;
        private boolean cityFilterEnable;

        public int getModuleId() {
            return moduleId;
        }

        public int getWrongNum() {
            return wrongNum;
        }

        public boolean isVipModule() {
            return vipModule;
        }

        /**
         * Named get rather than is, unlike isVipModule; Gson fills the field itself, so the
         * getter's name does not change parsing.
         */
        public boolean getCityFilterEnable() {
            return cityFilterEnable;
        }
    }
}
