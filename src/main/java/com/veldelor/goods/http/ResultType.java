/*
 * Tells JSONRequest how to convert the data field of a successful reply. Type picks no conversion,
 * the raw value, an object or array of resultObjClass, or a TypeReference target. Number picks
 * whether data is first unwrapped to its first map value (ONE) or used whole (MANY). The setters
 * return this so a type can be configured in one chain.
 */
package com.veldelor.goods.http;

import com.alibaba.fastjson.TypeReference;

public class ResultType {
    public enum Type {
        NONE, SIMPLE, OBJECT, ARRAY, MAP_COMPLEX
    }
    public enum Number {ONE, MANY}

    Class resultObjClass;
    Type resultObjectType;
    TypeReference<?> typeReference;
    Number objectNumber;

    /**
     * The default means no conversion at all.
     */
    public ResultType(){
        resultObjectType = Type.NONE;
        objectNumber = Number.ONE;
    }

    /**
     * Constructors without a Number default to ONE, so callers who want the whole data object must
     * pass MANY.
     */
    public ResultType(Type resultObjectType, Class resultObjClass) {
        this.resultObjectType = resultObjectType;
        this.resultObjClass = resultObjClass;
        objectNumber = Number.ONE;
    }

    public ResultType(Type resultObjectType, TypeReference<?> typeReference) {
        this.resultObjectType = resultObjectType;
        this.typeReference = typeReference;
        objectNumber = Number.ONE;
    }

    public ResultType(Type resultObjectType, Number objectNumber, TypeReference<?> typeReference) {
        this.resultObjectType = resultObjectType;
        this.typeReference = typeReference;
        this.objectNumber = objectNumber;
    }

    public ResultType(Type resultObjectType,Number objectNumber, Class resultObjClass) {
        this.resultObjectType = resultObjectType;
        this.resultObjClass = resultObjClass;
        this.objectNumber = objectNumber;
    }

    public Class getResultObjClass() {
        return resultObjClass;
    }

    public Type getResultObjectType() {
        return resultObjectType;
    }

    public Number getObjectNumber() {
        return objectNumber;
    }

    public ResultType setResultObjClass(Class resultObjClass) {
        this.resultObjClass = resultObjClass;
        return this;
    }

    public ResultType setResultObjectType(Type resultObjectType) {
        this.resultObjectType = resultObjectType;
        return this;
    }

    public ResultType setObjectNumber(Number objectNumber) {
        this.objectNumber = objectNumber;
        return this;
    }
}
