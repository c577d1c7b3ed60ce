package com.zaldator.core.share.util;

public class SysAlertUtil {
}
