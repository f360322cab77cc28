package com.ztgame.websdk.payment.common;

/**
 * Stand-in for the payment SDK's order parameters, which the game fills and the SDK hands on.
 */
public class LibPlatform {
}
