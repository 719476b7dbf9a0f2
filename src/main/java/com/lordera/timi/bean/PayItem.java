/*
 * Gson fills the payment details by exact key name. Every field is a string, total_fee and
 * transtime too, so anything numeric must be parsed by the reader, and a missing key leaves null.
 */
package com.lordera.timi.bean;

/** A payment channel's payment info for a membership order. */
public class PayItem {
    public DataBean data;

    public static class DataBean {
        /** The payment page. */
        public String redirectUrl;
        public String code_url;
        public String appid_source;
        public String body;
        public String member_ip;
        public String merchant_id;
        public String notify_url;
        public String order_no;
        public String seller_email;
        public String sign;
        public String store_name;
        public String store_phone;
        public String terminal_info;
        public String terminal_type;
        public String title;
        public String total_fee;
        public String transtime;
    }
}
