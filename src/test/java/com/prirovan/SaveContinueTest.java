/*
 * Saves in the middle of unit 0's turn and quits to the title. It then overwrites funds and unit
 * 24's HP and continues, expecting the saved turn, order position, funds and unit bytes back. It
 * also checks that MkSaveData and SetStage round-trip the turn count, and that a short user file
 * still lets InitGame reach the title.
 */
package com.prirovan;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SaveContinueTest {
    @Test
    void savedGameContinuesAtTheSameUnitTurnAndState() throws Exception {
        Game.start();
        Game.toDeployment();
        Game.sortie();
        Game.turnOf(0);
        Game.key(VK_ENTER);
        // The snapshot is taken before the menu action that saves, which is why fnd[3] is adjusted
        // below.
        short[] fnd = iCanvas.fnd.clone();
        byte[][] units = new byte[40][];
        for (int i = 0; i < 40; i++) units[i] = iCanvas.u_n_prm[i].clone();
        byte ordr_n = iCanvas.ordr_n;
        Game.keys(VK_A, VK_UP, VK_ENTER, VK_ENTER, VK_ENTER);
        // The save confirmation comes from the language table, and the game then returns to title
        // scene 21/0.
        assertEquals(iCanvas.GetLng((byte) 20, (byte) 13), iCanvas.pb_str[0]);
        Game.keys(VK_S, VK_ENTER);
        assertTrue(Game.at(21, 0));
        assertEquals(iCanvas.GetLng((byte) 21, (byte) 0), iCanvas.pb_str[0]);
        assertEquals(0, iCanvas.mn_key[6]);

        // These values are changed after saving, so the continue must restore the saved ones to
        // pass.
        iCanvas.fnd[0] = 1;
        iCanvas.u_n_prm[24][0] = 1;
        Game.keys(VK_ENTER, VK_ENTER);
        Game.frames(5);
        assertTrue(Game.at(22, 3));
        assertEquals(0, iCanvas.ordr_id);
        assertEquals(ordr_n, iCanvas.ordr_n);
        assertEquals(1, iCanvas.turn);
        fnd[3]--; // the action count comes back as it was before this action began
        assertArrayEquals(fnd, iCanvas.fnd);
        // Only the first 14 bytes of each of the 40 unit slots are compared.
        for (int i = 0; i < 40; i++) assertArrayEquals(java.util.Arrays.copyOf(units[i], 14), java.util.Arrays.copyOf(iCanvas.u_n_prm[i], 14), "slot " + i);

        iCanvas.turn = 123;
        iCanvas.MkSaveData(true);
        iCanvas.turn = 0;
        iCanvas.SetStage();
        // MkSaveData(true) stores turn 123, and SetStage reads it back after turn is set to 0.
        assertEquals(123, iCanvas.turn);

        // user data written when there was one stage
        iCanvas.SaveF("sv_usr.dat", new byte[]{2, -127, 0, 5, -127, 1, 1, -127});
        // InitGame must still reach the title on this eight-byte user file.
        iCanvas.InitGame();
        assertEquals(21, iCanvas.scn[0]);
    }
}
