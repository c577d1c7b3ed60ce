/*
 * Renders an alert view's list as a bordered HTML table, reading from the parent SysAlertView and
 * its SysAlertHelper value. The table has a header row, one row for each alert on the current
 * page, and a numbered pager. A full render clears the selection, fetches one page of alerts,
 * marks the first as active and records the page count on the view. A partial update re-renders
 * just one row, chosen by the alert id at the end of the partial update id. The same cell encoders
 * draw the header and the body: a null item means the column label is drawn.
 */
package com.zaldator.web.component.sysalert;

import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.sysalert.SysAlertHelper;
import com.zaldator.web.sysalert.SysAlertItem;
import com.zaldator.web.sysalert.SysAlertRender;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = UIOutput.COMPONENT_FAMILY,
    rendererType = "com.zaldator.web.alertViewList")
public class SysAlertViewListRenderer extends SysAlertItemRenderer {

  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
    CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

    if (FacesUtil.getAssistant().isPartialUpdate(component)) {
      // the partial update id is the client id followed by a separator and the alert id
      String partialId = FacesUtil.getAssistant().getParitalUpdateId(component);
      // With client id "form:list" and partial id "form:list:42", the substring skips the client
      // id plus one separator character and yields 42.
      long alertId = ConvertLib
          .toLong(partialId.substring(component.getClientId().length() + 1));
      SysAlertView alertView = (SysAlertView) component.getParent();
      SysAlertHelper helper = (SysAlertHelper) alertView.getValue();
      SysAlertItem item = alertView.getAlertItem();
      // The item cached on the view during decode is reused only when its id matches; otherwise it
      // is reloaded from the helper, and an alert that isn't found renders nothing.
      if (item == null || item.getId() != alertId) {
        item = helper.getSysAlert(alertId);
      }
      if (item != null) {
        // The row keeps the index stored on the view during decode, so its number column shows the
        // same position as before.
        encodeListItem(context, builder, item, alertView.getItemIndex(), component);
      }
    } else {
      SysAlertView alertViewComponent = (SysAlertView) component.getParent();
      // The selection is cleared on every full render, so no row is drawn checked after the list
      // is rebuilt; partial updates keep the selection.
      alertViewComponent.resetSelectedItem();

      builder.startElement("div").setAttribute("id", component.getClientId(context))
          .addClass("alert-view-table");
      encodeAlertTable(context, builder, component);
      encodePaging(context, builder, component);
      builder.endElement("div");
    }
    // Both branches end by flushing the built markup.
    builder.flush();
  }

  private void encodePaging(FacesContext context, CawRenderBuilder builder, UIComponent component) {
    SysAlertView alertView = (SysAlertView) component.getParent();
    SysAlertHelper helper = (SysAlertHelper) alertView.getValue();

    int ttCount = helper.getAlertCount();
    int rowLimit = alertView.getPageLimit();
    int pageNo = alertView.getPageNo();

    // The page count is the ceiling of total over limit: 23 alerts at 10 per page give floorDiv 2,
    // plus 1 for the remainder 3, so 3 pages. The page limit must be positive, because a zero
    // limit throws ArithmeticException here.
    int maxPage = Math.floorDiv(ttCount, rowLimit);
    if (ttCount % rowLimit > 0) {
      maxPage++;
    }
    // The count is saved on the view before the early return, so an empty or single-page list
    // still records 0 or 1 and gets no pager.
    alertView.setPageCount(maxPage);
    if (maxPage <= 1) {
      return;
    }

    builder.startElement("div").addClass("alert-table-pagination");

    // Pages are 1-based. First and previous are disabled on page 1, and next and last are disabled
    // on the final page, but every link still carries its data-action.
    boolean toPrevious = pageNo > 1;
    boolean toNext = pageNo < maxPage;

    builder.startElement("ul").addClass("pagination");
    builder.startElement("li").addClass("page-first").addClass(toPrevious ? "" : "disabled");
    builder.startElement("a").setAttribute("href", "javascript:;").setData("action", "page-first")
        .append("|<").endElement("a");
    builder.endElement("li");
    builder.startElement("li").addClass("page-pre").addClass(toPrevious ? "" : "disabled");
    builder.startElement("a").setAttribute("href", "javascript:;").setData("action", "page-pre")
        .append("<").endElement("a");
    builder.endElement("li");

    // Up to five page links are shown, centred on the current page where possible. Page 5 of 10
    // starts at min(3, 6) = 3 and shows 3 to 7. Page 9 of 10 starts at min(7, 6) = 6 and shows 6
    // to 10. Page 1 gives -1, which is clamped to 1.
    int startPage = Math.min(pageNo - 2, maxPage - 4);
    if (startPage < 1) {
      startPage = 1;
    }
    // The loop also stops at maxPage, so with 3 pages only links 1 to 3 appear.
    for (int i = 0; i < 5 && i < maxPage; i++) {
      builder.startElement("li").addClass("page-number");
      if (startPage + i == pageNo) {
        builder.addClass("active");
      }
      builder.startElement("a").setAttribute("href", "javascript:;").setData("action", "pageChange")
          .setData("page", startPage + i).append(startPage + i).endElement("a");
      builder.endElement("li");
    }

    builder.startElement("li").addClass("page-next").addClass(toNext ? "" : "disabled");
    builder.startElement("a").setAttribute("href", "javascript:;").setData("action", "page-next")
        .append(">").endElement("a");
    builder.endElement("li");
    builder.startElement("li").addClass("page-last").addClass(toNext ? "" : "disabled");
    builder.startElement("a").setAttribute("href", "javascript:;").setData("action", "page-last")
        .append(">|").endElement("a");
    builder.endElement("li");
    builder.endElement("ul");

    builder.endElement("div");
  }

  private void encodeAlertTable(FacesContext context, CawRenderBuilder builder,
      UIComponent component) {
    builder.startElement("div").addClass("alert-table");

    builder.startElement("table").addClass("table table-bordered table-hover");
    encodeTableHeader(context, builder);
    encodeTableBody(context, builder, component);
    builder.endElement("table");
    builder.endElement("div");
  }

  private void encodeTableHeader(FacesContext context, CawRenderBuilder builder) {
    builder.startElement("thead");
    builder.startElement("tr").addClass("alert-list-item");

    // Header cells pass a null item and index -1, which each cell encoder treats as a request for
    // its column label.
    builder.startElement("th").setAttribute("width", "50px");
    encodeItemNo(context, builder, null, -1);
    builder.endElement("th");

    builder.startElement("th").setAttribute("width", "50px");
    // The null component is never read, because isSelected returns false for a null item before
    // touching the view; the header checkbox carries toggleSelectAll.
    encodeItemSelected(context, builder, null, -1, null);
    builder.endElement("th");

    builder.startElement("th");
    encodeItemContent(context, builder, null, -1);
    builder.endElement("th");

    builder.startElement("th").setAttribute("width", "150px");
    encodeItemTime(context, builder, null, -1);
    builder.endElement("th");

    builder.startElement("th").setAttribute("width", "100px");
    encodeItemAction(context, builder, null, -1);
    builder.endElement("th");

    builder.endElement("tr");
    builder.endElement("thead");
  }

  private void encodeTableBody(FacesContext context, CawRenderBuilder builder,
      UIComponent component) {
    SysAlertView alertView = (SysAlertView) component.getParent();
    SysAlertHelper helper = (SysAlertHelper) alertView.getValue();

    builder.startElement("tbody");
    List<SysAlertItem> alertList = helper.getSysAlertList(alertView.getPageLimit(),
        alertView.getPageNo());
    // The first alert of the page becomes the active item, or 0 when the page is empty; the page
    // renderer loads its alert from this value.
    if (alertList == null || alertList.isEmpty()) {
      alertView.setActiveItem(0L);
    } else {
      alertView.setActiveItem(alertList.get(0).getId());
      // The index is the position within the current page, so numbering restarts at 1 on each
      // page.
      for (int i = 0; i < alertList.size(); i++) {
        SysAlertItem item = alertList.get(i);
        encodeListItem(context, builder, item, i, component);
      }
    }

    builder.endElement("tbody");
  }

  private void encodeListItem(FacesContext context, CawRenderBuilder builder, SysAlertItem item,
      int index, UIComponent component) {
    // Each row id embeds its alert id, so a partial update can address a single row.
    builder
        .startElement("tr").setAttribute("id",
            getClientId(context, component, String.valueOf(item.getId())))
        .addClass("alert-list-item");
    if (isActive(item, (SysAlertView) component.getParent())) {
      builder.addClass("table-active");
    }
    builder.setData("alertid", item.getId());
    if (item.isUnread()) {
      builder.addClass("alert-item-unread");
    }
    builder.startElement("td");
    encodeItemNo(context, builder, item, index);
    builder.endElement("td");

    builder.startElement("td");
    encodeItemSelected(context, builder, item, index, component);
    builder.endElement("td");

    builder.startElement("td");
    encodeItemContent(context, builder, item, index);
    builder.endElement("td");

    builder.startElement("td");
    encodeItemTime(context, builder, item, index);
    builder.endElement("td");

    builder.startElement("td");
    encodeItemAction(context, builder, item, index);
    builder.endElement("td");

    builder.endElement("tr");
  }

  private void encodeItemNo(FacesContext context, CawRenderBuilder builder, SysAlertItem item,
      int index) {
    // Body rows show index + 1, so index 0 prints 1; the header prints #.
    builder.startElement("span").append(item != null ? (Object) (index + 1) : "#").endElement("span");
  }

  private void encodeItemSelected(FacesContext context, CawRenderBuilder builder,
      SysAlertItem item, int index, UIComponent component) {
    builder.startElement("span").addClass("select-status checkIcon")
        .setData("action", item != null ? "toggleSelect" : "toggleSelectAll");

    if (isSelected(item, component == null ? null : (SysAlertView) component.getParent())) {
      builder.addClass("checked cf-checkmark");
    }
    builder.endElement("span");
  }

  private void encodeItemContent(FacesContext context, CawRenderBuilder builder, SysAlertItem item,
      int index) {
    if (item != null) {
      // When there is no render for the alert, the content cell is left empty.
      SysAlertRender render = getAlertRender(context, item);
      if (render != null) {
        // The title and content markup come from the render, and the inline style for each
        // paragraph comes from the alert object's styling for that class name.
        builder.startElement("p").addClass("alert-list-title")
            .addStyle(item.getAlertObj().appendStyleByClass("alert-list-title"))
            .write(render.encodeAlertTitle(context, item)).endElement("p");

        builder.startElement("p").addClass("alert-list-content")
            .addStyle(item.getAlertObj().appendStyleByClass("alert-list-content"))
            .write(render.encodeAlertContent(context, item)).endElement("p");
      }
    } else {
      builder.startElement("span").append(CawGlobal.getMess("core.content")).endElement("span");
    }
  }

  private void encodeItemTime(FacesContext context, CawRenderBuilder builder, SysAlertItem item,
      int index) {
    builder.startElement("span").addClass("alert-item-time");
    if (item == null) {
      builder.append(CawGlobal.getMess("core.date"));
    } else {
      GlobalSetting globalSetting = CawGlobal.getGlobalOption();
      // The creation time is formatted with the global date-time format setting.
      builder.append(
          DateLib.formatDate(item.getCreateDate(), globalSetting.getDateTimeFormat()));
    }
    builder.endElement("span");
  }

  private void encodeItemAction(FacesContext context, CawRenderBuilder builder, SysAlertItem item,
      int index) {
    if (item != null) {
      // The action cell holds the read-status toggle followed by a delete button with data-action
      // delete.
      encodeUnreadStatus(context, builder, item);
      builder.startElement("div").addClass("btn-group");
      builder.startElement("button").setAttribute("type", "button")
          .setAttribute("title", CawGlobal.getMess("core.delete")).addClass("btn");
      builder.addClass(
          RenderUtil.getColorStyle(CawUI.BootstrapElement.button, CawUI.BootstrapColor.primary));
      builder.addClass("cicon-delete");
      builder.setData("action", "delete");
      builder.endElement("button");
      builder.endElement("div");
    } else {
      builder.startElement("span").append(CawGlobal.getMess("core.action")).endElement("span");
    }
  }

  private void encodeUnreadStatus(FacesContext context, CawRenderBuilder builder,
      SysAlertItem item) {
    String readClass = "read";
    String readMess = CawGlobal.getMess("sysalert.markAsUnread");
    // The tooltip names what a click does, which is the opposite of the current state: an unread
    // item gets the mark-as-read text.
    if (item.isUnread()) {
      readClass = "unread";
      readMess = CawGlobal.getMess("sysalert.markAsRead");
    }
    builder.startElement("div").addClass("status " + readClass).setData("toggle", "tooltip")
        .setData("action", "toggleUnread").setAttribute("title", readMess).endElement("div");
  }

  private boolean isSelected(SysAlertItem item, SysAlertView alertView) {
    if (item == null) {
      return false;
    }
    return alertView.getSelectedItem().contains(item.getId());
  }

  private boolean isActive(SysAlertItem item, SysAlertView alertView) {
    // A row is active when its alert id equals the active item id that encodeTableBody stored on
    // the view.
    return item.getId() == alertView.getActiveItem();
  }

  /**
   * Builds a Bootstrap-coloured button whose data-action names the action and whose data-dismiss
   * carries the dismiss flag; subclasses can call it but cannot override it.
   */
  protected final void encodeActionButton(CawRenderBuilder builder, String text, String action,
      boolean dismiss, CawUI.BootstrapColor color) {
    builder.startElement("button").setAttribute("type", "button").addClass("btn");
    builder.addClass(RenderUtil.getColorStyle(CawUI.BootstrapElement.button, color));
    builder.setData("action", action);
    builder.setData("dismiss", dismiss);
    builder.append(text);
    builder.endElement("button");
  }
}
