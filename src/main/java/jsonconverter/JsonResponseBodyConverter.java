/*
 * Reads the whole response body as a string, then parses it with fastjson into the Type given at
 * construction.
 */
package jsonconverter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Type type;

    public JsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() loads the entire body into memory and consumes it, so the body cannot be read
        // again.
        String json = value.string();
        return JSON.parseObject(json, this.type);
    }
}
