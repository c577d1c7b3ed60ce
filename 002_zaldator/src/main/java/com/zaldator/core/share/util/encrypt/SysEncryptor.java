package com.zaldator.core.share.util.encrypt;

public class SysEncryptor {
}
