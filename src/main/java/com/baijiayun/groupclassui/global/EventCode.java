/*
 * Keys of the router's PublishSubjects, which deliver only to subscribers present at that moment.
 */
package com.baijiayun.groupclassui.global;

/** The router's one-off orders, which keep no value. */
public enum EventCode {
    AttachAudio, AttachVideo, PublishDefaultStream
}
