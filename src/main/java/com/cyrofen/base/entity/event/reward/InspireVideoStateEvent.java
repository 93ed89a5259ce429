package com.cyrofen.base.entity.event.reward;

/** Posted (sticky) by whatever preloaded a reward ad, when that ad ends: result 1 closed, 2 error. */
public class InspireVideoStateEvent {

    public String mTag;
    public int result;
    public String nonce;
    public String loaclError;
    public String errorReseaon;

    public InspireVideoStateEvent(String mTag, int result, String nonce, String loaclError, String errorReseaon) {
        this.mTag = mTag;
        this.result = result;
        this.nonce = nonce;
        this.loaclError = loaclError;
        this.errorReseaon = errorReseaon;
    }
}
