/*
 * Exercises the scratchpad file store directly: saving, deleting, defragmenting, reading a single
 * byte through an "@" offset, matching names exactly, opening streams and refusing long names. All
 * tests share one started game.
 */
package com.prirovan;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;

import javax.microedition.io.Connector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ScratchpadTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start();
        iCanvas.anim[8] = 127; // the loading bars pause only once they are full
        iCanvas.anim[9] = 0;
    }

    static byte[] bytes(int n, int seed) {
        byte[] b = new byte[n];
        // Each byte is i*7 + seed, truncated, so seed 1 gives 1, 8, 15 and so on. Different seeds
        // keep the three files distinguishable.
        for (int i = 0; i < n; i++) b[i] = (byte) (i * 7 + seed);
        return b;
    }

    @Test
    void filesStayIntactThroughADeleteAndADefragment() {
        byte[] a = bytes(300, 1), b = bytes(500, 2), c = bytes(70, 3);
        assertTrue(iCanvas.SaveF("t_a.dat", a));
        assertTrue(iCanvas.SaveF("t_b.dat", b));
        assertTrue(iCanvas.SaveF("t_c.dat", c));
        // The offset of t_c.dat is kept before the deletion to measure how far defragmenting moves
        // it.
        int[] before = iCanvas.GetFInf("t_c.dat");
        assertTrue(iCanvas.DelF("t_b.dat"));
        assertNull(iCanvas.GetFInf("t_b.dat"));
        assertEquals(0, iCanvas.LoadF("t_b.dat").length);
        iCanvas.DfrgF();
        // DfrgF closes the gap that t_b.dat left, so t_c.dat moves down by exactly its 500 bytes.
        assertEquals(before[0] - 500, iCanvas.GetFInf("t_c.dat")[0]);
        assertArrayEquals(a, iCanvas.LoadF("t_a.dat"));
        assertArrayEquals(c, iCanvas.LoadF("t_c.dat"));
        // A name followed by "@5" reads just the byte at offset 5 of that file.
        assertArrayEquals(new byte[]{c[5]}, iCanvas.LoadF("t_c.dat@5"));
        // The language table must still read correctly after its neighbours have been moved.
        assertEquals("ステージを選択", iCanvas.GetLng((byte) 21, (byte) 3));
        // a file of another length replaces the old one
        assertTrue(iCanvas.SaveF("t_a.dat", c));
        assertArrayEquals(c, iCanvas.LoadF("t_a.dat"));
        // Replacing t_a.dat leaves t_c.dat unchanged.
        assertArrayEquals(c, iCanvas.LoadF("t_c.dat"));
    }

    @Test
    void deletingANameLeavesALongerNameThatBeginsWithIt() {
        byte[] d = bytes(40, 4);
        assertTrue(iCanvas.SaveF("t_e.dat2", d));
        assertTrue(iCanvas.SaveF("t_e.dat", bytes(10, 5)));
        // Deleting t_e.dat must not take t_e.dat2, whose name begins with it.
        assertTrue(iCanvas.DelF("t_e.dat"));
        assertArrayEquals(d, iCanvas.LoadF("t_e.dat2"));
    }

    @Test
    void streamsOpenOnAScratchpadNameWithoutPositionAndFailOnAMissingFile() throws Exception {
        // A scratchpad URL with position 0 starts at the first byte of buf_sp. A missing plain
        // path throws IOException.
        assertEquals(Connector.buf_sp[0], Connector.openDataInputStream("scratchpad:///0").readByte());
        assertThrows(IOException.class, () -> Connector.openDataInputStream("505/missing.dat"));
    }

    @Test
    void namesLongerThanSixteenAreRefused() {
        // The 19-character name is over the sixteen limit, so SaveF returns false and no entry is
        // made.
        assertFalse(iCanvas.SaveF("a_name_too_long.dat", new byte[]{1}));
        assertNull(iCanvas.GetFInf("a_name_too_long.dat"));
    }
}
