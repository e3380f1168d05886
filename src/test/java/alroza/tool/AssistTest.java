/*
 * Checks Assist's number-to-text conversions at the column limit: an eight-digit value fills eight
 * columns exactly in both forms, while a nine-digit value and Integer.MAX_VALUE, which has ten
 * digits, both give "err".
 */
package alroza.tool;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AssistTest {
    @Test
    void eightDigitValuesFillEightColumnsAndLongerOnesAreRefused() {
        Assist as = new Assist();
        assertEquals("12345678", as.ChngNoToStr(12345678, 8));
        assertEquals("12345678", as.ChngNoToZeroStr(12345678, 8));
        assertEquals("err", as.ChngNoToStr(123456789, 8));
        assertEquals("err", as.ChngNoToZeroStr(Integer.MAX_VALUE, 8));
    }
}
