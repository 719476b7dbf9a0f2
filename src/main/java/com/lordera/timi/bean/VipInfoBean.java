/*
 * Gson fills the plan; money and each discount come as strings, so a price is worked out only
 * after parsing, e.g. money "30" with discount "5" gives 25 for that channel.
 */
package com.lordera.timi.bean;

import java.util.List;

/** The membership plan: its price and the payment channels. */
public class VipInfoBean {
    public DataBean data;

    public static class DataBean {
        public String money;
        public List<ChannelBean> channel;

        public static class ChannelBean {
            /** The channel's name, e.g. "sand"; empty where orders go straight to WeChat or Alipay. */
            public String code;
            /** Taken off the price when paying by Alipay. */
            public String discount;
        }
    }
}
