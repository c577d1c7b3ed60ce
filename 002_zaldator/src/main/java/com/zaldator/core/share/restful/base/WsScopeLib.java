package com.zaldator.core.share.restful.base;

public class WsScopeLib {
}
