/*
 * Serializable toolbar model for a view, with one ActionStatus field for every ActionItem except
 * read. Each field is built with its item and starts visible, enabled and with an empty title.
 * Decorators get single ActionStatus objects and change visibility, disabled state or title;
 * applyTile lets several sources add title text, joined with HTML line breaks. An ActionStatus
 * built from a string maps that name to an item when one matches and keeps the raw string as its
 * name either way.
 */
package com.zaldator.bean.dto;

import com.zaldator.core.share.lib.StringLib;

import java.io.Serializable;

public class ToolbarStatus implements Serializable {

	/**
	 * The constant names are the exact, case-sensitive keys that the String constructor matches
	 * through valueOf: "saveAs" matches, but "saveas" does not.
	 */
	public enum ActionItem {
		create,
		read,
		save,
		rename,
		saveAs,
		saveAsDraft,
		saveAsTemplate,
		refresh,
		delete,
		print,
		printAsPdf,
		printAsExcel,
		printAsHtml,
		printAsRtf,
		dataImport,
		dataExport,
		template,
		saveAndsubmit,
		oldVersion,
		attach,
		udfLayout,
		submit,
		saveAsChangenote,
		viewChangenote,
		updateChangenote,
		changenoteBack,
		deleteChangeNote,
		viewDeleted,
		draft,
		telescope,
		kanban
	}

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the state of one toolbar action: its optional item, an optional name override,
	 * visibility, disabled flag and title.
	 */
	public static class ActionStatus implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * With this constructor both action and name stay null, so getName returns null until one
		 * is set.
		 */
		public ActionStatus() {
		}

		public ActionStatus(ActionItem action) {
			this();
			this.action = action;
		}

		/**
		 * valueOf throws for an unknown or null name, and the catch swallows that. For example,
		 * "myButton" yields action null and name "myButton", while "save" yields ActionItem.save
		 * with name "save".
		 */
		public ActionStatus(String name) {
			this();
			try {
				this.action = ActionItem.valueOf(name);
			} catch (Exception ex) {
			}
			setName(name);
		}

		public ActionItem getAction() {
			return action;
		}

		/**
		 * An explicit name takes precedence over the item's name, and null is returned only when
		 * both are missing. For example, new ActionStatus(ActionItem.print) returns "print".
		 */
		public String getName() {
			if (this.name == null) {
				if (this.action != null)
					return this.action.name();
			} else {
				return this.name;
			}
			return null;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isVisible() {
			return visible;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		public boolean isDisable() {
			return disable;
		}

		public void setDisable(boolean disable) {
			this.disable = disable;
		}

		/**
		 * An empty current title is replaced outright; otherwise a non-empty title is appended
		 * after a <br/>. Tracing "" then "A" then "B" then "" gives "A", then "A<br/>B", and the
		 * last empty call leaves it unchanged.
		 */
		public void applyTile(String title) {
			if (StringLib.isEmpty(this.title)) {
				setTitle(title);
			} else if (!StringLib.isEmpty(title)) {
				setTitle(this.title + "<br/>" + title);
			}
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		private ActionItem action;
		private String name;
		/**
		 * Every action starts visible.
		 */
		private boolean visible = true;
		private boolean disable = false; // default is enable,
											// if you want to disable then set to true
		private String title = "";
	}

	/**
	 * Each field is pre-built with its matching ActionItem, so getName on it returns the item's
	 * name with no extra setup.
	 */
	private ActionStatus kanban = new ActionStatus(ActionItem.kanban);
	private ActionStatus dataImport = new ActionStatus(ActionItem.dataImport);
	private ActionStatus dataExport = new ActionStatus(ActionItem.dataExport);
	private ActionStatus refresh = new ActionStatus(ActionItem.refresh);
	private ActionStatus create = new ActionStatus(ActionItem.create);
	private ActionStatus saveAndsubmit = new ActionStatus(ActionItem.saveAndsubmit);
	private ActionStatus save = new ActionStatus(ActionItem.save);
	private ActionStatus saveAs = new ActionStatus(ActionItem.saveAs);
	private ActionStatus rename = new ActionStatus(ActionItem.rename);
	private ActionStatus saveAsDraft = new ActionStatus(ActionItem.saveAsDraft);
	private ActionStatus saveAsTemplate = new ActionStatus(ActionItem.saveAsTemplate);
	private ActionStatus saveAsChangenote = new ActionStatus(ActionItem.saveAsChangenote);
	private ActionStatus draft = new ActionStatus(ActionItem.draft);
	private ActionStatus oldVersion = new ActionStatus(ActionItem.oldVersion);
	private ActionStatus viewDeleted = new ActionStatus(ActionItem.viewDeleted);
	private ActionStatus template = new ActionStatus(ActionItem.template);
	private ActionStatus delete = new ActionStatus(ActionItem.delete);
	private ActionStatus attach = new ActionStatus(ActionItem.attach);
	private ActionStatus telescope = new ActionStatus(ActionItem.telescope);
	private ActionStatus submit = new ActionStatus(ActionItem.submit);
	private ActionStatus viewChangenote = new ActionStatus(ActionItem.viewChangenote);
	private ActionStatus updateChangenote = new ActionStatus(ActionItem.updateChangenote);
	private ActionStatus changenoteBack = new ActionStatus(ActionItem.changenoteBack);
	private ActionStatus deleteChangeNote = new ActionStatus(ActionItem.deleteChangeNote);

	private ActionStatus print = new ActionStatus(ActionItem.print);
	private ActionStatus printAsPdf = new ActionStatus(ActionItem.printAsPdf);
	private ActionStatus printAsExcel = new ActionStatus(ActionItem.printAsExcel);
	private ActionStatus printAsHtml = new ActionStatus(ActionItem.printAsHtml);
	private ActionStatus printAsRtf = new ActionStatus(ActionItem.printAsRtf);
	private ActionStatus udfLayout = new ActionStatus(ActionItem.udfLayout);

	/**
	 * Setters replace the whole object, so an ActionStatus reference obtained earlier still points
	 * to the old instance and no longer changes this toolbar.
	 */
	public ActionStatus getRefresh() {
		return refresh;
	}

	public void setRefresh(ActionStatus refresh) {
		this.refresh = refresh;
	}

	public ActionStatus getCreate() {
		return create;
	}

	public void setCreate(ActionStatus create) {
		this.create = create;
	}

	public ActionStatus getSave() {
		return save;
	}

	public void setSave(ActionStatus save) {
		this.save = save;
	}

	public ActionStatus getSaveAs() {
		return saveAs;
	}

	public void setSaveAs(ActionStatus saveAs) {
		this.saveAs = saveAs;
	}

	public ActionStatus getDraft() {
		return draft;
	}

	public void setDraft(ActionStatus draft) {
		this.draft = draft;
	}

	public ActionStatus getTemplate() {
		return template;
	}

	public void setTemplate(ActionStatus template) {
		this.template = template;
	}

	public ActionStatus getDelete() {
		return delete;
	}

	public void setDelete(ActionStatus delete) {
		this.delete = delete;
	}

	public ActionStatus getAttach() {
		return attach;
	}

	public void setAttach(ActionStatus attach) {
		this.attach = attach;
	}

	public ActionStatus getPrint() {
		return print;
	}

	public void setPrint(ActionStatus print) {
		this.print = print;
	}

	public ActionStatus getRename() {
		return rename;
	}

	public void setRename(ActionStatus rename) {
		this.rename = rename;
	}

	public ActionStatus getDataImport() {
		return dataImport;
	}

	public void setDataImport(ActionStatus dataImport) {
		this.dataImport = dataImport;
	}

	public ActionStatus getDataExport() {
		return dataExport;
	}

	public void setDataExport(ActionStatus dataExport) {
		this.dataExport = dataExport;
	}

	public ActionStatus getUdfLayout() {
		return udfLayout;
	}

	public void setUdfLayout(ActionStatus udfLayout) {
		this.udfLayout = udfLayout;
	}

	public ActionStatus getSubmit() {
		return submit;
	}

	public void setSubmit(ActionStatus submit) {
		this.submit = submit;
	}

	public ActionStatus getOldVersion() {
		return oldVersion;
	}

	public void setOldVersion(ActionStatus oldVersion) {
		this.oldVersion = oldVersion;
	}

	public ActionStatus getSaveAsDraft() {
		return saveAsDraft;
	}

	public void setSaveAsDraft(ActionStatus saveAsDraft) {
		this.saveAsDraft = saveAsDraft;
	}

	public ActionStatus getSaveAsTemplate() {
		return saveAsTemplate;
	}

	public void setSaveAsTemplate(ActionStatus saveAsTemplate) {
		this.saveAsTemplate = saveAsTemplate;
	}

	public ActionStatus getViewDeleted() {
		return viewDeleted;
	}

	public void setViewDeleted(ActionStatus viewDeleted) {
		this.viewDeleted = viewDeleted;
	}

	public ActionStatus getSaveAndsubmit() {
		return saveAndsubmit;
	}

	public void setSaveAndsubmit(ActionStatus saveAndsubmit) {
		this.saveAndsubmit = saveAndsubmit;
	}

	public ActionStatus getPrintAsExcel() {
		return printAsExcel;
	}

	public void setPrintAsExcel(ActionStatus printAsExcel) {
		this.printAsExcel = printAsExcel;
	}

	public ActionStatus getPrintAsHtml() {
		return printAsHtml;
	}

	public void setPrintAsHtml(ActionStatus printAsHtml) {
		this.printAsHtml = printAsHtml;
	}

	public ActionStatus getPrintAsRtf() {
		return printAsRtf;
	}

	public void setPrintAsRtf(ActionStatus printAsRtf) {
		this.printAsRtf = printAsRtf;
	}

	public ActionStatus getSaveAsChangenote() {
		return saveAsChangenote;
	}

	public void setSaveAsChangenote(ActionStatus saveAsChangenote) {
		this.saveAsChangenote = saveAsChangenote;
	}

	public ActionStatus getViewChangenote() {
		return viewChangenote;
	}

	public void setViewChangenote(ActionStatus viewChangenote) {
		this.viewChangenote = viewChangenote;
	}

	public ActionStatus getUpdateChangenote() {
		return updateChangenote;
	}

	public void setUpdateChangenote(ActionStatus updateChangenote) {
		this.updateChangenote = updateChangenote;
	}

	public ActionStatus getChangenoteBack() {
		return changenoteBack;
	}

	public void setChangenoteBack(ActionStatus changenoteBack) {
		this.changenoteBack = changenoteBack;
	}

	public ActionStatus getDeleteChangeNote() {
		return deleteChangeNote;
	}

	public void setDeleteChangeNote(ActionStatus deleteChangeNote) {
		this.deleteChangeNote = deleteChangeNote;
	}

	public ActionStatus getTelescope() {
		return telescope;
	}

	public void setTelescope(ActionStatus telescope) {
		this.telescope = telescope;
	}

	public ActionStatus getKanban() {
		return kanban;
	}

	public void setKanban(ActionStatus kanban) {
		this.kanban = kanban;
	}

	public ActionStatus getPrintAsPdf() {
		return printAsPdf;
	}

	public void setPrintAsPdf(ActionStatus printAsPdf) {
		this.printAsPdf = printAsPdf;
	}
}
