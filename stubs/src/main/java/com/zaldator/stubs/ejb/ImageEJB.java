/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Record images (no calls of the web layer reach it).
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;

import com.zaldator.core.share.localinterface.ImageLocal;

/** ImageLocal, which the web layer injects. */
@Stateless(name = "ImageEJB")
public class ImageEJB implements ImageLocal {
}
