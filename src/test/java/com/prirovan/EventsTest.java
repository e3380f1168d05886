/*
 * Triggers four stage events in turn: unit 25 falling, unit 1 picking up an item, unit 24 speaking
 * after unit 8 acts, and unit 0 finding funds. Each is checked through the messages and the state
 * it changes.
 */
package com.prirovan;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EventsTest {
    /** Runs frames until the message shows, failing after max frames. */
    static void waitFor(String mes, int max) {
        for (int i = 0; i < max && !mes.equals(iCanvas.pb_str[0]); i++) Game.frames(1);
        assertEquals(mes, iCanvas.pb_str[0]);
    }

    @Test
    void defeatItemTalkAndFundsEvents() throws Exception {
        Game.start();
        Game.toDeployment();
        Game.sortie();
        Game.turnOf(0);
        // With its HP at 1, unit 25 falls to the next hit.
        iCanvas.u_n_prm[25][0] = 1;
        Game.keys(VK_ENTER, VK_A, VK_ENTER, VK_ENTER, VK_ENTER, VK_ENTER);
        assertTrue(iCanvas.pb_str[0].endsWith("ゴブリンは倒れた"));
        Game.key(VK_ENTER);
        assertEquals("ゴブリン：やられた…", iCanvas.pb_str[0]);
        // The defeat rewrites the first comma field of s_mes_arr[0].
        assertEquals("gob@red", iCanvas.s_mes_arr[0].split(",")[0]);

        Game.selectToTurnOf(1);
        Game.keys(VK_ENTER, VK_DOWN, VK_DOWN, VK_ENTER, VK_ENTER, VK_DOWN, VK_DOWN, VK_ENTER, VK_ENTER, VK_ENTER);
        assertEquals("ミラは道具を得た", iCanvas.pb_str[0]);
        Game.key(VK_ENTER);
        assertEquals("宝剣を手に入れた", iCanvas.pb_str[0]);
        assertTrue(iCanvas.i_m_flg[6]);
        // Taking the item sets i_m_flg[6] and changes map_vw[4][10] to 10.
        assertEquals(10, iCanvas.map_vw[4][10]);

        Game.selectToTurnOf(8);
        Game.keys(VK_ENTER, VK_A, VK_DOWN, VK_DOWN, VK_ENTER, VK_ENTER, VK_ENTER);
        waitFor("オーク：通さんぞ！", 400);
        assertEquals("orc", iCanvas.u_pic_arr[24]);

        Game.selectToTurnOf(0);
        short funds = iCanvas.fnd[0];
        Game.keys(VK_ENTER, VK_RIGHT, VK_RIGHT, VK_UP, VK_UP, VK_ENTER, VK_ENTER, VK_DOWN, VK_DOWN, VK_ENTER, VK_ENTER, VK_ENTER);
        assertEquals("資金を発見！", iCanvas.pb_str[0]);
        Game.keys(VK_ENTER, VK_ENTER);
        // This action costs 1 fund and the find adds 10, so 48 funds would show as 57.
        assertEquals("資金：" + (funds - 1 + 10), iCanvas.pb_str[0]);
    }
}
