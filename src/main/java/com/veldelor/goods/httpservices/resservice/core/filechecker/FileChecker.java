package com.veldelor.goods.httpservices.resservice.core.filechecker;

import java.io.File;

/**
 * 定义文件校验的抽象接口<p>
 */

public interface FileChecker {
    /**
     * 是否需要更新资源
     */
    boolean needUpdate(String currMd5, File saveFile);

    /**
     * 检查下载后的文件是否合格
     */
    boolean verify(String newMd5, File newFile);
}
