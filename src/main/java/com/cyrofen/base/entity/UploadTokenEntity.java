package com.cyrofen.base.entity;

public class UploadTokenEntity {

    /** One token answer: img and video in double mode, upload_token in single mode. */
    public static class Data {
        public String img = "";
        public String video = "";
        public String upload_token = "";
        /** 1: the client names the file. */
        public int rename;
        public String host = "";
        /** Unix seconds. */
        public long deadline;
    }
}
