package com.zaldator.core.share.restful.base;

public enum WsScope {
}
