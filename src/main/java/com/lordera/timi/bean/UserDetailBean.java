/*
 * member_type is an Integer, so a reply without it leaves null, not 0.
 */
package com.lordera.timi.bean;

public class UserDetailBean {
    public DataBean data;

    public static class DataBean {
        /** 1 for a member. */
        public Integer member_type;
    }
}
