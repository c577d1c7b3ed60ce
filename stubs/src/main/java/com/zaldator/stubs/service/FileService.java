/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Uploaded files and
 * images, kept in a temporary folder for the life of the process.
 */
package com.zaldator.stubs.service;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreRequest;
import com.zaldator.stubs.CoreRoutes;
import com.zaldator.stubs.CoreStore;

/**
 * POST file/uploadFile?fileName (the file as the body; answers its id), file/getFile/{id} (the
 * bytes, header filename), file/getFileWithToken/{id}?token (the same, when the token is
 * FileLib.encodeToken(id)), file/getFileInfo/{id} (FileInfoDto), file/getFilePaths?fileIds ({id:
 * path}); POST image/uploadImage?imgName (answers the image code) and image/getImage/{code}.
 */
public class FileService extends ServiceBase {

    private final File folder;

    public FileService(CoreStore store) {
        super(store);
        folder = new File(System.getProperty("java.io.tmpdir"), "zaldator-stand-in-files");
        folder.mkdirs();
    }

    @Override
    public void register(CoreRoutes routes) {
        routes.add("file/uploadFile", req -> CoreAnswer.ok(save(req.q("fileName"), req.bodyBytes(), "file")));
        routes.add("file/getFile", req -> bytes(CoreRequest.toLong(req.seg(0))));
        routes.add("file/getFileWithToken", req -> req.q("token").equals(FileLib.encodeToken(req.seg(0)))
                ? bytes(CoreRequest.toLong(req.seg(0))) : CoreAnswer.error(401, com.zaldator.core.share.message.CheckMsgLib
                        .createMsg(CawError.WS_INVLID_TOKEN, req.seg(0))));
        routes.add("file/getFileInfo", req -> {
            JSONObject info = info(CoreRequest.toLong(req.seg(0)));
            return info == null ? CoreAnswer.error(CawError.FILE_NOT_EXISTS, req.seg(0)) : CoreAnswer.ok(info);
        });
        routes.add("file/getFilePaths", req -> {
            JSONObject paths = new JSONObject();
            for (Long id : ids(req.q("fileIds"))) {
                String path = getFilePath(id);
                if (path != null) {
                    paths.put(String.valueOf(id), path);
                }
            }
            return CoreAnswer.ok(paths);
        });
        routes.add("image/uploadImage", req -> CoreAnswer.ok("IMG" + save(req.q("imgName"), req.bodyBytes(), "image")));
        routes.add("image/getImage", req -> {
            CoreAnswer answer = bytes(CoreRequest.toLong(req.seg(0).replaceFirst("^IMG", "")));
            JSONObject info = info(CoreRequest.toLong(req.seg(0).replaceFirst("^IMG", "")));
            return info == null ? answer : answer.header("Content-Disposition", WsLib.encode("inline; filename=\"" + info.getString("fileName") + "\""));
        });
    }

    /** Writes the bytes to a new file; answers its id. */
    public synchronized long save(String fileName, byte[] bytes, String kind) throws IOException {
        long id = store.nextId();
        File file = new File(folder, String.valueOf(id));
        Files.write(file.toPath(), bytes);
        String name = fileName == null || fileName.isEmpty() ? String.valueOf(id) : fileName;
        int dot = name.lastIndexOf('.');
        store.addRow("file", row("id", id, "fileId", id, "fileName", name, "extension", dot >= 0 ? name.substring(dot + 1) : "",
                "filePath", file.getAbsolutePath(), "size", bytes.length / 1024d, "kind", kind));
        return id;
    }

    /** The stored file's FileInfoDto fields, or null. */
    public JSONObject info(long id) {
        return store.findOne("file", r -> r.getLongValue("id") == id);
    }

    /** The local path of a stored file, or null. */
    public String getFilePath(long id) {
        JSONObject info = info(id);
        return info == null ? null : info.getString("filePath");
    }

    private CoreAnswer bytes(long id) throws IOException {
        JSONObject info = info(id);
        if (info == null || !new File(info.getString("filePath")).isFile()) {
            return CoreAnswer.error(CawError.FILE_NOT_EXISTS, String.valueOf(id));
        }
        return CoreAnswer.file(Files.readAllBytes(new File(info.getString("filePath")).toPath()), info.getString("fileName"));
    }
}
