/*
 * Gson fills the fields by exact name; a key missing from the reply leaves its field null.
 */
package com.lordera.timi.bean;

/** The app's WeChat settings. */
public class ConfigBean {
    public DataBean data;

    public static class DataBean {
        public String wx_app_id;
        /** The original id of the WeChat mini program that takes payments. */
        public String gh_ori_id;
    }
}
