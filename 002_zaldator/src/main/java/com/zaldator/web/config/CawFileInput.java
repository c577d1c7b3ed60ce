/*
 * Connects the file input component to a remote file service, with files identified by Long ids.
 * uploadFile sends a local file, caches the returned id with its name, and deletes the local file
 * whatever the outcome. getFileInfo and downloadFile fetch metadata or content by id. The string
 * conversions turn ids to and from text, and 0 stands for no file. One shared instance is created
 * eagerly and returned by getInstance.
 */
package com.zaldator.web.config;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.dto.ge.FileInfoDto;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.search.SlCacheKey;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.ui.config.FileInfo;
import com.zaldator.ui.config.FileInputHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;

public class CawFileInput implements FileInputHelper, Serializable {

	private static final long serialVersionUID = 8014815207600465268L;
	private static final CawFileInput instance = new CawFileInput();
	
	@Override
	public Object uploadFile(File file, String fileName) {
		WsParameter param = WsLib.createWsParam("file/uploadFile", WsType.post);
		FileEntity entity = new FileEntity(file, ContentType.APPLICATION_FORM_URLENCODED);
		entity.setContentEncoding("UTF-8");
		param.setEntity(entity);
		// Falls back to the local file's own name when fileName is empty, so a temp file
		// "up123.tmp" is sent under that name.
		param.addQueryParam("fileName", StringLib.isEmpty(fileName) ? file.getName() : fileName);
		HttpResponse res = WsLib.callWs(param);
		if (WsLib.isResponseOK(res)) {
			// The response body holds the new file id, converted to a long.
			long result = ConvertLib.toLong(WsLib.resolveResponse(res));
			// Caches the new id with the uploaded file name so lookups of this id need no extra
			// service call.
			SlCacheKey key = new SlCacheKey();
			key.setId(result);
			key.setStType("fileId");
			StLookupDto dto = new StLookupDto();
			dto.setId(result);
			dto.setDesc(StringLib.isEmpty(fileName) ? file.getName() : fileName);
			StLookupLib.putDto(key, dto);
			// The local copy is removed on success and failure alike, so callers must not use the
			// File after this call.
			file.delete();
			return result;
		} else {
			file.delete();
			return null;
		}
	}

	@Override
	public void removeFile(Object fileObj) {
	}

	@Override
	public FileInfo getFileInfo(Object key) {
		// The key must be a Long, or the cast fails. Null, zero and negative ids return null
		// without calling the service.
		if (key != null && (long)key > 0) {
			WsParameter param = WsLib.createWsParam("file/getFileInfo/" + (long)key, WsType.get);
			HttpResponse response = WsLib.callWs(param);
			if (WsLib.isResponseOK(response)) {
				FileInfoDto fileDto = JSON.parseObject(WsLib.resolveResponse(response), FileInfoDto.class);
				FileInfo file = new FileInfo();
				file.setKey(fileDto.getFileId());
				file.setName(fileDto.getFileName());
				file.setPath(fileDto.getFilePath());
				// Multiplies the reported size by 1024 before storing it, so 2.5 becomes 2560.
				file.setSize(ConvertLib.toLong(fileDto.getSize() * 1024d));
				return file;
			} else {
				return null;
			}
		}
		return null;
	}

	@Override
	public File downloadFile(Object key) {
		WsParameter param = WsLib.createWsParam("file/getFile", WsType.get);
		param.addPathParam(key.toString());
		HttpResponse response = WsLib.callWs(param);
		if (WsLib.isResponseOK(response)) {
			// Both streams are closed by try-with-resources. An IOException is printed and the
			// method falls through to return null, as it does for a non-OK response.
			try (InputStream input = response.getEntity().getContent()) {
				Header fileNameHeader = response.getFirstHeader("filename");
				String fileName = fileNameHeader == null ? null : fileNameHeader.getValue();
				// Without a "filename" header, the local file is named "test".
				fileName = fileName == null ? "test" : fileName;
				File resultFile = FileLib.createJavaFile(fileName);
				try (FileOutputStream output = new FileOutputStream(resultFile)) {
					int bytesRead;
					byte[] buff = new byte[2048];
					while ((bytesRead = input.read(buff)) != -1) {
						output.write(buff, 0, bytesRead);
					}
					output.flush();
				}
				return resultFile;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public String convertToString(Object key) {
		return key.toString();
	}

	@Override
	public Object convertToObject(String key) {
		return ConvertLib.toLong(key);
	}

	@Override
	public Object emptyFile() {
		// A Long zero, in line with getFileInfo treating ids of zero or below as no file.
		return 0l;
	}

	public static FileInputHelper getInstance() {
		return instance;
	}
}
