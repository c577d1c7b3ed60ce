package com.zaldator.core.share.udflogic;

public class UdfLogicLib {
}
