package com.cyrofen.base.entity.common;

/** Qiniu's answer to an upload: host + name is the file's URL, thumbnail a suffix after the name. */
public class FileResponse {
    public int w;
    public int h;
    public String name;
    public String host;
    public String poster;
    public String hash;
    public String size;
    public String thumbnail = "";
}
