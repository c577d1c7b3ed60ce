package com.zaldator.core.share.qebi;

public class QEBIFilterSetup {
}
