package com.ztgame.mobileappsdk.common;

/**
 * Stand-in for the base SDK's message to the game: an error code and the data it carries.
 */
public class ZTMessage {
    public int errcode;
    public Object obj;
}
