package org.jaltavia.sdk.b.b;

/**
 * What the engine tells of a room it joined (its join info under the short name).
 */
public class a_2 {
}
