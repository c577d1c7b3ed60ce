/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Excel data import and export: the stand-in has no Excel conversion engine.
 */
package com.zaldator.stubs.ejb;

import java.io.File;

import javax.ejb.Stateless;

import com.zaldator.core.share.dataTran.ConvertEntityInfo;
import com.zaldator.core.share.dataTran.DataExportConfig;
import com.zaldator.core.share.dataTran.DataImportConfig;
import com.zaldator.core.share.dataTran.ExportDataInfo;
import com.zaldator.core.share.dataTran.GenWorkbookConfig;
import com.zaldator.core.share.dto.WorkbookMapping;
import com.zaldator.core.share.localinterface.DataTranLocal;
import com.zaldator.core.share.message.CheckMsg;

/** DataTranLocal: each call answers that the stand-in cannot convert workbooks. */
@Stateless(name = "DataTranEJB")
public class DataTranEJB implements DataTranLocal {

    private static CheckMsg refused() {
        CheckMsg msg = new CheckMsg();
        msg.setPass(false);
        msg.setKey("noEngine");
        msg.setInfo_desc("The stand-in core server has no Excel import and export engine");
        return msg;
    }

    /** No workbook is written: null. */
    @Override
    public String genDataCheckResultWorkbook(GenWorkbookConfig config) {
        return null;
    }

    @Override
    public ConvertEntityInfo checkSheetMapping(String menuCode, String moduleName, long beId, String mode, File file,
            WorkbookMapping mapping, DataImportConfig config) {
        ConvertEntityInfo info = new ConvertEntityInfo();
        info.setCawMsg(refused());
        return info;
    }

    @Override
    public ExportDataInfo dataExportLocal(DataExportConfig config) {
        ExportDataInfo info = new ExportDataInfo();
        info.setMsg(refused());
        return info;
    }
}
