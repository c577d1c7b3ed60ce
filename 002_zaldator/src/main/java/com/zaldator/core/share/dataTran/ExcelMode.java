package com.zaldator.core.share.dataTran;

public enum ExcelMode {
}
