package com.zaldator.core.share.localinterface;

import com.zaldator.core.share.dataobject.dto.DataShareObjectDto;
import com.zaldator.core.share.meta.search.StLookupDto;
import java.util.List;
import java.util.Map;
import javax.ejb.Local;

/**
 * Export and import of data share objects.
 */
@Local
public interface DataObjectLocal {

    /** Writes the chosen records (ids by module) with their JSON options to a file and returns its path. */
    String genObjFile(long beId, String code, Map<String, List<StLookupDto>> exportIds, Map<String, String> jsonMap);

    /** Reads a data share object back from a file written by genObjFile; null when the file holds none. */
    DataShareObjectDto restoreDto(String path);
}
