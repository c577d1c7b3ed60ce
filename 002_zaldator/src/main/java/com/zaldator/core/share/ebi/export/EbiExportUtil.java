package com.zaldator.core.share.ebi.export;

public class EbiExportUtil {
}
