package com.zaldator.core.share.ebi;

public class EbiExportTask {
}
