/*
 * Two levels of lists: data holds the groups and each group's list holds its videos. Times are
 * whole seconds, so time 75 is a 1:15 video, and create_time needs multiplying by 1000 for
 * millisecond clocks.
 */
package com.lordera.timi.bean;

import java.util.List;

/** The user's videos, grouped by the day they were made, newest first. */
public class VideoListResponse {
    public List<DataBean> data;

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {
            public int id;
            public String title;
            public String long_link;
            public String link_urls;
            public String file_name;
            public String image_long_link;
            /** Length in seconds. */
            public long time;
            /** Seconds since the epoch. */
            public int create_time;
            public String size;
        }
    }
}
