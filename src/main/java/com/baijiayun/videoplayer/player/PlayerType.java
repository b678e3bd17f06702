/*
 * The kinds of media engine the player can use.
 */
package com.baijiayun.videoplayer.player;

public enum PlayerType {
    IJKPlayer, BJYPlayer
}
