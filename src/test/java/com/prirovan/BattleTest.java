/*
 * Walks through one exchange on stage 0. Unit 0 moves three squares right and attacks unit 24. It
 * takes an unguarded counter and reaches level 2 with a higher maximum HP. Later unit 8 uses a
 * medicine that restores unit 1 to full HP.
 */
package com.prirovan;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BattleTest {
    @Test
    void guardCounterLevelUpAndHeal() throws Exception {
        Game.start();
        Game.toDeployment();
        Game.sortie();
        Game.turnOf(0);
        int orcHp = iCanvas.u_n_prm[24][0];
        Game.keys(VK_ENTER, VK_RIGHT, VK_RIGHT, VK_RIGHT, VK_ENTER, VK_ENTER, VK_ENTER, VK_ENTER);
        assertTrue(Game.at(22, 12));
        // pos[10] is the cursor column. PlayerTurnTest reads it together with pos[11], the row.
        assertEquals(9, iCanvas.pos[10]);
        Game.key(VK_ENTER);
        assertTrue(Game.at(23, 1));
        Game.key(VK_ENTER);
        // The damage is measured from unit 24's HP before the attack, so the message can be
        // compared exactly whatever the amount is.
        int dmg = orcHp - iCanvas.u_n_prm[24][0];
        assertEquals("オークに" + dmg + "のダメージ", iCanvas.pb_str[0]);
        assertEquals(0, iCanvas.slt_arr[5]);
        assertTrue(Game.at(23, 2));
        int heroHp = iCanvas.u_n_prm[0][0];
        Game.keys(VK_ENTER, VK_ENTER);
        dmg = heroHp - iCanvas.u_n_prm[0][0];
        assertTrue(dmg > 0);
        // The counter hit carries the no-guard prefix and the HP unit 0 actually lost.
        assertEquals("防御なし！エルに" + dmg + "のダメージ", iCanvas.pb_str[0]);
        Game.keys(VK_ENTER, VK_ENTER);
        assertEquals("エルはLv2に上がった", iCanvas.pb_str[0]);
        assertEquals(2, iCanvas.u_prm[0][6]);
        Game.key(VK_ENTER);
        assertEquals("最大HP+2→32", iCanvas.pb_str[0]);
        // u_prm[0][1] is the maximum HP: 30 before the level-up and 32 after it, as the message
        // states.
        assertEquals(32, iCanvas.u_prm[0][1]);

        Game.selectToTurnOf(1);
        Game.keys(VK_ENTER, VK_A, VK_DOWN, VK_DOWN, VK_ENTER);
        Game.selectToTurnOf(8);
        int miraHp = iCanvas.u_n_prm[1][0];
        // Unit 1 must already be below its maximum, or the healing could not be observed.
        assertTrue(miraHp < iCanvas.u_prm[1][1]);
        Game.keys(VK_ENTER, VK_DOWN, VK_ENTER, VK_ENTER, VK_ENTER);
        assertEquals("薬", iCanvas.pb_str[2]);
        Game.key(VK_ENTER);
        assertTrue(Game.at(22, 12));
        Game.keys(VK_DOWN, VK_ENTER, VK_ENTER);
        // On failure the message shows the HP before healing together with the message that was
        // displayed.
        assertEquals(iCanvas.u_prm[1][1], iCanvas.u_n_prm[1][0], miraHp + " " + iCanvas.pb_str[0]);
        assertTrue(iCanvas.pb_str[0].startsWith("ミラはHP"));
    }
}
