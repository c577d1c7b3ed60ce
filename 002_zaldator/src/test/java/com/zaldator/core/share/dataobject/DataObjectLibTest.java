/*
 * Tests how a data object handler counts the outcome of an install into an ObjectImportDto. The
 * test passes a map of per-record results to handlerInstallMsg and reads back the success and
 * failure counts, the overall flag and the info text.
 */
package com.zaldator.core.share.dataobject;

import static org.junit.Assert.assertEquals;

import com.zaldator.core.share.dataobject.dto.DataObjectBaseDto;
import com.zaldator.core.share.dataobject.dto.ObjectImportDto;
import com.zaldator.core.share.datashare.DsInstallDto;
import com.zaldator.core.share.message.CheckMsg;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DataObjectLibTest {

    /**
     * Builds an anonymous handler whose name, message and module name are all the given string. It
     * has no dependencies, and its install returns an empty map. The test calls only
     * handlerInstallMsg on it.
     */
    private static DataObjectHandler handler(String name) {
        return new DataObjectHandler() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getMess() {
                return name;
            }

            @Override
            public String getMenuCode() {
                return "menu";
            }

            @Override
            public String getModuleName() {
                return name;
            }

            @Override
            public List<String> getDepends() {
                return Collections.emptyList();
            }

            @Override
            public Map<Long, CheckMsg> install(long beId, DataObjectBaseDto dto, List<DsInstallDto> insList,
                    Map<String, Map<Long, Long>> depMapping, Object detail) {
                return Collections.emptyMap();
            }
        };
    }

    /** An install counts the records done and failed; any failure marks the import failed. */
    @Test
    public void installOutcomeCounted() {
        // The map is keyed by record id. A null value stands for a record that installed. A
        // CheckMsg with a description stands for one that failed.
        Map<Long, CheckMsg> result = new HashMap<>();
        result.put(1L, null);
        CheckMsg fail = new CheckMsg();
        fail.setInfo_desc("code exists");
        result.put(2L, fail);
        ObjectImportDto dto = new ObjectImportDto();

        handler("query").handlerInstallMsg(result, dto, null);

        assertEquals(1, dto.getSuccessNo());
        assertEquals(1, dto.getFailedNo());
        assertEquals(false, dto.isSuccess());
        // The info text is expected as "id: description" for the failed record, here "2: code
        // exists".
        assertEquals("2: code exists", dto.getInstallInfo());
    }
}
