/*
 * Plays stage 0 by key presses and checks the action menus. Unit 0 tries to equip items, changes
 * two settings held in key_stat and rests. Unit 1 is refused an item its class cannot use, and
 * unit 8's menu answers with a language-table message. Finally SetM is called directly, with the
 * first item flag cleared.
 */
package com.prirovan;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ActionMenuTest {
    @Test
    void equipRestAndSettings() throws Exception {
        Game.start();
        Game.toDeployment();
        Game.sortie();
        Game.turnOf(0);
        Game.keys(VK_ENTER, VK_A, VK_UP, VK_UP, VK_ENTER);
        // pb_str[2] holds the menu entries joined by newlines.
        assertEquals("剣\n炎\n盾\n爆炎", iCanvas.pb_str[2]);
        Game.keys(VK_DOWN, VK_ENTER, VK_ENTER);
        assertEquals("炎は重すぎる", iCanvas.pb_str[0]);
        Game.keys(VK_DOWN, VK_ENTER, VK_DOWN, VK_ENTER);
        assertEquals("盾を装備した", iCanvas.pb_str[0]);
        // u_prm[0][9] becomes 2, the index of 盾 in the list above (剣 0, 炎 1, 盾 2).
        assertEquals(2, iCanvas.u_prm[0][9]);

        Game.keys(VK_A, VK_DOWN, VK_ENTER, VK_DOWN, VK_ENTER, VK_DOWN, VK_ENTER);
        assertEquals(1, iCanvas.key_stat[5]);
        Game.keys(VK_DOWN, VK_ENTER, VK_UP, VK_ENTER);
        assertEquals(3, iCanvas.key_stat[6]);
        // The second setting brings up a message from the language table rather than a literal.
        assertEquals(iCanvas.GetLng((byte) 20, (byte) 44), iCanvas.pb_str[0]);

        Game.keys(VK_A, VK_DOWN, VK_DOWN, VK_DOWN, VK_DOWN, VK_ENTER);
        assertEquals("エルは休息した", iCanvas.pb_str[0]);
        Game.key(VK_ENTER);
        assertEquals("エルはSP0回復", iCanvas.pb_str[0]);
        // After resting, u_n_prm[0][4] reads 9, where PlayerTurnTest finds 8 after waiting.
        assertEquals(9, iCanvas.u_n_prm[0][4]);
        Game.keys(VK_ENTER, VK_ENTER);

        Game.turnOf(1);
        Game.keys(VK_ENTER, VK_A, VK_UP, VK_UP, VK_ENTER, VK_DOWN, VK_DOWN, VK_DOWN, VK_ENTER, VK_ENTER);
        assertEquals("魔道士には使えない", iCanvas.pb_str[0]);
        Game.keys(VK_A, VK_UP, VK_UP, VK_ENTER, VK_ENTER, VK_ENTER);

        Game.turnOf(8);
        Game.keys(VK_ENTER, VK_A, VK_UP, VK_UP, VK_ENTER);
        assertEquals(iCanvas.GetLng((byte) 5, (byte) 9), iCanvas.pb_str[0]);

        // With i_m_flg[0] false, SetM(10) builds the same list without 剣, so that flag decides
        // whether the first entry is shown.
        iCanvas.i_m_flg[0] = false;
        iCanvas.SetM((byte) 10);
        assertEquals("炎\n盾\n爆炎", iCanvas.pb_str[2]);
    }
}
