/*
 * Sends held key chords at the title screen of one shared game. Holding keypad + restores deleted
 * content, and the hold time of a keypad combination decides whether fnd[1] is cleared.
 */
package com.prirovan;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ixvano.ui.Display;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ReloadTest {
    /** Holds the desktop keys together for n frames. */
    static void hold(int n, int... awt) {
        // All keys are pressed before the frames run and released only after them, so the game
        // sees them down together for n frames.
        KeyEvent[] e = new KeyEvent[awt.length];
        for (int i = 0; i < awt.length; i++) {
            e[i] = new KeyEvent(pcPF.pc_pf, KeyEvent.KEY_PRESSED, 0, 0, awt[i], KeyEvent.CHAR_UNDEFINED);
            Display.keyPress(e[i]);
        }
        Game.frames(n);
        for (KeyEvent k : e) Display.keyReleas(k);
        Game.frames(1);
    }

    @BeforeAll
    static void start() throws Exception {
        Game.start();
        Game.frames(45);
    }

    @Test
    void holdingPoundOnTheTitleCopiesTheContentAgain() throws Exception {
        iCanvas.DelF("setting.txt");
        // After setting.txt is deleted, holding + for 90 frames brings it back and writes 1 into
        // _ver.byt again.
        hold(90, VK_ADD);
        assertNotNull(iCanvas.GetFInf("setting.txt"));
        assertArrayEquals(new byte[]{1}, Game.file("_ver.byt"));
    }

    @Test
    void heldKeypadCombinationsUnlockTheHiddenKeys() throws Exception {
        iCanvas.fnd[1] = 5;
        hold(2, VK_1, VK_3);
        // A 30-frame hold of 7 and 9 leaves fnd[1] at 5, while a 40-frame hold below clears it to
        // 0. The required hold lies between those two lengths.
        hold(30, VK_7, VK_9);
        hold(2, VK_9, VK_3);
        assertEquals(5, iCanvas.fnd[1]);
        hold(40, VK_7, VK_9);
        hold(2, VK_9, VK_3);
        assertEquals(0, iCanvas.fnd[1]);
    }
}
