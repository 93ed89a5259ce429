package com.cyrofen.base.entity.gdt;

import android.view.ViewGroup;

import com.alibaba.fastjson.annotation.JSONField;

/** A third-party (GDT) ad slot: its kind and position id; viewGroup caches the loaded ad view. */
public class GdtAdEntity {

    public int ad_type;
    public String android_ad_id;
    @JSONField(serialize = false, deserialize = false)
    public ViewGroup viewGroup;
}
