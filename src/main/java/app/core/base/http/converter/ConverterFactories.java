package app.core.base.http.converter;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import retrofit2.Converter;

/** The JSON converter of every Retrofit in the app: fastjson. */
public final class ConverterFactories {

    private ConverterFactories() {
    }

    public static Converter.Factory create() {
        return new Retrofit2ConverterFactory();
    }
}
