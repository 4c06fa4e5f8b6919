// Stand-in for the TV share library's JSON helper (not served by any registry): parses with fastjson and answers null on bad input.
package com.tmalltv.tv.lib.ali_tvsharelib.all.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    public static <T> T safeParseObject(String json, Class<T> cls) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            Log.w("JsonUtil", "parse failed: " + e);
            return null;
        }
    }
}
