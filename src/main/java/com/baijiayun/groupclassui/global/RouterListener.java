/*
 * Layers cast their context to this type to reach the shared router.
 */
package com.baijiayun.groupclassui.global;

/** The group class's activity, which hands its windows the router. */
public interface RouterListener {
    IRouter getRouter();
}
