package com.zaldator.core.share.restful;

import javax.ejb.Local;
import javax.ws.rs.core.Response;

/**
 * User defined fields.
 */
@Local
public interface UdfFieldRestful {

    /** The user defined fields of a module (ModuleUdfField JSON). */
    Response getField(String moduleId, String resKey);
}
