package com.veldelor.goods.http;

import com.alibaba.fastjson.TypeReference;

/**
 * Tells JsonResultRequest how to turn the response's data part into objects.
 */
public class ParseConfig {

    public enum ParseType{
        NONE,
        SIMPLE,
        OBJECT,
        ARRAY,
        MAP_COMPLEX
    }

    /**
     * 解析data为 集合 or 单个对象
     */
    public enum ResultCount{
        ONE,
        MANY
    }

    /**
     * clazz is the element class for ARRAY and the target class for OBJECT. MAP_COMPLEX uses
     * typeRef instead.
     */
    Class clazz;
    ParseType dataType;
    TypeReference<?> typeRef;
    ResultCount resultMode;

    public ResultCount getResultMode() {
        return resultMode;
    }

    public Class getClazz() {
        return clazz;
    }

    public ParseType getDataType() {
        return dataType;
    }

    /**
     * NONE skips data parsing entirely.
     */
    public ParseConfig(){
        dataType = ParseType.NONE;
        resultMode = ResultCount.ONE;
    }

    /**
     * 解析为单个对象 or 数组对象
     * @param dataType
     * @param clazz 数组对象时 为集合元素类型的class
     */
    public ParseConfig(ParseType dataType, Class clazz){
        this.dataType = dataType;
        this.clazz = clazz;
        // ONE means only the first value of the data map is parsed. Use MANY to parse the whole
        // data part.
        this.resultMode = ResultCount.ONE;
    }

    /**
     * 解析为 map
     * @param dataType
     * @param resultMode
     * @param typeRef
     */
    public ParseConfig(ParseType dataType, ResultCount resultMode, TypeReference<?> typeRef){
        this.dataType = dataType;
        this.typeRef = typeRef;
        this.resultMode = resultMode;
    }

    /**
     * 按指定的结果数量解析为单个对象 or 数组对象
     * @param dataType
     * @param resultMode
     * @param clazz 集合或单个元素的class
     */
    public ParseConfig(ParseType dataType, ResultCount resultMode, Class clazz){
        this.dataType = dataType;
        this.clazz = clazz;
        this.resultMode = resultMode;
    }
}
