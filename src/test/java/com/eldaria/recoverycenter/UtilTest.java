/*
 * Unit tests of the shared helpers StringUtil, MD5Manager and MapUtil, each checking fixed inputs
 * against expected results.
 */
package com.eldaria.recoverycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldaria.pattonutil1_0.util.MD5Manager;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class UtilTest {
    @Test
    public void isMobileTakesMainlandMobileNumbersOnly() {
        assertTrue(StringUtil.isMobile("13800138000"));
        assertTrue(StringUtil.isMobile("19912345678"));
        // Rejected cases: null, empty, second digit 2, ten and twelve digits, a letter, and a
        // first digit other than 1.
        for (String bad : new String[]{null, "", "12800138000", "1380013800", "138001380001", "1380013800a", "23800138000"}) {
            assertFalse(bad, StringUtil.isMobile(bad));
        }
    }

    @Test
    public void checkCodeIsSixDigits() {
        // The code is random, so 200 draws are each checked against exactly six digits.
        for (int i = 0; i < 200; i++) {
            String code = StringUtil.getCheckCode();
            assertTrue(code, code.matches("\\d{6}"));
        }
    }

    @Test
    public void md5IsLowercaseHexWithLeadingZeros() {
        // Digests are expected as 32 lower-case hex characters.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Manager.getMd5Code("123456"));
        assertEquals("e99a18c428cb38d5f260853678922e03", MD5Manager.getMd5Code("abc123"));
    }

    @Test
    public void mapUtilReadsStringsNumbersAndMissingKeys() {
        Map<String, Object> row = new HashMap<>();
        row.put("s", "5");
        row.put("d", 3.0);
        row.put("f", 2.5);
        row.put("bad", "abc");
        assertEquals(5, MapUtil.getInt(row, "s"));
        // A double is truncated to int; text that does not parse, a missing key, a null map or a
        // non-map all give 0.
        assertEquals(3, MapUtil.getInt(row, "d"));
        assertEquals(0, MapUtil.getInt(row, "bad"));
        assertEquals(0, MapUtil.getInt(row, "none"));
        assertEquals(0, MapUtil.getInt(null, "s"));
        assertEquals(0, MapUtil.getInt("not a map", "s"));
        assertEquals("5", MapUtil.getString(row, "s"));
        // A whole double is written without a decimal part, so 3.0 gives "3", while 2.5 keeps its
        // fraction; missing keys and a null map give null.
        assertEquals("3", MapUtil.getString(row, "d"));
        assertEquals("2.5", MapUtil.getString(row, "f"));
        assertNull(MapUtil.getString(row, "none"));
        assertNull(MapUtil.getString(null, "s"));
    }
}
