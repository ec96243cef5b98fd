/*
 * Checks that shortLanguageCode returns one-character codes and the empty string as given, without
 * failing on them.
 */
package com.sydezo.virusevolution2048;

import static org.junit.Assert.assertEquals;

import com.sydezo.virusevolution2048.util.LanguageUtil;

import org.junit.Test;

public class LanguageUtilTest {
    @Test
    public void shortCodesStayUnchanged() {
        assertEquals("a", LanguageUtil.shortLanguageCode("a"));
        assertEquals("", LanguageUtil.shortLanguageCode(""));
    }
}
