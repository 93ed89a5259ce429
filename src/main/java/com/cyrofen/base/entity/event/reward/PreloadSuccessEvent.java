package com.cyrofen.base.entity.event.reward;

/** Posted (sticky) when the reward ad for the screen with this tag has been preloaded. */
public class PreloadSuccessEvent {

    public String tag;
    public Object inspreVideo;

    public PreloadSuccessEvent(String tag, Object inspreVideo) {
        this.tag = tag;
        this.inspreVideo = inspreVideo;
    }
}
