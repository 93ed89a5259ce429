package com.cyrofen.base.entity.common;

/** Qiniu's answer for one uploaded file: host + name is its URL. */
public class FileResponse {
    public int w;
    public int h;
    public String name;
    public String host;
    public String poster;
    public String hash;
    public String size;
    public String thumbnail;
}
