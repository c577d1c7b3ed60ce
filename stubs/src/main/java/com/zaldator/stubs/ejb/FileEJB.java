/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Stored files.
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;

import com.zaldator.core.share.localinterface.general.FileLocal;
import com.zaldator.stubs.service.FileService;

/** FileLocal over the stand-in's FileService. */
@Stateless(name = "FileEJB")
public class FileEJB implements FileLocal {

    @Override
    public String getFilePath(long fileId) {
        return EjbSupport.service(FileService.class).getFilePath(fileId);
    }
}
