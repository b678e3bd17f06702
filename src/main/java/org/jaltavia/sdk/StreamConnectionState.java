/*
 * Stages of one stream's connection, delivered with a uid to onStreamConnectionChange.
 */
package org.jaltavia.sdk;

/**
 * The state of one stream's connection.
 */
public enum StreamConnectionState {
    Inited, Connecting, Failed, Disconnected, Connected, Closed
}
