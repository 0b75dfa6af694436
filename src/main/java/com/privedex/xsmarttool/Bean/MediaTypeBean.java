package com.privedex.xsmarttool.Bean;

/**
 * Event: a media key or a volume step.
 */
public class MediaTypeBean {
    public enum MediaType {
        paly, pause, pre, next, volume_up, volume_down
    }

    private MediaType mediaType;

    public MediaTypeBean(MediaType mediaType) { this.mediaType = mediaType; }

    public MediaType getMediaType() { return mediaType; }
}
