package org.jaltavia.sdk.b.b;

/**
 * One user's voice volume (the engine's volume info under its short name).
 */
public class d_2 {
}
