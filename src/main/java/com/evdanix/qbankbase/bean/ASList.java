/*
 * A Gson-filled wrapper; getAs returns null when the answer has no "as" field.
 */
package com.evdanix.qbankbase.bean;

import java.util.List;

/**
 * A list answer of the question bank's server: the entries are under "as".
 */
public class ASList<T> {
    private List<T> as;

    public List<T> getAs() {
        return as;
    }
}
