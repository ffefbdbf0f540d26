/*
 * Mirrors the JSON nesting data.video_list.video_1.main_url; Gson leaves any missing level null,
 * so callers must check each getter before going deeper.
 */
package com.example.duia.olqbank.bean;

/** The video service's answer to a play-URL request: code 0 and the Base64 main URL of the first video. */
public class LeTVPlayUrlBean {
    private int code;
    private Data data;

    public int getCode() { return code; }
    public Data getData() { return data; }

    public static class Data {
        private VideoList video_list;
        public VideoList getVideo_list() { return video_list; }
    }

    public static class VideoList {
        private Video video_1;
        public Video getVideo_1() { return video_1; }
    }

    public static class Video {
        private String main_url;
        public String getMain_url() { return main_url; }
    }
}
