/*
 * Gson fills the pay request's fields from the order reply, all as strings.
 */
package com.lordera.timi.bean;

import com.google.gson.annotations.SerializedName;

/** A WeChat membership order: the fields of WeChat's pay request. */
public class WeChatBean {
    public DataBean data;

    public static class DataBean {
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * package is a Java keyword, so the field has another name and this annotation maps the
         * "package" key onto it.
         */
        @SerializedName("package")
        public String packageValue;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
