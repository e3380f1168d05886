/*
 * Unit 0 uses an area item from its menu. At scene 23/1 there are three targets, and after five
 * confirms units 0, 1 and 25 have all lost HP, so the area hits allies as well as the enemy.
 */
package com.prirovan;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AreaItemTest {
    @Test
    void anAreaItemHitsEveryUnitInsideItOfEitherSide() throws Exception {
        Game.start();
        Game.toDeployment();
        Game.sortie();
        Game.turnOf(0);
        int hero = iCanvas.u_n_prm[0][0], mira = iCanvas.u_n_prm[1][0], goblin = iCanvas.u_n_prm[25][0];
        Game.keys(VK_ENTER, VK_A, VK_ENTER, VK_DOWN, VK_ENTER, VK_ENTER);
        assertTrue(Game.at(23, 1));
        assertEquals(3, iCanvas.tgt_ordr_max);
        for (int i = 0; i < 5; i++) Game.key(VK_ENTER);
        assertTrue(iCanvas.u_n_prm[0][0] < hero);
        assertTrue(iCanvas.u_n_prm[1][0] < mira);
        assertTrue(iCanvas.u_n_prm[25][0] < goblin);
    }
}
