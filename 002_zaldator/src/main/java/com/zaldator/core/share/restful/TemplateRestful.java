package com.zaldator.core.share.restful;

import javax.ejb.Local;
import javax.ws.rs.core.Response;

/**
 * Record templates.
 */
@Local
public interface TemplateRestful {

    /** The user's default template of a menu ({entity: SqlEntity JSON}), empty when none. */
    Response getTemplate(String menuCode, long beId);

    /** Saves a template (TemplateDto JSON). */
    Response save(String template);
}
