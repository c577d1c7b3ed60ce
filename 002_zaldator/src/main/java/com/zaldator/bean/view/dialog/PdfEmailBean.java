/*
 * Lets a user email generated PDF reports from a dialog. On initialization it collects PDF file
 * names and main record ids from a session map keyed by the fileDir parameter, or from request
 * parameters. It attaches the PDFs that lie under the reportPdf directory and passes the dto to
 * EntityHandlerLib. It then builds template, address-book and sender choices. A send action
 * validates the To/Cc/Bcc text and starts a background thread that adds uploaded attachments and
 * posts the email through a web service, storing the response under a wait-action id that
 * afterSendMail later reads back.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.dto.ge.FileInfoDto;
import com.zaldator.core.share.email.EmailBookDto;
import com.zaldator.core.share.email.EmailServerCfg;
import com.zaldator.core.share.email.MacEmail;
import com.zaldator.core.share.handler.EntityHandlerLib;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.SearchResult;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.ireport.PdfEmailDto;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "pdfEmail")
@ViewScoped
public class PdfEmailBean extends ViewBean {

	private static final long serialVersionUID = 7636476813543968976L;

	/**
	 * Shared by the dialog fields, the send thread and the callbacks; the send thread temporarily
	 * adds uploaded attachments to it.
	 */
	private PdfEmailDto emailDto;

	private long templateId;

	/**
	 * Recipients as one semicolon-separated string edited in the UI; beforeSend turns it, ccStr
	 * and bccStr back into the dto lists.
	 */
	private String toStr;

	private String ccStr;

	private String bccStr;

	private List<ComboOption> templateOption = new ArrayList<>();

	/**
	 * Positive record ids the PDFs belong to, sent along with the email as JSON.
	 */
	private Set<Long> mainIds = new HashSet<>();

	private long beId;

	private String menuCode = "";

	private String moduleName = "";

	private String providerCode = "";

	/**
	 * Suggestions for the address picker: the dto's address set followed by the user's email book,
	 * with duplicates possible.
	 */
	private List<String> addressList = new ArrayList<>();

	/**
	 * File ids of extra uploaded attachments, resolved to paths only when sending.
	 */
	private List<Long> attachFiles = new ArrayList<>();

	private List<ComboOption> emailSender = new ArrayList<>();

	/**
	 * Lets sendMail ignore a second send while the previous thread is still running.
	 */
	private transient Thread waitThread;

	@Override
	protected void initialized() {
		// Order matters: initAddress and initEmailBook read the dto and addressList that
		// initEmailDto fills, and initEmailBook appends to the list that initEmailDto resets.
		initEmailDto();
		initTemplateOption();
		initAddress();
		initEmailBook();
	}

	private void initEmailDto() {
		emailDto = new PdfEmailDto();
		moduleName = FacesUtil.getRequestParamMap().get("moduleName");
		menuCode = FacesUtil.getRequestParamMap().get("menuCode");
		beId = ConvertLib.toLong(FacesUtil.getRequestParamMap().get("beId"));

		providerCode = FacesUtil.getRequestParamMap().get("providerCode");

		String fileDir = FacesUtil.getRequestParamMap().get("fileDir");

		List<String> fileNames = ListLib.newList();
		@SuppressWarnings("unchecked")
		Map<Object, String> fileNameMap = (Map<Object, String>) FacesUtil.getSession().getAttribute(fileDir);
		if (fileNameMap != null && !fileNameMap.isEmpty()) {
			fileNames.addAll(fileNameMap.values());
		} else {
			// Fallback when no session map is found: the fileName parameter is a JSON array of
			// names; a parse failure is logged and leaves the list empty.
			String fileNameParam = FacesUtil.getRequestParamMap().get("fileName");
			if (StringLib.isNotEmpty(fileNameParam)) {
				try {
					fileNames = JSON.parseArray(fileNameParam, String.class);
				} catch (Exception e) {
					CawLog.logException(e);
				}
			}
		}
		// With no files, the ids, attachments and EntityHandlerLib step are all skipped and
		// addressList stays empty.
		if (fileNames == null || fileNames.isEmpty()) {
			return;
		}

		// Ids come from the ids parameter only when there is no session map; an empty but present
		// map contributes no ids.
		if (fileNameMap == null) {
			String ids = FacesUtil.getRequestParamMap().get("ids");
			if (StringLib.isNotEmpty(ids)) {
				JSONArray array = JSON.parseArray(ids);
				for (int i = 0; i < array.size(); i++) {
					if (array.getLong(i) > 0) {
						mainIds.add(array.getLong(i));
					}
				}
			}
		} else {
			// Keys must be a String or a Long; a String key such as "[12,0,15]" adds 12 and 15,
			// skipping the zero.
			for (Object key : fileNameMap.keySet()) {
				if (key instanceof String) {
					JSONArray idArray = JSON.parseArray((String) key);
					for (int i = 0; i < idArray.size(); i++) {
						long id = idArray.getLongValue(i);
						if (id > 0) {
							mainIds.add(id);
						}
					}

				} else if ((Long) key > 0) {
					mainIds.add((Long) key);
				}

			}
		}

		File reportPdfDir = new File(CawLib.getPath_Jboss() + File.separator + "ir" + File.separator + "reportPdf");
		String path = CawLib.getPath_Jboss() + File.separator + "ir" + File.separator + "reportPdf" + File.separator
				+ fileDir;
		for (String name : fileNames) {
			String filePath = path + File.separator + name;
			// A name that resolves outside the reportPdf directory, for example one climbing with
			// "..", is skipped with no message.
			if (!isInsideDir(reportPdfDir, filePath)) {
				continue;
			}
			MacEmail.MacEmailAttachment atta = new MacEmail.MacEmailAttachment();
			atta.setFileName(name);
			atta.setFilePath(filePath);
			atta.setContentType("pdf");
			emailDto.getAttachments().add(atta);
		}

		EntityHandlerLib.handlePdfEmailDto(emailDto, mainIds, moduleName, menuCode, beId);

		// Replaces any earlier suggestions with the address set as it stands after
		// EntityHandlerLib has handled the dto.
		addressList.clear();
		addressList.addAll(emailDto.getAddressSet());
	}

	/**
	 * Compares canonical paths, which resolve ".." and links; the appended separator stops a
	 * sibling such as reportPdfOld from passing the prefix test, and the base directory itself
	 * does not count. An IOException is logged and treated as outside.
	 */
	private static boolean isInsideDir(File baseDir, String filePath) {
		try {
			String basePath = baseDir.getCanonicalPath() + File.separator;
			return new File(filePath).getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			CawLog.logException(e);
			return false;
		}
	}

	private void initTemplateOption() {
		ComboOption combo = new ComboOption();
		// Value 0 stands for no template; valueChange clears the subject and content when it is
		// picked.
		combo.setLabel("--");
		combo.setValue(0);
		templateOption.add(combo);

		List<FormatCond> conds = new ArrayList<>();

		FormatCond cond = new FormatCond();
		// Restricts the lookup to email formats whose expired field is 0.
		cond.setLeftField("expired");
		cond.setRightField("0");

		conds.add(cond);

		Map<Long, StLookupDto> dtoMap = StLookupLib.getSearchDto("emailFormat", conds, 0L, "emailFormat", true);

		for (StLookupDto dto : dtoMap.values()) {
			combo = new ComboOption();
			combo.setLabel(dto.getDesc());
			combo.setValue(dto.getId());
			templateOption.add(combo);
		}
	}

	/**
	 * Each address is followed by ";", so To [a@x, b@y] becomes "a@x;b@y;"; Java's split drops the
	 * trailing empty piece when beforeSend reads it back.
	 */
	private void initAddress() {
		StringBuilder sb = new StringBuilder();
		for (String to : emailDto.getTo()) {
			sb.append(to).append(";");
		}
		toStr = sb.toString();

		sb = new StringBuilder();
		for (String to : emailDto.getCc()) {
			sb.append(to).append(";");
		}
		ccStr = sb.toString();

		sb = new StringBuilder();
		for (String to : emailDto.getBcc()) {
			sb.append(to).append(";");
		}
		bccStr = sb.toString();
	}

	private void initEmailBook() {

		UserDto userDto = CawContext.getUser();
		// Without a logged-in user, no book addresses or sender options are loaded.
		if (userDto != null) {
			UserSettingDto userSetting = UserLib.getSetting(userDto.getUid());
			for (EmailBookDto dto : userSetting.getEmailBook()) {
				addressList.add(dto.getEmail());
			}
			initEmailSender(userSetting);

		}

		// The address-picker button is shown only when there is at least one suggestion.
		if (addressList.isEmpty()) {
			controller.setVariable("showEmailButton", false);
		} else {
			controller.setVariable("showEmailButton", true);
		}
	}

	private void initEmailSender(UserSettingDto userSetting) {

		// The global mail server appears as sender value 0, and only when both its user name and
		// address are set.
		EmailServerCfg emailServerCfg = CawGlobal.getGlobalOption().getEmailServerCfg();
		if (StringLib.isNotEmpty(emailServerCfg.getUserName()) && StringLib.isNotEmpty(emailServerCfg.getEmailAddr())) {
			ComboOption option = new ComboOption();
			option.setLabel(emailServerCfg.getUserName() + " (" + emailServerCfg.getEmailAddr() + ")");
			option.setValue(0L);
			emailSender.add(option);
		}
		final SqlTable emailSenderData = userSetting.getEmailSender();
		if (emailSenderData != null) {
			// Iterating the table yields row indexes; rows missing a user or account are left out
			// of the sender choices.
			for (int row : emailSenderData) {
				final String mailUser = emailSenderData.getString(row, "mailUser");
				final String mailAccount = emailSenderData.getString(row, "mailAccount");
				if (StringLib.isNotEmpty(mailUser) && StringLib.isNotEmpty(mailAccount)) {
					final ComboOption option = new ComboOption();
					option.setLabel(mailUser + " (" + mailAccount + ")");
					option.setValue(emailSenderData.getLong(row, "id"));
					emailSender.add(option);
					// A row marked default becomes the preselected sender; if several rows are
					// marked, the last one wins.
					if (emailSenderData.getBoolean(row, "default")) {
						emailDto.setEmailSender(emailSenderData.getLong(row, "id"));
					}
				}
			}
		}

	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);

		// Choosing a template loads its subject and HTML body into the dto; choosing "--" (0)
		// clears both.
		if ("emailFormat".equals(vce.getComponent().getId())) {
			long id = (Long) vce.getNewValue();
			if (id > 0) {
				StParameter stParam = new StParameter();
				stParam.setStSearch("emailFormat");
				stParam.addExtraField("subject");
				stParam.addExtraField("htmlContent");
				FormatCond cond = new FormatCond();
				cond.setLeftField("id");
				cond.setRightField(ConvertLib.toString(id));
				stParam.getAppendConds().add(cond);

				SearchResult result = StLookupLib.getStResult(stParam);
				SqlTable sqlTable = result.getResultTable();
				if (sqlTable != null) {
					// Reads row 1 of the result; if the table is null, the current subject and
					// content are kept.
					emailDto.setSubject(sqlTable.getString(1, "subject"));
					emailDto.setContent(sqlTable.getString(1, "htmlContent"));
				}
			} else {
				emailDto.setSubject("");
				emailDto.setContent("");
			}
			// Refreshes the subject and content components so the loaded template shows without a
			// page reload.
			WebUtil.update("subject", "content");
		}
	}

	/**
	 * Rebuilds the To, Cc and Bcc lists from the text fields and stops at the first invalid
	 * address with a field-specific message. To is required; Cc and Bcc lists are always cleared
	 * and rebuilt from their text, so an empty field leaves them empty.
	 */
	private boolean beforeSend() {

		if (StringLib.isEmpty(toStr)) {
			MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR,
					CawGlobal.getMess("msg.toCannotEmpty"));
			return false;
		}
		String[] toArray = toStr.split(";");
		// The list is cleared before validation, so a failure leaves it holding only the addresses
		// before the bad one.
		emailDto.getTo().clear();
		for (String to : toArray) {
			if (!StringLib.isValidEmailAddress(to)) {
				MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR,
						CawGlobal.getMess("msg.toError"));
				return false;
			}
			emailDto.getTo().add(to);
		}

		emailDto.getCc().clear();
		if (!StringLib.isEmpty(ccStr)) {
			String[] ccArray = ccStr.split(";");
			for (String cc : ccArray) {
				if (!StringLib.isValidEmailAddress(cc)) {
					MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR,
							CawGlobal.getMess("msg.ccError"));
					return false;
				}
				emailDto.getCc().add(cc);
			}
		}

		emailDto.getBcc().clear();
		if (!StringLib.isEmpty(bccStr)) {
			String[] bccArray = bccStr.split(";");
			for (String bcc : bccArray) {
				if (!StringLib.isValidEmailAddress(bcc)) {
					MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR,
							CawGlobal.getMess("msg.bccError"));
					return false;
				}
				emailDto.getBcc().add(bcc);
			}
		}

		return true;
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String actionCommand = vae.getActionCommand();
		// Validation errors stop the send before any thread starts.
		if ("send".equals(actionCommand)) {
			if (!beforeSend()) {
				return;
			}
			sendMail();
		} else if ("cancel".equals(actionCommand)) {
			getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
		} else if ("insertEmailAddr".equals(actionCommand)) {
			// Opens the address picker with the current suggestions; the requesting field name is
			// kept on the dialog so dialogCallback knows which text to extend.
			CawDialog dialog = CawDialog.createDialog("/view/dialog/pdfEmailAddress.faces", "insertEmailAddr");
			dialog.addParam("addressList", JSON.toJSONString(addressList));
			dialog.setData("field", FacesUtil.getRequestParamMap().get("field"));
			dialog.setTarget(CawDialog.DialogTarget.view);
			WebUtil.showDialog(dialog);
		} else if ("afterSendMail".equals(actionCommand)) {
			afterSendMail();
		}
	}

	private void afterSendMail() {
		// Clears the "sending" notice before showing the outcome; if no cached request matches the
		// key, no message is shown.
		MessageUtil.clearMessage();
		final String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
		final LongRequestCache lrc = LongRequestLib.get(longReqKey);
		if (lrc != null) {
			HttpResponse response = (HttpResponse) lrc.getResult();
			if (WsLib.isResponseOK(response)) {
				MessageUtil.postHtmlMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_INFO,
						CawGlobal.getMess("msg.mailDelivered"), null);
			} else {
				// On failure, each error message from the response is shown as its own error line.
				List<CheckMsg> msgs = WsLib.getError(response);
				if (msgs != null) {
					for (CheckMsg msg : msgs) {
						MessageUtil.postHtmlMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR,
								msg.getInfo_desc(), null);
					}
				}

			}
		}
	}

	private void sendMail() {
		// A second click while the previous send is still running is ignored without any message.
		if (waitThread != null && waitThread.isAlive()) {
			return;
		}
		MessageUtil.postHtmlMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_INFO,
				CawGlobal.getMess("ebi.sendingMail"), null);

		// The wait action's id is the key under which the thread stores its response, which
		// afterSendMail later looks up through longReqKey.
		final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("sendMail");
		waitThread = new Thread(new Runnable() {

			@Override
			public void run() {
				List<MacEmail.MacEmailAttachment> addedAttachments = ListLib.newList();
				if (!attachFiles.isEmpty()) {
					List<FileInfoDto> fileInfoList = ListLib.newList();
					StringBuilder sb = new StringBuilder();
					// Each id is checked with getFileInfo; ids that fail or return no info are
					// dropped, and the rest are joined as "5,9" for a single path lookup.
					for (Long attachId : attachFiles) {
						long fileId = attachId;
						WsParameter param = WsLib.createWsParam("file/getFileInfo/" + fileId, "get");
						HttpResponse response = WsLib.callWs(param);
						if (WsLib.isResponseOK(response)) {
							FileInfoDto fileInfo = JSON.parseObject(WsLib.resolveResponse(response), FileInfoDto.class);
							if (fileInfo != null) {
								fileInfoList.add(fileInfo);
								if (sb.length() > 0) {
									sb.append(",");
								}
								sb.append(fileId);
							}
						}
					}

					// get attachment file paths
					if (fileInfoList.size() > 0) {
						WsParameter param = WsLib.createWsParam("file/getFilePaths", "get");
						param.addQueryParam("fileIds", sb.toString());
						HttpResponse response = WsLib.callWs(param);
						if (WsLib.isResponseOK(response)) {
							// The response maps each file id, as a string, to a file path; files
							// without a path are left out.
							JSONObject filePaths = JSON.parseObject(WsLib.resolveResponse(response));
							if (filePaths != null) {
								for (FileInfoDto fileInfo : fileInfoList) {
									String filePath = filePaths
											.getString(ConvertLib.toString(fileInfo.getFileId()));
									if (StringLib.isEmpty(filePath)) {
										continue;
									}
									MacEmail.MacEmailAttachment attach = new MacEmail.MacEmailAttachment();
									attach.setFileName(fileInfo.getFileName());
									attach.setFilePath(filePath);
									emailDto.getAttachments().add(attach);
									addedAttachments.add(attach);
								}
							}
						}
					}
				}

				WsParameter param = WsLib.createWsParam("jrPrint/sendEmail", WsType.post);
				param.addQueryParam("emailStr", JSON.toJSONString(emailDto));
				param.addQueryParam("mainIds", JSON.toJSONString(mainIds));
				param.addQueryParam("beId", ConvertLib.toString(beId));
				param.addQueryParam("menuCode", menuCode);
				param.addQueryParam("moduleName", moduleName);
				param.addQueryParam("providerCode", providerCode);
				HttpResponse response = WsLib.callWs(param);
				// Removes only the attachments this thread added, whatever the response, so the
				// shared dto keeps just the report PDFs for a later retry.
				emailDto.getAttachments().removeAll(addedAttachments);
				// The response is stored rather than shown, because this thread runs outside the
				// JSF request.
				LongRequestLib.putResult(waitAction.getId(), response);
			}
		});
		waitThread.start();
	}

	@Override
	public void dialogCallback(ViewActionEvent vae) {
		CawDialog dialog = (CawDialog) vae.getSource();
		if ("insertEmailAddr".equals(dialog.getDialogName())) {
			// Only an OK close of the address picker changes anything; cancel or other dialogs are
			// ignored.
			if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
				JSONObject result = (JSONObject) dialog.getReturn().getResult();
				if (result != null) {
					JSONArray addressGroup = result.getJSONArray("addressGroup");
					if (addressGroup.size() > 0) {
						// The field saved when the picker opened decides which text is extended;
						// an unmatched value changes nothing but still triggers an update.
						String field = (String) dialog.getData("field");
						switch (field) {
						case "to":
							toStr = getEmailAddr(addressGroup, toStr);
							break;
						case "cc":
							ccStr = getEmailAddr(addressGroup, ccStr);
							break;
						case "bcc":
							bccStr = getEmailAddr(addressGroup, bccStr);
							break;
						}
						WebUtil.update(field);
					}
				}
			}
		}
	}

	/**
	 * Appends picked addresses that are not already in the text, trimming each one and adding ";"
	 * after it. For example, "a@x" with picks ["b@y", "a@x"] gives "a@x;b@y;", because a missing
	 * trailing ";" is added first.
	 */
	private String getEmailAddr(JSONArray addressGroup, String emailAddr) {
		Set<String> addressSet = new HashSet<>();
		StringBuilder sb = new StringBuilder();
		sb.append(emailAddr);
		if (StringLib.isNotEmpty(emailAddr)) {
			String[] emailAddrArray = emailAddr.split(";");
			for (String item : emailAddrArray) {
				if (StringLib.isNotEmpty(item.trim())) {
					addressSet.add(item.trim());
				}
			}
			if (!emailAddr.endsWith(";")) {
				sb.append(";");
			}
		}

		for (int i = 0; i < addressGroup.size(); i++) {
			String address = addressGroup.getString(i).trim();
			if (!StringLib.isEmpty(address) && !addressSet.contains(address)) {
				sb.append(address).append(";");
			}
		}
		return sb.toString();
	}

	public PdfEmailDto getEmailDto() {
		return emailDto;
	}

	public String getToStr() {
		return toStr;
	}

	public void setToStr(String toStr) {
		this.toStr = toStr;
	}

	public long getTemplateId() {
		return templateId;
	}

	public void setTemplateId(long templateId) {
		this.templateId = templateId;
	}

	public List<ComboOption> getTemplateOption() {
		return templateOption;
	}

	public String getCcStr() {
		return ccStr;
	}

	public void setCcStr(String ccStr) {
		this.ccStr = ccStr;
	}

	public String getBccStr() {
		return bccStr;
	}

	public void setBccStr(String bccStr) {
		this.bccStr = bccStr;
	}

	/**
	 * Gives the page the suggestions as a JSON array string.
	 */
	public String getAddressListJSON() {
		return JSON.toJSONString(addressList);
	}

	public List<Long> getAttachFiles() {
		return attachFiles;
	}

	/**
	 * Replaces the list wholesale; the send thread reads whatever list is set when it runs.
	 */
	public void setAttachFiles(List<Long> attachFiles) {
		this.attachFiles = attachFiles;
	}

	public List<ComboOption> getEmailSender() {
		return emailSender;
	}

	private DialogController getController() {
		return (DialogController) controller;
	}

	public boolean isEnableAttach() {
		// Attachments are allowed only when the module named by the moduleName parameter exists
		// and has attachments turned on.
		Module module = CawGlobal.getModule(moduleName);
		return module != null && module.isUseAttach();
	}

}
