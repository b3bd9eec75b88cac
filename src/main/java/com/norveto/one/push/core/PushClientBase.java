package com.norveto.one.push.core;

/**
 * Common type of the push clients. Each vendor client (e.g. IPushClientHW) adds its own register
 * call.
 */
public interface PushClientBase {
}
