package com.cyrofen.base.entity.pai;

/** The WeChat mini-program a share may open; the share hands it on as it is. */
public class WxMiniProgramEntity {
}
