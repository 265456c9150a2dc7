package com.melsalia.mixsdk.utils;

/** A worker thread of the default channel. */
public class BaseThread extends Thread {
}
