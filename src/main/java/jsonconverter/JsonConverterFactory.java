/*
 * A Retrofit converter factory that hands out the fastjson-based converters for every request and
 * response body, whatever the type or annotations.
 */
package jsonconverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }


    /**
     * 将请求包装转为json
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                             Annotation[] parameterAnnotations,
                                             Annotation[] methodAnnotations,
                                             Retrofit retrofit) {
        // Returned for every type, so any body parameter is serialized as JSON.
        return new JsonRequestBodyConverter<>();
    }

    /**
     * 将服务器返回数据转为类对象
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                              Annotation[] annotations,
                                              Retrofit retrofit) {
        // Passes the full declared Type from the service method, so generic targets such as lists
        // are parsed with their element type.
        return new JsonResponseBodyConverter<>(type);
    }

}
