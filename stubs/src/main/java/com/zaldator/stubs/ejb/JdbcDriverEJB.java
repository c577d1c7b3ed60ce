/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. JDBC driver records.
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;

import com.zaldator.core.share.ds.entities.JdbcDriverEntity;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.localinterface.ds.JdbcDriverLocal;
import com.zaldator.core.share.localinterface.ds.JdbcInitLocal;
import com.zaldator.stubs.CoreStore;

/** JdbcDriverLocal and JdbcInitLocal: driver records are those of the module "jdbcDriver"; none is ever loaded. */
@Stateless(name = "dsJdbcDriverEJB")
public class JdbcDriverEJB implements JdbcDriverLocal, JdbcInitLocal {

    /** No driver is loaded by the stand-in, so a saved or deleted record leaves nothing to drop. */
    @Override
    public void cleanDriver(long id) {
        // nothing loaded, nothing to drop
    }

    @Override
    public JdbcDriverEntity loadJdbcDriverEntity(long id) {
        SqlEntity entity = CoreStore.get().readRecord("jdbcDriver", id, 0);
        return entity == null ? null : EntityLib.toObject(entity, JdbcDriverEntity.class);
    }
}
