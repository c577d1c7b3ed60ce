package com.zaldator.core.share.lang.enums;

public enum FieldDataType {
}
