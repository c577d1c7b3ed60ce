package com.zaldator.core.share.util.ireport;

public class PrintLib {
}
