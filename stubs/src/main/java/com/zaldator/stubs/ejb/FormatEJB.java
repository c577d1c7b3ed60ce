/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Lookup formats and field rights.
 */
package com.zaldator.stubs.ejb;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;
import javax.ws.rs.core.Response;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.localinterface.modules.FormatLocal;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.restful.FormatRestful;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.service.FrameService;

/** FormatLocal and FormatRestful over the stand-in's FrameService. */
@Stateless(name = "FormatEJB")
public class FormatEJB implements FormatLocal, FormatRestful {

    private FrameService frame() {
        return EjbSupport.service(FrameService.class);
    }

    /**
     * Every column of the tables is editable: the stand-in keeps no field right settings, and
     * rights only narrow what a user may do.
     */
    @Override
    public Map<String, Map<String, FieldRight>> getFieldRightMap(long beId, Set<String> tables) {
        Map<String, Map<String, FieldRight>> result = new LinkedHashMap<>();
        for (String table : tables) {
            DdTable dd = CoreStore.get().ddTable(table);
            Map<String, FieldRight> rights = new LinkedHashMap<>();
            if (dd != null) {
                for (String col : dd.getColumn().keySet()) {
                    rights.put(col, FieldRight.editable);
                }
            }
            result.put(table, rights);
        }
        return result;
    }

    @Override
    public Response getLookupDefFormat(String stSearch, long beId, String menu) {
        return EjbSupport.response(frame().lookupDefFormat(stSearch, menu, EjbSupport.uid()));
    }

    @Override
    public Response getFormatById(String stSearch, long formatId, long beId) {
        Object format = frame().savedFormat(formatId);
        return EjbSupport.response(format == null ? CoreAnswer.notFound("No format " + formatId) : CoreAnswer.ok(format));
    }

    @Override
    public Response getDefFormatOptionWithMenu(String stSearch, String menu) {
        return EjbSupport.response(CoreAnswer.ok(frame().defFormatOption(stSearch, menu, EjbSupport.uid())));
    }

    @Override
    public SqlTable getFormatList(String stKey) {
        return frame().formatList(stKey);
    }
}
