/*
 * Checks the stage opening from the title: select steps through the speeches, soft key one skips
 * the rest to scene 22/1, and DwStrBr wraps long lines without losing any characters.
 */
package com.prirovan;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class StageStartTest {
    @Test
    void openingMessagesStepOnSelectAndSoftKeyOneSkipsThem() throws Exception {
        Game.start();
        Game.frames(45);
        Game.keys(VK_ENTER, VK_ENTER);
        // Two selects from the title reach scene 24/1, where the first speech shows with unit 0's
        // picture.
        assertTrue(Game.at(24, 1));
        assertEquals("エル：敵がいるわ\n進みましょう！", iCanvas.pb_str[0]);
        assertEquals("el", iCanvas.u_pic_arr[0]);
        Game.key(VK_ENTER);
        assertEquals("ミラ：準備はいいわ", iCanvas.pb_str[0]);
        Game.key(VK_A);
        assertTrue(Game.at(22, 1));
        assertEquals("資金：50", iCanvas.pb_str[0]);
    }

    @Test
    void longLinesBreakWithoutDroppingACharacter() {
        StringBuilder s = new StringBuilder();
        com.ixvano.ui.Graphics g = new com.ixvano.ui.Graphics();
        g.g = Game.recording(new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB).getGraphics(), s);
        // With these arguments a line holds seven characters. "abcdefghijk" wraps after g with no
        // character lost, while "abcdefg" fits exactly and adds no empty line.
        iCanvas.DwStrBr(g, "abcdefghijk\nxy", (short) 0, (short) 0, (short) 24, (short) 4, null);
        iCanvas.DwStrBr(g, "abcdefg\nxy", (short) 0, (short) 0, (short) 24, (short) 4, null);
        assertEquals("abcdefg\nhijk\nxy\nabcdefg\nxy\n", s.toString());
    }
}
