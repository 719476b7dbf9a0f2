/*
 * Gson fills this from the banner reply: data wraps banner_invite and a second data list holding
 * one entry per banner image.
 */
package com.lordera.timi.bean;

import java.util.List;

public class BannerBean {
    public DataBeanX data;

    public static class DataBeanX {
        public int banner_invite;
        public List<DataBean> data;

        public static class DataBean {
            /** The image's address. */
            public String content;
        }
    }
}
