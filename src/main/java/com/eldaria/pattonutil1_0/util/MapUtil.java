/*
 * Reads one field from a value that may be a Map. It gives 0 or null when the value is not a Map,
 * the key is null or the field is missing.
 */
package com.eldaria.pattonutil1_0.util;

import java.util.Map;

/** 读取后台返回的一行数据；字段可能是字符串，也可能是 Gson 解析出的数字 */
public class MapUtil {
    public static int getInt(Object map, String key) {
        Object value = get(map, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // A string goes through parseDouble and is then truncated, so "12.7" gives 12 and
            // "abc" falls through to 0.
            return value == null ? 0 : (int) Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getString(Object map, String key) {
        Object value = get(map, key);
        // Gson parses JSON numbers in an Object map as Double, so a whole 5.0 is printed as "5"
        // while 5.5 stays "5.5".
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? null : value.toString();
    }

    private static Object get(Object map, String key) {
        return map instanceof Map && key != null ? ((Map) map).get(key) : null;
    }
}
