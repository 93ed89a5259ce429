package com.cyrofen.base.entity.photo;

import java.io.Serializable;

/** One photo of the preview screen: src the small image, big_src the original. */
public class PhotoPreviewEntity implements Serializable {
    public String src;
    public String big_src;
}
