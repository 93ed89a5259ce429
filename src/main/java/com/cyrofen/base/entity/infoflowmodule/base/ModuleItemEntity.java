package com.cyrofen.base.entity.infoflowmodule.base;

/** One info-flow item as the server sends it; data is its raw payload. */
public class ModuleItemEntity {

    public Object data;
}
