package com.zaldator.ui.render;

import javax.faces.render.Renderer;

/**
 * Super class of all CAW UI Renderers. Extends {@link Renderer}.
 */
public class CawBaseRenderer extends Renderer {
}
