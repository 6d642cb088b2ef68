package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the base type of requests sent to the WeChat app (the service is not rebuilt).
 */
public abstract class BaseReq {
}
