package com.prirovan;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Checks stage selection at the title through mn_key[6] and the messages shown, then the title
 * menu. Choosing its second entry returns with rpnt 0, and its first sets rpnt to -1.
 */
class TitleTest {
    @Test
    void stageSelectMovesAndTheTitleMenuCancelsAndQuits() throws Exception {
        Game.start();
        Game.frames(45);
        assertTrue(Game.at(21, 0));
        // RIGHT leaves mn_key[6] at 0 and shows a language-table message. After DOWN and UP, LEFT
        // sets it to 1 and shows the stage name.
        Game.key(VK_RIGHT);
        assertEquals(0, iCanvas.mn_key[6]);
        assertEquals(iCanvas.GetLng((byte) 21, (byte) 9), iCanvas.pb_str[0]);
        Game.key(VK_DOWN);
        assertEquals(iCanvas.GetLng((byte) 21, (byte) 3), iCanvas.pb_str[0]);
        Game.key(VK_UP);
        Game.key(VK_LEFT);
        assertEquals(1, iCanvas.mn_key[6]);
        assertEquals("はじめの戦い", iCanvas.pb_str[0]);

        Game.key(VK_A);
        assertTrue(Game.at(25, 0));
        assertEquals("ゲーム終了\n戻る", iCanvas.pb_str[2]);
        Game.keys(VK_DOWN, VK_ENTER);
        assertTrue(Game.at(21, 0));
        // Going back through the menu leaves rpnt at 0. Confirming its first entry sets it to -1.
        assertEquals(0, iCanvas.rpnt);

        Game.keys(VK_A, VK_ENTER);
        assertEquals(-1, iCanvas.rpnt);
    }
}
