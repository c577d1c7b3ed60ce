/*
 * Wraps a one-row table of email settings for an EBI module and exposes its columns as typed
 * values. When no row is loaded, each accessor returns a fixed default instead. Setting the table
 * through setMailFormat rebuilds the derived recipient lists and the group and source lookups, so
 * those lists reflect only the most recent set call. Recipient user ids are resolved through
 * StLookupLib. Display labels for group fields and the email source come from a web service that
 * returns the module's output columns.
 */
package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.ebi.EbiModuleInfo;
import com.zaldator.core.share.ebi.EbiOutputColumn;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.email.EmailServerCfg;
import com.zaldator.core.share.handler.EbiMailHandlerLib;
import com.zaldator.core.share.handler.ebi.EbiMailHandler;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;

public class MailFormat implements Serializable {

	private static final long serialVersionUID = -575543410143119219L;

	/**
	 * Backing table; only row 1 is read, and a null or empty table counts as not ready in every
	 * accessor that checks isReady.
	 */
	private SqlTable mailFormat;
	/**
	 * Recipient lookups are refilled in place by initEmailUser; the getters hand out these same
	 * list objects.
	 */
	private List<StLookupDto> userList = new ArrayList<>();
	private List<StLookupDto> ccUserList = new ArrayList<>();
	private List<StLookupDto> bccUserList = new ArrayList<>();
	private List<StLookupDto> groupList = new ArrayList<>();
	/**
	 * initEbiOutColDto replaces this with a fresh blank dto each time it runs, so after
	 * setMailFormat it is non-null even when no source is configured.
	 */
	private StLookupDto emailSourceDto = null;
	private String ebiCode;
	private long beId;

	public boolean isReady() {
		return mailFormat != null && mailFormat.size() > 0;
	}

	public String getEbiCode() {
		return ebiCode;
	}

	public void setEbiCode(String ebiCode) {
		this.ebiCode = ebiCode;
	}

	public long getBeId() {
		return beId;
	}

	public void setBeId(long beId) {
		this.beId = beId;
	}

	/**
	 * The lists are cleared before refilling so a second setMailFormat does not append to old
	 * recipients; with no row they stay empty.
	 */
	private void initEmailUser() {
		userList.clear();
		ccUserList.clear();
		bccUserList.clear();

		if (isReady()) {

			initUserList(mailFormat.getString(1, "emailUsers"), userList);

			initUserList(mailFormat.getString(1, "ccUsers"), ccUserList);

			initUserList(mailFormat.getString(1, "bccUsers"), bccUserList);
		}
	}

	/**
	 * Splits a semicolon-separated id string and keeps the original order. For example, "12;0;7"
	 * looks up users 12 and 7. Entries converting to zero or less are skipped, as are ids with no
	 * user lookup.
	 */
	private void initUserList(String emailUsers, List<StLookupDto> userDtoList) {
		if (!StringLib.isEmpty(emailUsers)) {
			String[] userArray = emailUsers.split(";");
			for (int i = 0; i < userArray.length; i++) {
				long userId = ConvertLib.toLong(userArray[i]);
				if (userId > 0) {
					StLookupDto user = StLookupLib.getDto("user", userId);
					if (user != null) {
						userDtoList.add(user);
					}
				}
			}
		}
	}

	/**
	 * Group entries get their position as id, e.g. "region;dept" gives (0, region) and (1, dept),
	 * with the raw code as description until a label is found.
	 */
	private void initEbiOutColDto() {
		emailSourceDto = new StLookupDto();

		groupList.clear();
		if (isReady()) {
			String groupFields = mailFormat.getString(1, "groupField");
			if (!StringLib.isEmpty(groupFields)) {
				String[] gfArray = groupFields.split(";");
				for (int i = 0; i < gfArray.length; i++) {
					StLookupDto gfDto = new StLookupDto();
					gfDto.setId(i);
					gfDto.setCode(gfArray[i]);
					gfDto.setDesc(gfArray[i]);
					groupList.add(gfDto);
				}
			}

			// init emailSourceDto desc
			String emailSource = mailFormat.getString(1, "emailSource");
			// The source dto uses id -1 and the column name as code; its description is set only
			// if a matching output column is found below.
			if (StringLib.isNotEmpty(emailSource)) {
				emailSourceDto = new StLookupDto();
				emailSourceDto.setId(-1L);
				emailSourceDto.setCode(emailSource);
			}

			// The service call happens only when there is something to label. On a non-OK
			// response, group descriptions keep their raw codes and the source description stays
			// unset.
			if (StringLib.isNotEmpty(groupFields) || StringLib.isNotEmpty(emailSource)) {
				RestfulWs ws = WsFactory.createWS("ebi/getEbiModuleInfo", WsType.get);
				ws.addQueryParam("uid", String.valueOf(CawContext.getUser().getUid()));
				ws.addQueryParam("ebiCode", ebiCode);
				HttpResponse response = ws.sendRequest();

				if (WsFactory.isResponseOK(response)) {
					EbiModuleInfo ebiModuleInfo = JSON.parseObject(WsFactory.resolveResponse(response),
							EbiModuleInfo.class);
					List<EbiOutputColumn> allOutputColumn = EbiUtil.getAllOutputFields(ebiModuleInfo);

					EbiOutputColumn col = getOutputCol(allOutputColumn, emailSource);
					if (col != null) {
						emailSourceDto.setDesc(CawGlobal.getMess(col.getMessCode()));
					}
					for (StLookupDto gfDto : groupList) {
						col = getOutputCol(allOutputColumn, gfDto.getCode());
						if (col != null) {
							gfDto.setDesc(CawGlobal.getMess(col.getMessCode()));
						}
					}
				}
			}

		}

	}

	/**
	 * Linear scan returning the first column whose code equals colCode; a null colCode matches
	 * nothing and yields null.
	 */
	private EbiOutputColumn getOutputCol(List<EbiOutputColumn> allOutputColumn, String colCode) {
		for (EbiOutputColumn col : allOutputColumn) {
			if (col.getCode().equals(colCode)) {
				return col;
			}
		}
		return null;
	}

	public SqlTable getMailFormat() {
		return mailFormat;
	}

	/**
	 * Recipients are built first, then the lookups; the second step may make a network request.
	 */
	public void setMailFormat(SqlTable mailFormat) {
		this.mailFormat = mailFormat;
		initEmailUser();
		initEbiOutColDto();
	}

	public String getMailType() {
		if (isReady()) {
			return mailFormat.getString(1, "mailType");
		}
		return null;
	}

	public String getEmailAddr() {
		if (isReady()) {
			return mailFormat.getString(1, "emailAddr");
		}
		return null;
	}

	public String getCc() {
		if (isReady()) {
			return mailFormat.getString(1, "cc");
		}
		return null;
	}

	public String getBcc() {
		if (isReady()) {
			return mailFormat.getString(1, "bcc");
		}
		return null;
	}

	public List<StLookupDto> getUserList() {
		return userList;
	}

	public List<StLookupDto> getCcUserList() {
		return ccUserList;
	}

	public List<StLookupDto> getBccUserList() {
		return bccUserList;
	}

	public List<StLookupDto> getGroupList() {
		return groupList;
	}

	public String getSubject() {
		if (isReady()) {
			return mailFormat.getString(1, "subject");
		}
		return null;
	}

	public String getHtmlContent() {
		if (isReady()) {
			return mailFormat.getString(1, "htmlContent");
		}
		return null;
	}

	public String getFileType() {
		if (isReady()) {
			return mailFormat.getString(1, "fileType");
		}
		return null;
	}

	/**
	 * With a row, this is true when an email field is set or no user field is set, so it is false
	 * only when the user field alone is set. isUserFieldEnable is its exact complement in both the
	 * ready and not-ready cases.
	 */
	public boolean isMailFieldEnable() {
		if (isReady()) {
			return !StringLib.isEmpty(mailFormat.getString(1, "emailField"))
					|| StringLib.isEmpty(mailFormat.getString(1, "userField"));
		}
		return true;
	}

	public boolean isUserFieldEnable() {
		if (isReady()) {
			return StringLib.isEmpty(mailFormat.getString(1, "emailField"))
					&& !StringLib.isEmpty(mailFormat.getString(1, "userField"));
		}
		return false;
	}

	public String getEmailField() {
		if (isReady()) {
			return mailFormat.getString(1, "emailField");
		}
		return null;
	}

	public String getUserField() {
		if (isReady()) {
			return mailFormat.getString(1, "userField");
		}
		return null;
	}

	public boolean isEncrypt() {
		if (isReady()) {
			return mailFormat.getBoolean(1, "encrypt");
		}
		return false;
	}

	public boolean isSysAlert() {
		if (isReady()) {
			return mailFormat.getBoolean(1, "sysAlert");
		}
		return false;
	}

	public long getFileId() {
		if (isReady()) {
			return mailFormat.getLong(1, "fileId");
		}
		return 0L;
	}

	/**
	 * Only mailType "merge" gets a localized label; every other type, or no row, gives an empty
	 * string.
	 */
	public String getMailTypeInfo() {
		if (isReady() && "merge".equals(mailFormat.getString(1, "mailType"))) {
			return CawGlobal.getMess("ebi.ebiSender.merge");
		}
		return "";
	}

	/**
	 * The description comes from the handler registered for emailSourceType; "--" is returned when
	 * there is no row or no handler.
	 */
	public String getEmailSourceTypeDesc() {
		if (isReady()) {
			String emailSourceType = mailFormat.getString(1, "emailSourceType");
			EbiMailHandler handler = EbiMailHandlerLib.getHandler(emailSourceType);
			if (handler != null) {
				return handler.getDesc();
			}
		}
		return "--";

	}

	public String getEmailSourceType() {
		if (isReady()) {
			return mailFormat.getString(1, "emailSourceType");
		}
		// Default source type when no row is loaded.
		return "none";
	}

	public StLookupDto getEmailSourceDto() {
		return emailSourceDto;
	}

	public void setEmailSourceDto(StLookupDto emailSourceDto) {
		this.emailSourceDto = emailSourceDto;
	}

	public boolean isEnableAlert() {
		if (isReady()) {
			String emailSourceType = mailFormat.getString(1, "emailSourceType");
			EbiMailHandler handler = EbiMailHandlerLib.getHandler(emailSourceType);
			if (handler != null) {
				return handler.isSendAlert();
			}
		}

		return false;
	}

	/**
	 * Encryption is offered for any mail type except "html", including a null type.
	 */
	public boolean isEnableEncrypt() {
		if (isReady()) {
			return !"html".equals(mailFormat.getString(1, "mailType"));
		}
		return false;
	}

	public String getFileName() {
		if (isReady()) {
			return mailFormat.getString(1, "fileName");
		}
		return "";
	}

	public boolean isExpired() {
		if (isReady()) {
			return mailFormat.getBoolean(1, "expired");
		}
		return false;
	}

	/**
	 * attachmentIds holds a JSON array of longs, e.g. "[3,8]" becomes [3, 8]; an empty value
	 * yields a new empty list.
	 */
	public List<Long> getAttachFiles() {
		List<Long> attachFiles = new ArrayList<>();
		if (isReady()) {
			String attachmentIds = mailFormat.getString(1, "attachmentIds");
			if (StringLib.isNotEmpty(attachmentIds)) {
				attachFiles = JSON.parseArray(attachmentIds, Long.class);
			}
		}
		return attachFiles;
	}

	/**
	 * A sender id of 0 means the global server config is used; otherwise the useremailsender row
	 * is read. Either way the result is "name (address)", or an empty string if either part is
	 * empty.
	 */
	public String getEmailSender() {
		if (!isReady()) {
			return "";
		}
		long emailSenderId = mailFormat.getLong(1, "from");
		if (emailSenderId == 0) {
			EmailServerCfg emailServerCfg = CawGlobal.getGlobalOption().getEmailServerCfg();
			if (StringLib.isNotEmpty(emailServerCfg.getUserName())
					&& StringLib.isNotEmpty(emailServerCfg.getEmailAddr())) {
				return emailServerCfg.getUserName() + " (" + emailServerCfg.getEmailAddr() + ")";
			}
		} else {
			SqlTable emailSender = SqlTableDataUtil.read("useremailsender", emailSenderId, "");
			if (emailSender != null && emailSender.size() > 0) {
				String mailUser = emailSender.getString(1, "mailUser");
				String mailAccount = emailSender.getString(1, "mailAccount");
				if (StringLib.isNotEmpty(mailUser) && StringLib.isNotEmpty(mailAccount)) {
					return mailUser + " (" + mailAccount + ")";
				}
			}
		}
		return "";
	}

}
