/*
 * Starts one game on a fresh scratchpad, shared by all four tests. It checks that each file listed
 * in 505/_ver_reload.txt sits in Connector.buf_sp byte for byte, and that _ver.byt holds 1. It
 * also checks the language table text and that InitImg keeps an image already in its slot. A last
 * test damages the list to see a failed copy.
 */
package com.prirovan;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.microedition.io.Connector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FirstStartTest {
    static final Path LIST = Path.of("505/_ver_reload.txt");

    @BeforeAll
    static void start() throws Exception {
        Game.start();
    }

    @Test
    void firstStartCopiesEveryListedFileAndReachesTheTitle() throws Exception {
        for (String line : Files.readAllLines(LIST)) {
            // The file name is the second comma-separated field of each line.
            String name = line.split(",")[1];
            int[] inf = iCanvas.GetFInf(name);
            assertNotNull(inf, name);
            // GetFInf gives the file's offset in inf[0] and its length in inf[1].
            byte[] stored = Arrays.copyOfRange(Connector.buf_sp, inf[0], inf[0] + inf[1]);
            assertArrayEquals(Files.readAllBytes(Path.of("505", name)), stored, name);
        }
        assertArrayEquals(new byte[]{1}, Game.file("_ver.byt"));
        assertEquals(0, iCanvas.anim[12]);
        assertEquals(21, iCanvas.scn[0]);
    }

    @Test
    void languageTableReadsBackAsItsReadableText() throws Exception {
        // "sjis" is Java's alias for Shift_JIS. The stored table must decode to exactly the UTF-8
        // text in content/LNG.txt.
        String text = new String(iCanvas.LoadF("LNG.CMP"), "sjis");
        assertEquals(Files.readString(Path.of("content/LNG.txt"), StandardCharsets.UTF_8), text);
        assertEquals("ステージを選択", iCanvas.GetLng((byte) 21, (byte) 3));
    }

    @Test
    void anImageAlreadyInItsSlotIsKept() {
        String name = iCanvas.GetLng((byte) 30, (byte) 4);
        iCanvas.InitImg(name, (byte) 6, (short) 0, (short) 0, (byte) 0, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
        com.ixvano.ui.Image first = iCanvas.img_arr[6];
        assertNotNull(first);
        // The second call names the same slot 6, and assertSame requires the first Image object to
        // be kept.
        iCanvas.InitImg(name, (byte) 6, (short) 0, (short) 0, (byte) 0, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
        assertSame(first, iCanvas.img_arr[6]);
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void aListNamingAMissingFileLeavesTheFailureFlagAndNoVersionMark() throws Exception {
        byte[] list = Files.readAllBytes(LIST);
        try {
            // Puts a line naming a file that does not exist first and deletes _ver.byt, so MngVer
            // copies again. The finally block restores the list's original bytes even if MngVer
            // throws.
            Files.writeString(LIST, "1,missing.dat\n" + new String(list, StandardCharsets.US_ASCII));
            iCanvas.DelF("_ver.byt");
            iCanvas.MngVer();
        } finally {
            Files.write(LIST, list);
        }
        // anim[12] is 0 after the successful first start and 1 here. LoadF returns an empty array
        // for the absent version file.
        assertEquals(1, iCanvas.anim[12]);
        assertEquals(0, Game.file("_ver.byt").length);
    }
}
