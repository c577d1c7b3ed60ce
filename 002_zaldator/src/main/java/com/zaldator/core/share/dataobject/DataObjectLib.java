package com.zaldator.core.share.dataobject;

public class DataObjectLib {
}
