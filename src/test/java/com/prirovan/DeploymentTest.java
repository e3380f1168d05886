/*
 * Checks recruiting at deployment. Replacing ルカ with ガイ in slot 8 sets the slot's cost and drops
 * funds below zero, and the sortie is then refused. Switching back to ルカ lets the sortie go ahead.
 */
package com.prirovan;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DeploymentTest {
    @Test
    void recruitIsChangedAndSortieIsRefusedWithoutFunds() throws Exception {
        Game.start();
        Game.toDeployment();
        assertEquals("ルカ", iCanvas.u_name[8]);
        Game.keys(VK_ENTER, VK_ENTER);
        assertEquals("ルカ\nガイ", iCanvas.pb_str[2]);
        Game.key(VK_DOWN);
        assertEquals("費用60　腕の立つ傭兵", iCanvas.pb_str[0]);
        Game.key(VK_ENTER);
        assertEquals("ガイ", iCanvas.u_name[8]);
        // u_n_prm[8][7] holds the recruit's cost.
        assertEquals(60, iCanvas.u_n_prm[8][7]);
        assertEquals("ガイが加わった\n残り資金-10", iCanvas.pb_str[0]);

        Game.keys(VK_DOWN, VK_DOWN, VK_ENTER);
        assertEquals("費用60 残り-10\n出撃しますか？", iCanvas.pb_str[0]);
        Game.key(VK_ENTER);
        // The refusal message comes from the language table, and the game stays in scene 25/1.
        assertEquals(iCanvas.GetLng((byte) 1, (byte) 21), iCanvas.pb_str[0]);
        assertTrue(Game.at(25, 1));

        Game.keys(VK_UP, VK_UP, VK_ENTER, VK_ENTER);
        assertEquals("ルカ", iCanvas.u_name[8]);
        Game.keys(VK_DOWN, VK_DOWN, VK_ENTER, VK_ENTER);
        assertTrue(Game.at(22, 2));
        // Starting from 50 funds, as StageStartTest shows, ガイ's 60 leaves -10 and ルカ leaves 40.
        // That puts ルカ's cost at 10.
        assertEquals(40, iCanvas.fnd[0]);
    }
}
