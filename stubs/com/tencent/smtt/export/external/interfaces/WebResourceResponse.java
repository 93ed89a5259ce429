package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the X5 SDK's (com.tencent.tbs:tbssdk) web resource response; only its type is used. */
public class WebResourceResponse {
}
