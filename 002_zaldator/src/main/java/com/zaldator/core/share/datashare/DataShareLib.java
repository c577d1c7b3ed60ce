package com.zaldator.core.share.datashare;

public class DataShareLib {
}
