package org.jaltavia.sdk;

/**
 * The engine's event handler under its short name.
 */
public abstract class r extends RtcCallback {
}
