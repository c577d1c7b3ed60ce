package com.zaldator.core.share.dataobject;

import com.zaldator.core.share.dataobject.dto.DataObjectBaseDto;
import com.zaldator.core.share.dataobject.dto.DataShareObjectDto;
import com.zaldator.core.share.dataobject.dto.ObjectImportDto;
import com.zaldator.core.share.datashare.DsExportDto;
import com.zaldator.core.share.datashare.DsInstallDto;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.search.StLookupDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One kind of data object that can be exported to a data share file and installed from one
 * (e.g. the report builders of a menu). An app gives its handlers to {@link DataObjectLib}. The
 * defaults below export the records picked (or all), install every record of the file, and need
 * no option or detail dialog.
 */
public abstract class DataObjectHandler {

    /** The selection mode meaning every record. */
    public static final String SELECT_ALL = "selectAll";

    /** The unique name of the handler. */
    public abstract String getName();

    /** The caption (message code). */
    public abstract String getMess();

    /** The menu the data object belongs to. */
    public abstract String getMenuCode();

    /** The module of its records. */
    public abstract String getModuleName();

    /**
     * Installs records of a file; the result of each record by its id in the file: null for
     * success, else the message of its failure.
     *
     * @param depMapping for each lookup type, the local id chosen for each id of the file
     */
    public abstract Map<Long, CheckMsg> install(long beId, DataObjectBaseDto dto, List<DsInstallDto> insList,
            Map<String, Map<Long, Long>> depMapping, Object detail);

    /** The names of the handlers whose records must be installed before these. */
    public List<String> getDepends() {
        // An immutable list, so callers must not add to it. Overriders return their own list.
        return Collections.emptyList();
    }

    /** Whether its records belong to a business entity. */
    public boolean isUseBe() {
        return false;
    }

    /** Whether all records can be exported at once. */
    public boolean isSelectAll() {
        return true;
    }

    /** Whether single records can be picked for export. */
    public boolean isSelectRecord() {
        return true;
    }

    /** Whether the detail dialog shows the records that already exist. */
    public boolean isShowExist() {
        return false;
    }

    /** The view of the export options dialog; "" for none. */
    public String getOptionDialogPath() {
        return "";
    }

    /** Notes shown with the export options; null for none. */
    public List<String> getInfoMessList() {
        return null;
    }

    /** The view of the install detail dialog; "" for none. */
    public String getInstallDetailDialogPath() {
        return "";
    }

    /** The view of the dialog that maps looked-up records before installing; "" for the default one. */
    public String getInstallResetLookupValuePath() {
        return "";
    }

    /**
     * Adds the records to export for this handler to exportIds: every record when its mode is
     * "selectAll" (an empty list), else the records picked.
     *
     * @return false when nothing is to be exported
     */
    public boolean handlerExportIds(Map<String, String> selectRecords, Map<String, List<StLookupDto>> ids,
            Map<String, List<StLookupDto>> exportIds, Map<String, String> jsonMap) {
        // Checked before the picked ids, so "selectAll" wins even when records were picked.
        // selectRecords, ids and exportIds must not be null.
        if (SELECT_ALL.equals(selectRecords.get(getName()))) {
            // An empty list here means every record, not none, so readers of exportIds must treat
            // it that way.
            exportIds.put(getName(), new ArrayList<StLookupDto>());
            return true;
        }
        List<StLookupDto> picked = ids.get(getName());
        // No entry or no picks leaves exportIds unchanged.
        if (picked == null || picked.isEmpty()) {
            return false;
        }
        // A copy, so later changes to ids do not reach exportIds.
        exportIds.put(getName(), new ArrayList<>(picked));
        return true;
    }

    /** What the install detail dialog edits for these records; null for nothing. */
    public Object initDetailObject(DataObjectBaseDto dto, long beId) {
        return null;
    }

    /**
     * The codes the file refers to that this installation does not have, by table and column;
     * empty when all are found.
     */
    public Map<String, Map<String, Set<String>>> checkCodeMapping(long beId, DataObjectBaseDto dto, DataShareObjectDto file) {
        // An immutable map, so callers must not add to it.
        return Collections.emptyMap();
    }

    /** Whether installing may start. */
    public boolean beforeInstall(long beId, Object detail, ObjectImportDto importDto, DataObjectBaseDto dto) {
        return true;
    }

    /** The records of the file to install: all of them. */
    public List<DsInstallDto> getInstallDtoList(long beId, Object detail, DataObjectBaseDto dto) {
        List<DsInstallDto> list = new ArrayList<>();
        // One entry per key of the file, in the order of that map. Only the id and the code are
        // set on each.
        for (DsExportDto export : dto.getKeys().values()) {
            DsInstallDto install = new DsInstallDto();
            install.setId(export.getKey().getId());
            install.setCode(export.getKey().getCode());
            list.add(install);
        }
        return list;
    }

    /**
     * Writes the outcome of an install to the import row: the numbers of records installed and
     * failed, success when none failed, and the failures' texts, one a line.
     */
    public void handlerInstallMsg(Map<Long, CheckMsg> insInfo, ObjectImportDto importDto, Object detail) {
        int success = 0;
        int failed = 0;
        StringBuilder info = new StringBuilder();
        for (Map.Entry<Long, CheckMsg> entry : insInfo.entrySet()) {
            // A null message counts as success, matching the contract of install.
            if (entry.getValue() == null) {
                success++;
            } else {
                failed++;
                // The separator goes only between failures, so the text has no trailing newline.
                if (info.length() > 0) {
                    info.append('\n');
                }
                // Each line reads "<id in file>: <description>".
                info.append(entry.getKey()).append(": ").append(entry.getValue().getInfo_desc());
            }
        }
        importDto.setSuccessNo(success);
        importDto.setFailedNo(failed);
        // An empty insInfo gives 0 and 0, which counts as success.
        importDto.setSuccess(failed == 0);
        importDto.setInstallInfo(info.toString());
    }
}
