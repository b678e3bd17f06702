package org.jaltavia.sdk;

/**
 * The state of one stream's connection (under the engine's short name).
 */
public enum g_2 {
    Inited, Connecting, Failed, Disconnected, Connected, Closed
}
