package com.veldelor.goods.http.multipart;

import java.io.File;
import java.util.Map;

/**
 * The type MultiPartRequest
 *
 */
public interface MultiPartRequest {
    /**
     * 添加上传文件文件到请求中
     */
    void addFileUpload(String key, File file);

    /**
     * 添加上传字符串参数到请求中
     */
    void addStringUpload(String key, String content);

    /**
     * 得到上传的字符参数
     */
    Map<String, Object> getStringUploads();

    /**
     * 得到上传的文件
     */
    Map<String, File> getFileUploads();

}
