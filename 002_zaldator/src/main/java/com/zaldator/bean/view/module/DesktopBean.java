/*
 * Keeps a desktop's widgets and sharing settings in memory while the view is open, loading them
 * from the entity's "widget" and "deskshare" tables after create, read or refresh, and writing
 * them back before a save, draft save or template save. Widgets are added and edited through
 * dialogs whose callbacks change the list, the widget code counter and the next free vertical
 * position. The client posts widget positions as "layoutData", which is merged in before the
 * create dialog opens and before saving. A save is refused when the desktop is not shared with all
 * and has no role or user ids.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.app.WidgetPlugin;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DeskWidget;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.LayoutConstraints;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.WidgetUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "desktop")
@ViewScoped
public class DesktopBean extends ModuleBean {

	private static final long serialVersionUID = 1851079058802705614L;

	/**
	 * Widgets currently on the desktop, in load order followed by the order they were added;
	 * updateData writes this list back to the "widget" table.
	 */
	private List<DeskWidget> widgets = new ArrayList<>();

	/**
	 * Group 1 is the number after "W" and up to three leading zeros, so "W0012" yields "12";
	 * find() lets the match start anywhere in the code.
	 */
	private static final Pattern codePattern = Pattern.compile("W0{0,3}([1-9]+\\d*)");

	/**
	 * Highest widget number seen so far; generateWidgetID increments it before use, so new codes
	 * never repeat a loaded one.
	 */
	private int widgetID = 0;

	/**
	 * Lowest bottom edge (yPos plus height) of all widgets, where the next new widget is placed.
	 */
	private int startY = 0;

	/**
	 * Minimum digit count of a generated code; shorter numbers are zero-padded, longer ones are
	 * kept whole.
	 */
	private static final int idLength = 4;// length of the id counter

	/**
	 * Role and user ids the desktop is shared with; both empty is read as shared by all.
	 */
	private ArrayList<Long> userShare = new ArrayList<>();
	private ArrayList<Long> roleShare = new ArrayList<>();
	
	/**
	 * When true, updateData clears both id lists, so every deskshare row is removed on save.
	 */
	private boolean sharedByAll = false;

	public List<DeskWidget> getWidgets() {
		return widgets;
	}

	public void setWidgets(List<DeskWidget> widgets) {
		this.widgets = widgets;
	}

	public ArrayList<Long> getUserShare() {
		return userShare;
	}

	public void setUserShare(ArrayList<Long> userShare) {
		this.userShare = userShare;
	}

	public ArrayList<Long> getRoleShare() {
		return roleShare;
	}

	public void setRoleShare(ArrayList<Long> roleShare) {
		this.roleShare = roleShare;
	}

	/**
	 * Discards all in-memory state and rebuilds it from the entity; a null entity gives an empty
	 * desktop shared by all.
	 */
	private void resetDesktop(SqlEntity entity) {
		widgets.clear();
		widgetID = 0;
		startY = 0;
		userShare.clear();
		roleShare.clear();
		
		setSharedByAll(false);
		if (entity != null) {
			// desktop
			SqlTable widgetTable = entity.getData("widget");
			if (widgetTable != null && widgetTable.size() > 0) {
				int size = widgetTable.size();
				for (int i = 1; i <= size; i++) {
					WidgetPlugin plugin = WidgetUtil
							.getWidgetPlugin(widgetTable.getString(i, "app"),
									widgetTable.getString(i, "widget"));
					// A row whose plugin can't be found is left off the desktop, but its code
					// still raises widgetID below so its number is not reused.
					if (plugin != null) {
						DeskWidget widget = new DeskWidget(
								widgetTable.getString(i, "app"),
								widgetTable.getString(i, "widget"));
						widget.setId(widgetTable.getLong(i, "id"));
						widget.setCode(widgetTable.getString(i, "code"));
						widget.setDescription(widgetTable.getString(i, "desc"));
						String layout = widgetTable.getString(i, "layoutInfo");
						if (!StringLib.isEmpty(layout)) {
							widget.setLayout(JSON.parseObject(layout,
									LayoutConstraints.class));
						}
						String option = widgetTable.getString(i, "option");
						if (!StringLib.isEmpty(option)) {
							// The plugin's option class, when given, yields a typed option object;
							// otherwise the option stays a generic JSONObject.
							Class<?> clazz = plugin.getOption();
							if (clazz != null) {
								widget.setOption(JSON.parseObject(option, clazz));
							} else {
								widget.setOption(JSON.parseObject(option));
							}
						}

						widgets.add(widget);
						LayoutConstraints cons = widget.getLayout();
						// For widgets at y 0 height 4 and y 4 height 3, startY ends as 7.
						startY = Math.max(startY, cons.getyPos() + cons.getHeight());
					}

					String widgetCode = widgetTable.getString(i, "code");
					Matcher m = codePattern.matcher(widgetCode);

					if (m.find()) {
						String id = m.group(1);
						widgetID = Math.max(widgetID, ConvertLib.toInteger(id));
					}
				}
			}
			
			// share
			SqlTable deskShare = entity.getData("deskshare");
			int size = deskShare.size();
			for(int i=1; i <= size; i++) {
				long roleId = deskShare.getLong(i, "roleId");
				// A positive roleId makes the row a role share; otherwise a positive userId makes
				// it a user share, and a row with neither is ignored.
				if(roleId > 0) {
					roleShare.add(roleId);
				} else {
					long userId = deskShare.getLong(i, "userId");
					if(userId > 0)
						userShare.add(userId);
				}
			}
		}
		
		if(roleShare.isEmpty() && userShare.isEmpty())
			setSharedByAll(true);

		// Re-renders the "desktop" component so the rebuilt state is shown.
		WebUtil.update("desktop");
	}

	/**
	 * widgetID 11 becomes 12 and yields "W0012"; 12345 yields "W12345". Each call uses up a number
	 * even if the code is discarded.
	 */
	private String generateWidgetID() {
		StringBuilder builder = new StringBuilder("W");
		widgetID++;
		String id = String.valueOf(widgetID);
		int zero = idLength - id.length();
		while (zero > 0) {
			builder.append('0');
			zero--;
		}
		builder.append(id);
		return builder.toString();
	}

	/**
	 * The posted JSON object is keyed by widget code; widgets without an entry keep their layout.
	 * startY is recomputed only when layoutData is present.
	 */
	private void updateWidget() {
		if (widgets != null && !widgets.isEmpty()) {
			String layoutData = FacesUtil.getRequestParamMap()
					.get("layoutData");
			if (layoutData != null && !layoutData.isEmpty()) {
				JSONObject layout = JSON.parseObject(layoutData);
				startY = 0;
				for (DeskWidget widget : widgets) {
					String layoutInfo = layout.getString(widget.getCode());
					if (!StringLib.isEmpty(layoutInfo)) {
						widget.setLayout(JSON.parseObject(layoutInfo,
								LayoutConstraints.class));
					}
					LayoutConstraints cons = widget.getLayout();
					startY = Math.max(startY, cons.getyPos() + cons.getHeight());
				}
			}
		}
	}

	@Override
	public void afterCreated(final ModuleAction action) {
		SqlEntity entity = (SqlEntity) action
				.getData(ModuleAction.ActionParam.entity);
		resetDesktop(entity);
	}

	@Override
	public void afterRead(final ModuleAction action) {
		SqlEntity entity = (SqlEntity) action
				.getData(ModuleAction.ActionParam.entity);
		resetDesktop(entity);
	}

	/**
	 * Create, read and refresh all drop unsaved widget changes and reload from the entity.
	 */
	@Override
	public void afterRefresh(final ModuleAction action) {
		SqlEntity entity = (SqlEntity) action
				.getData(ModuleAction.ActionParam.entity);
		resetDesktop(entity);
	}

	/**
	 * Merges the client layout first, then updates or deletes existing widget rows by code,
	 * appends rows for new codes and finally rewrites the share rows.
	 */
	private void updateData(ModuleAction action) {
		SqlEntity entity = getEntity();
		SqlTable widgetTable = entity.getData("widget");
		updateWidget();
		// update existing rows, delete rows whose widget was removed
		if (widgetTable.size() > 0) {
			// The size is re-read on each pass because rows are deleted inside the loop.
			for (int i = 1; i <= widgetTable.size(); i++) {
				String widgetKey = widgetTable.getString(i, "code");
				DeskWidget widget = null;
				for(DeskWidget widgetItem : widgets) {
					if (widgetKey.equals(widgetItem.getCode())) {
						widget = widgetItem;
						break;
					}
				}
				if(widget != null){
					widgetTable.setString(i, "desc", widget.getDescription());
					widgetTable.setString(i, "layoutInfo",
							JSON.toJSONString(widget.getLayout()));
					Object option = widget.getOption();
					// A null option leaves the stored option text unchanged.
					if (option != null) {
						widgetTable.setString(i, "option", JSON.toJSONString(option));
					}
				} else {
					// The post-decrement makes the loop check index i again, which after the
					// deletion holds the next row.
					widgetTable.deleteRow(i--);
				}
			}
		}
		// check for new widget added
		for (DeskWidget widget : widgets) {
			boolean exist = false;
			// Iterates the remaining row indices, so rows deleted above are not matched.
			for(int i : widgetTable) {
				String widgetKey = widgetTable.getString(i, "code");
				if (widgetKey.equals(widget.getCode())) {
					exist = true;
					break;
				}
			}
			if (!exist) {
				// Only new rows get app and widget names; existing rows keep theirs.
				int pointer = widgetTable.addRow();
				widgetTable.setString(pointer, "code", widget.getCode());
				widgetTable.setString(pointer, "desc", widget.getDescription());
				widgetTable.setString(pointer, "layoutInfo",
						JSON.toJSONString(widget.getLayout()));
				widgetTable.setString(pointer, "app", widget.getApp());
				widgetTable.setString(pointer, "widget", widget.getName());
				Object option = widget.getOption();
				if (option != null) {
					widgetTable.setString(pointer, "option",
							JSON.toJSONString(option));
				}
			}
		}
		
		// share
		if(isSharedByAll()) {
			if(roleShare != null)
				roleShare.clear();
			if(userShare != null)
				userShare.clear();
		}

		SqlTable deskShare = entity.getData("deskshare");
		if( (roleShare != null && !roleShare.isEmpty()) || (userShare != null && !userShare.isEmpty()) ) {
			final Set<Long> roleIdSet = new HashSet<>();
			final Set<Long> userIdSet = new HashSet<>();
			
			if(roleShare != null) {
				roleIdSet.addAll(roleShare);
			}
			if(userShare != null) {
				userIdSet.addAll(userShare);
			}
			
			// condition() returns true for rows to delete: those whose roleId is not wanted and
			// whose userId is not wanted either.
			ITableDelete delete = new TableDeleteAdapter(deskShare) {
				
				@Override
				public boolean condition() {
					if(roleIdSet.contains(src.getLong(srcRow, "roleId")))
						return false;
					
					if(userIdSet.contains(src.getLong(srcRow, "userId")))
						return false;
					
					return true;
				}
			};
			
			delete.action();

			// Removes ids already stored, leaving only ids that need a row; wanting roles {3, 5}
			// with role 3 stored adds just role 5.
			for (int i=1; i <= deskShare.size(); i++) {
				roleIdSet.remove(deskShare.getLong(i, "roleId"));
				userIdSet.remove(deskShare.getLong(i, "userId"));
			}

			for (long id : roleIdSet) {
				int i = deskShare.addRow();
				deskShare.setLong(i, "roleId", id);
			}

			for (long id : userIdSet) {
				int i = deskShare.addRow();
				deskShare.setLong(i, "userId", id);
			}
		} else {
			// No share rows is what resetDesktop later reads as shared by all.
			deskShare.clear();
		}
		
	}

	/**
	 * Save, draft save and template save all sync the tables in the same way.
	 */
	@Override
	public void beforeSave(final ModuleAction action) {
		updateData(action);
	}

	@Override
	public void beforeSaveDraft(final ModuleAction action) {
		updateData(action);
	}

	@Override
	public void beforeSaveTemplate(final ModuleAction action) {
		updateData(action);
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String actionCommand = vae.getActionCommand();
		if ("createWidget".equals(actionCommand)) {
			// Merging the client layout first makes startY match what the user sees when the new
			// widget is placed.
			updateWidget();
			WebUtil.showDialog(CawDialog.DialogTarget.frame, "/view/dialog/widget/widgetGuide.faces", "createWidget");
		} else if ("editWidget".equals(actionCommand)) {
			String widgetKey = FacesUtil.getRequestParamMap().get("widgetKey");
			DeskWidget widget = null;
			for(DeskWidget widgetItem : widgets) {
				if (widgetItem.getCode().equals(widgetKey)) {
					widget = widgetItem;
					break;
				}
			}
			if(widget != null) {
				CawDialog dialog = new CawDialog("/view/dialog/widget/editWidget.faces", "editWidget");
				dialog.setTarget(CawDialog.DialogTarget.frame);
				// Dialog edits go to the object from cloneWidget; the list entry only changes when
				// the callback copies fields back on OK.
				dialog.addParam("widget", WidgetUtil.cloneWidget(widget));
				WebUtil.showDialog(dialog);
			}
		} else if ("deleteWidget".equals(actionCommand)) {
			String widgetKey = FacesUtil.getRequestParamMap().get("widgetKey");
			for(DeskWidget widgetItem : widgets) {
				if (widgetItem.getCode().equals(widgetKey)) {
					// Marks the client frame modified; the break after remove stops iteration over
					// the list just changed.
					FacesAssistant.getCurrentInstance()
							.execute("if(myFrame) {myFrame.setModified(true);}");
					widgets.remove(widgetItem);
					WebUtil.update("widgetList", "layoutSet");
					break;
				}
			}
		}
	}

	@Override
	public void dialogCallback(ViewActionEvent vae) {
		CawDialog dialog = (CawDialog) vae.getSource();
		if (dialog.getDialogName().equals("createWidget")) {
			if (dialog.getCloseStatus() == DialogObject.DialogStatus.OK) {
				DeskWidget widget = (DeskWidget) dialog.getCloseObject();
				if (widget != null) {
					WidgetPlugin plugin = WidgetUtil.getWidgetPlugin(
							widget.getApp(), widget.getName());
					if (plugin != null) {
						// The new widget gets the plugin's default size, a fresh code and yPos
						// startY; with startY 7 and height 4 it sits at 7 and startY becomes 11.
						// Widgets whose plugin can't be found are dropped.
						widget.getLayout().setWidth(plugin.getDefaultWidth());
						widget.getLayout().setHeight(plugin.getDefaultHeight());
						widget.setCode(generateWidgetID());
						widget.getLayout().setyPos(startY);
						widgets.add(widget);

						startY += widget.getLayout().getHeight();
						FacesAssistant.getCurrentInstance().execute(
								"if(myFrame) {myFrame.setModified(true);}");
						WebUtil.update("widgetList", "layoutSet");
					}
				}
			}
		} else if (dialog.getDialogName().equals("editWidget")) {
			if (dialog.getCloseStatus() == DialogObject.DialogStatus.OK) {
				DeskWidget widget = (DeskWidget) dialog.getCloseObject();
				if (widget != null) {
					DeskWidget orgWidget = null;
					for(DeskWidget widgetItem : widgets) {
						if (widgetItem.getCode().equals(widget.getCode())) {
							orgWidget = widgetItem;
							break;
						}
					}
					if (orgWidget != null) {
						// The widget list is re-rendered only when the description changed; layout
						// and option are always copied.
						if (!orgWidget.getDescription().equals(widget.getDescription())) {
							orgWidget.setDescription(widget.getDescription());
							WebUtil.update("widgetList");
						}
						orgWidget.setLayout(widget.getLayout());
						orgWidget.setOption(widget.getOption());
						FacesAssistant.getCurrentInstance().execute(
								"if(myFrame) {myFrame.setModified(true);}");
						// Re-renders the component whose id is the widget code.
						WebUtil.update(orgWidget.getCode());
					}
				}
			}
		}
	}
	
	@Override
	protected boolean beforeSaveAction(ModuleAction action) {
		// Blocks the save unless shared by all or at least one id is set; the message points at
		// the role and user fields and stays open.
		if( !isSharedByAll() && (roleShare == null || roleShare.isEmpty()) && (userShare == null || userShare.isEmpty()) ) {
			CheckMsg msg = CheckMsgLib.createMsg(CawError.REQUIRED_FIELD);
			msg.addLocators(new MsgLocator("deskshare", "role"));
			msg.addLocators(new MsgLocator("deskshare", "user"));
			WebMessage message = MessageUtil.createMessage(msg);
			message.setAutoClose(false);
			MessageUtil.postMessage(message);
			
			return false;
		}
		return super.beforeSaveAction(action);
	}
	
	@Override
	public void valueChange(ValueChangeEvent vce) {
		String id = vce.getComponent().getId();
		
		// Toggling sharedByAll re-renders the panel holding the share lists.
		if("sharedByAll".equals(id)) {
			WebUtil.update("sharePanel2");
		}
	}

	public boolean isSharedByAll() {
		return sharedByAll;
	}

	public void setSharedByAll(boolean sharedByAll) {
		this.sharedByAll = sharedByAll;
	}
}
