package org.jaltavia.sdk.model.data;

import org.jaltavia.sdk.b.b.a_2;

/**
 * What the engine tells of a room it joined, under its readable name.
 */
public class JoinInfo extends a_2 {
}
