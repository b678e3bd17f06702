/*
 * Keeps the player SDK's settings as mutable static fields with defaults, so a change made by any
 * code is seen by every later reader in the process.
 */
package com.baijiayun;

import com.baijiayun.playback.context.PBConstants;

/**
 * The player SDK's settings: the API's domain parts (a school's private domain, or the API prefix,
 * with the infix and suffix), the deploy environment and whether encrypted videos are asked for.
 */
public class BJYPlayerSDK {
    public static String CUSTOM_DOMAIN = "";
    public static String customEnvironmentInfix = "at";
    public static String customEnvironmentSuffix = "";
    public static String customAPIPrefix = "www";
    public static PBConstants.LPDeployType DEPLOY_TYPE = PBConstants.LPDeployType.Product;
    public static boolean IS_ENCRYPT = false;
}
