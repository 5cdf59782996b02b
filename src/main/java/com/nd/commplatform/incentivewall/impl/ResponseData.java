/*
 * Wraps a parsed server reply: parse reads ResultCode into code and keeps the whole object so
 * request classes can pull their own fields through the getters.
 */
package com.nd.commplatform.incentivewall.impl;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器返回数据：ResultCode为返回码，ErrorDesc为错误描述，其余字段由请求类读取
 */
public class ResponseData {

    private final int code;
    private final JSONObject json;

    public ResponseData(int code, JSONObject json) {
        this.code = code;
        // Null becomes an empty object so getters never dereference null.
        this.json = json == null ? new JSONObject() : json;
    }

    /** 解析服务器返回的JSON；无法解析时返回码为-4 */
    public static ResponseData parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // A reply without a ResultCode, or with one not convertible to int, gets -4, the same
            // code as unparseable text.
            return new ResponseData(json.optInt("ResultCode", -4), json);
        } catch (Exception e) {
            return new ResponseData(-4, null);
        }
    }

    /** 返回的整个JSON对象 */
    public JSONObject getJson() {
        return json;
    }

    public int getCode() {
        return code;
    }

    public String getErrorDesc() {
        return getString("ErrorDesc");
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
    }

    public JSONArray getJsonArray(String key) {
        return json.optJSONArray(key);
    }
}
