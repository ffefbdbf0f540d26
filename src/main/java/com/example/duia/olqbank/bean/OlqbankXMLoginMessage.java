/*
 * Gson maps the account service's JSON into code and a nested Data with userId, miliaoNick and
 * miliaoIcon.
 */
package com.example.duia.olqbank.bean;

/** The Xiaomi account profile answer: code 0 with the user's id, nickname and icon. */
public class OlqbankXMLoginMessage {
    private int code;
    private Data data;

    public int getCode() { return code; }
    public Data getData() { return data; }

    /**
     * Null when the answer has no data object, so check code before using it.
     */
    public static class Data {
        private String userId;
        private String miliaoNick;
        private String miliaoIcon;

        public String getUserId() { return userId; }
        public String getMiliaoNick() { return miliaoNick; }
        public String getMiliaoIcon() { return miliaoIcon; }
    }
}
