package com.zaldator.core.share.payinfo;

public class PayInfoLib {
}
