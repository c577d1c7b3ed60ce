package com.zaldator.core.share.checker.cache;

public class CcLib {
}
