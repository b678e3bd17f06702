package org.jaltavia.sdk.model.data;

/**
 * What the engine tells of a room it joined.
 */
public class JoinInfo {
}
