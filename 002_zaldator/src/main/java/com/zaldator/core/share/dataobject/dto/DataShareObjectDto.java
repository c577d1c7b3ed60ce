package com.zaldator.core.share.dataobject.dto;

public class DataShareObjectDto {
}
