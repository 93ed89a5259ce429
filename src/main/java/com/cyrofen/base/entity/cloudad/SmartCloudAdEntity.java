package com.cyrofen.base.entity.cloudad;

import com.cyrofen.base.entity.gdt.GdtAdEntity;

/** A smart-cloud ad slot: its position and the third-party ad it falls back to. */
public class SmartCloudAdEntity {

    public int position_type;
    public GdtAdEntity gdt_ad;
}
