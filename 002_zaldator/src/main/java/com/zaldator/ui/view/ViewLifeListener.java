package com.zaldator.ui.view;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

/**
 * View lifecycle
 */
public interface ViewLifeListener {
    /**
     * start life
     * 启动
     * @param ctx context
     */
    void start(FacesContext ctx);

    /**
     * complete to restore view or create view
     * 完成恢复或是创建View
     * @param ctx context
     */
    void afterInitView(FacesContext ctx);

    /**
     * created page
     * 创建View后
     * @param ctx ctx
     */
    void afterCreateView(FacesContext ctx, UIViewRoot root);

    /**
     * after build view
     * 构建View之后
     * @param ctx ctx
     * @param root view
     */
    void afterBuildView(FacesContext ctx, UIViewRoot root);

    /**
     * before build view
     * 构建View之前
     * @param ctx ctx
     * @param root view
     */
    void beforeBuildView(FacesContext ctx, UIViewRoot root);

    /**
     * after restore view tree
     * 当View恢复后
     * @param ctx ctx
     * @param root view
     */
    void afterRestoreView(FacesContext ctx, UIViewRoot root);

    /**
     * before render
     * 渲染前触发
     * @param ctx ctx
     * @param root view
     */
    void beforeRenderView(FacesContext ctx, UIViewRoot root);

    /**
     * end life listener
     * 结束
     * @param ctx context
     */
    void end(FacesContext ctx);

    /**
     * destory, remove data
     * 释放时触发
     * @param facesContext context
     */
    void release(FacesContext facesContext);
}
