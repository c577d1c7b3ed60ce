package com.zaldator.core.share.restful;

import javax.ejb.Local;
import javax.ws.rs.core.Response;

/**
 * Records of the modules: create, read, save, delete.
 */
@Local
public interface ModuleRestful {

    /** A new blank record (SqlEntity JSON). */
    Response create(String module, String menuCode, String param);

    /** A saved record (SqlEntity JSON); iRev 0 reads the latest revision. */
    Response read(String module, String menuCode, long id, int iRev, String param);

    /** Saves a record (SqlEntity JSON); OK holds the record id. extra is not used by the web layer (null). */
    Response save(String module, String menuCode, String entity, String param, String extra);

    /** Deletes a record. */
    Response delete(String module, String menuCode, long id, String param);
}
