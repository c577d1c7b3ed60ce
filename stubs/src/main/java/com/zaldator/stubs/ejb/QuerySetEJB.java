/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Query sets (no calls of the web layer reach it).
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;

import com.zaldator.core.share.localinterface.query.QuerySetLocal;

/** QuerySetLocal, which the web layer injects. */
@Stateless(name = "qQuerySetEJB")
public class QuerySetEJB implements QuerySetLocal {
}
