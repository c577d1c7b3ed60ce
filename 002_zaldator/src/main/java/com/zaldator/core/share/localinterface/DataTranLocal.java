package com.zaldator.core.share.localinterface;

import com.zaldator.core.share.dataTran.ConvertEntityInfo;
import com.zaldator.core.share.dataTran.DataExportConfig;
import com.zaldator.core.share.dataTran.DataImportConfig;
import com.zaldator.core.share.dataTran.ExportDataInfo;
import com.zaldator.core.share.dataTran.GenWorkbookConfig;
import com.zaldator.core.share.dto.WorkbookMapping;
import java.io.File;
import javax.ejb.Local;

/**
 * Excel data import and export.
 */
@Local
public interface DataTranLocal {

    /** Writes the check result workbook and returns its path. */
    String genDataCheckResultWorkbook(GenWorkbookConfig config);

    /** Checks an uploaded workbook against the sheet mapping and converts its rows to entities. */
    ConvertEntityInfo checkSheetMapping(String menuCode, String moduleName, long beId, String mode, File file, WorkbookMapping mapping, DataImportConfig config);

    /** Exports the records that the config selects. */
    ExportDataInfo dataExportLocal(DataExportConfig config);
}
