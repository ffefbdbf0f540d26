/*
 * An immutable key and value pair; the value can be any Object and is stored as given.
 */
package com.example.duia.olqbank.bean;

/** One signed request parameter. */
public class Param {
    private final String key;
    private final Object value;

    public Param(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }
    public Object getValue() { return value; }
}
