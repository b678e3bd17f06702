package com.tencent.liteav.beauty;

/**
 * Stand-in for Tencent's beauty filter manager (the SDK is not served here): the engine hands one
 * out; no filter runs.
 */
public class TXBeautyManager {
}
