package com.baijiayun.groupclassui.global;

/** The router's one-shot commands to the local media: each is heard only by who listens now. */
public enum EventCode {
    AttachAudio, AttachVideo, PublishDefaultStream
}
