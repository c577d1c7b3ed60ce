package com.zaldator.core.share.util.ireport;

public enum JRFileType {
}
