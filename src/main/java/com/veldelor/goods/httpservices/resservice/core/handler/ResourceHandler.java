/*
 * Checks a downloaded temp file, moves it onto the target file, and then hands the result to the
 * subclass's onProcess. Both paths come lazily from the FileGenerator, so setFileGenerator must be
 * called before any file getter or verifyFileAndReplace.
 */
package com.veldelor.goods.httpservices.resservice.core.handler;

import android.content.Context;

import com.veldelor.goods.httpservices.resservice.core.Resource;
import com.veldelor.goods.httpservices.resservice.core.filechecker.FileChecker;
import com.veldelor.goods.httpservices.resservice.core.filegenerate.FileGenerator;

import java.io.File;

/**
 * 资源下载处理类<p>
 */

public abstract class ResourceHandler {
    private File tempFile = null;
    private File targetFile = null;
    protected Resource resource;
    protected Context context;
    private FileChecker fileChecker;
    private FileGenerator fileGenerator;

    public ResourceHandler(Context context, Resource resource, FileChecker fileChecker) {
        this.resource = resource;
        this.context = context;
        this.fileChecker = fileChecker;
    }

    public Context getContext() {
        return context;
    }

    public FileChecker getFileChecker() {
        return fileChecker;
    }

    protected abstract boolean onProcess(Resource resource, File targetFile);

    /**
     * Caches the first path it generates, so a later setFileGenerator call does not change it.
     */
    public File getSaveFileTemp() {
        return tempFile != null ? tempFile : (tempFile = fileGenerator.getTempFile(resource));
    }

    public File getTargetFile() {
        return targetFile != null ? targetFile : (targetFile = fileGenerator.getTargetFile(resource));
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void resourceNotUpdate(Resource resource, File currentSaveFile) {

    }

    public void setFileGenerator(FileGenerator generator) {
        this.fileGenerator = generator;
    }

    /**
     * 检查文件
     *
     * @param resource 远程资源
     */
    public boolean verifyFileAndReplace(Resource resource) {
        // The checksum comes from the argument, while both file paths come from the resource given
        // to the constructor.
        boolean isOK = true;
        if (fileChecker.verify(resource.getVerify(), getSaveFileTemp())) {
            File saveFile = getTargetFile();
            File tempFile = getSaveFileTemp();
            try {
                if (!saveFile.exists()) {
                    saveFile.createNewFile();
                }
                // A failed rename returns false at once and skips onProcess.
                if (!tempFile.renameTo(saveFile)) {
                    return false;
                }
                tempFile.delete();
            } catch (Exception e) {
                isOK = false;
            }
        } else {
            isOK = false;
        }
        // Because && short-circuits, onProcess runs only after a successful verify and move.
        return isOK && onProcess(resource, getTargetFile());
    }
}
