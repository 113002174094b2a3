/*
 * Wraps fastjson's JSON class. Both parsers share one rule: blank input, or any exception thrown
 * while parsing, logs the message and returns null, so callers cannot tell bad JSON from no JSON.
 */
package com.quaratec.peiliao.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON转换(fastjson). 未定类型的字段解析为JSONObject/JSONArray, 其toString()仍是JSON,
 * 调用方可以再次解析.
 */
public class JsonUtil {

    private JsonUtil() {
    }

    /**
     * 空串或格式错误时返回null
     */
    public static <T> T Json2T(String json, Class<T> clazz) {
        if (StringUtil.isBlank(json)) {
            return null;
        }
        try {
            // Any exception from fastjson is caught here, not only syntax errors.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtil.e("Json2T: " + e.getMessage());
            return null;
        }
    }

    /**
     * 空串或格式错误时返回null
     */
    public static <T> List<T> Json2List(String json, Class<T> clazz) {
        if (StringUtil.isBlank(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            LogUtil.e("Json2List: " + e.getMessage());
            return null;
        }
    }

    public static String Object2Json(Object object) {
        return JSON.toJSONString(object);
    }
}
