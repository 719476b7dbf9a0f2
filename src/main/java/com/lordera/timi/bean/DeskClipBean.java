/*
 * Gson fills one entry per item of the reply's data array; missing numbers read as 0, missing
 * strings as null.
 */
package com.lordera.timi.bean;

import java.util.List;

/** Scripts (and script folders) as the server lists them. */
public class DeskClipBean {
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String title;
        public String content;
        public int sfolder_id;
    }
}
