package com.zaldator.core.share.util;

public enum ModuleFuncRight {
}
