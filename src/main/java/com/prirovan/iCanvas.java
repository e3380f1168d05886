package com.prirovan;
import com.ixvano.ui.Canvas;
import com.ixvano.ui.Graphics;
import com.ixvano.ui.Image;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Canvas whose state is all static, so every instance and every paint call shares the same scene,
 * key and animation state.
 */
public class iCanvas extends Canvas {
    public static Image[] img_arr = new Image[12];
    public static String[] img_sarr;

    public static byte[] gkey_bf = new byte[8];
    public static byte[][] map_vw;
    public static byte[] map_rv;
    public static byte[][] u_prm = null;
    public static String[] uc_str;
    public static String[] grth_str;
    public static String[] map_nm_arr;
    public static byte[][] u_n_prm = null;
    public static byte ordr_n = 0;
    public static byte ordr_id = 0;
    public static byte sel_itm = 0;
    public static byte win = 0;
    public static byte[] stgc_b_arr = null;
    public static String[] stgc_m_arr = null;
    public static String[] stg_m_arr = null;
    public static byte[] scn = new byte[9];
    public static boolean s_chng = false;
    public static String[] pb_str;
    public static String[] s_mes_arr = null;
    public static byte[] mn_key = new byte[9];
    public static byte com_act;

    public static String[] lng_arr = null;
    public static final String c = "Cronus Crown";
    public static int[] anim = new int[21];
    public static byte rpnt = 0;
    public static Graphics g_this = null;
    public static DataInputStream in = null;
    public static DataOutputStream out = null;
    public static byte[] pos = new byte[14];
    public static byte[] key_stat = new byte[8];
    public static String[] mn_itm_arr;
    public static byte[][] hbp;
    public static byte[][][] M_TP_TBL;
    public static final int F_TYP = 1896874496;

    /**
     * Loads language strings, images and tables in a fixed order. Image 0 is created first so the
     * error text is already drawn on it before any file load can fail.
     */
    public static void Init() {
        String err_mes =
                "Err\n\uff88\uff6f\uff84\u306b\u63a5\u7d9a\u3057\u3066\n\u4e0b\u3055\u3044";
        Graphics g_sys;
        for (byte i = 0; i < 12; i = (byte) (i + 1)) {
            img_arr[i] = null;
        }
        InitImg(null, (byte) 0, (short) 240, (short) 240, (byte) 1, (byte) 2, (byte) 0, (byte) 0, (byte) 0);     // 表示するﾒｲﾝIMG
        InitImg(null, (byte) 7, (short) 240, (short) 168, (byte) 1, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
        // 読み込みに失敗した時のためのｴﾗｰ表示を先に描いておく
        g_sys = GetImg((byte) 0).getGraphics();
        DwStrBr(g_sys, err_mes, (short) 16, (short) 16, (short) 28, (short) 32,
                new int[]{0, 7});
        g_sys.dispose();
        g_sys = null;
        InitF();
        MngVer();

        // A failed load leaves lng_arr null. Every later GetLng call then runs without language
        // strings.
        try {
            // 言語文字列を読み込む
            lng_arr = SpltStr(new String(LoadF("LNG.CMP"), "sjis"), '\n');
        } catch (Exception e) {
        }

        uc_str = SpltStr(GetLng((byte) 20, (byte) 0), ',');
        grth_str = SpltStr(GetLng((byte) 20, (byte) 1), ',');
        pb_str = SpltStr(null, (char) 7);
        pb_str[5] = null;
        pb_str[2] = null;
        img_sarr = SpltStr(null, (char) 12);
        map_nm_arr = SpltStr(GetLng((byte) 20, (byte) 2), ',');
        mn_itm_arr = SpltStr(null, (char) 4);
        InitImg(GetLng((byte) 30, (byte) 2), (byte) 1, (short) 0, (short) 0, (byte) 0, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
        InitImg(GetLng((byte) 30, (byte) 3), (byte) 2, (short) 0, (short) 0, (byte) 0, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
        InitImg(GetLng((byte) 30, (byte) 0), (byte) 3, (short) 0, (short) 0, (byte) 0, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
        InitImg(GetLng((byte) 30, (byte) 1), (byte) 4, (short) 0, (short) 0, (byte) 0, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
        InitImg(null, (byte) 11, (short) 240, (short) 168, (byte) 0, (byte) 2, (byte) 22, (byte) -1, (byte) -1);
        stgc_b_arr = LoadF(GetLng((byte) 31, (byte) 1));
        try {
            stgc_m_arr = SpltStr(new String(LoadF(GetLng((byte) 31, (byte) 2)), "sjis"), (char) 10);
        } catch (Exception e) {
        }

        InitGame();
        byte[] bt22 = LoadF(GetLng((byte) 31, (byte) 8));
        // Fills an 8 x 25 table of byte pairs from one file. For example, i = 27 gives row 1,
        // column 2, taken from bytes 4 and 5 of row 1.
        M_TP_TBL = new byte[8][25][2];
        for (short i = 0; i < 200; i = (short) (i + 1)) {
            M_TP_TBL[i / 25][i % 25][0] = GetBytFrmBArr(bt22, i / 25, (i % 25) * 2);
            M_TP_TBL[i / 25][i % 25][1] = GetBytFrmBArr(bt22, i / 25, ((i % 25) * 2) + 1);
        }
    }

    /**
     * rpnt is only set to 1 or 0 while it is non-negative, so a negative value set elsewhere
     * survives the paint.
     */
    public synchronized void paint(Graphics g_ord) {
        if (rpnt >= 0) {
            rpnt = 1;
        }
        g_this = g_ord;
        // anim[14] == 0 means nothing is loaded yet, so the first paint runs Init instead of
        // drawing. If Init leaves rpnt at -2, anim[14] stays 0 and the next paint runs Init again.
        if (anim[14] == 0) {
            anim[13] = 1;
            Init();
            if (rpnt == -2) {
                return;
            }

            anim[14] = 1;
            PntReBld();
            anim[13] = 0;
            rpnt = 0;
            return;
        }
        // Everything between lock and unlock(true) is drawn as one frame, finished by blitting
        // image 0.
        g_ord.lock();
        // 6912000 is a multiple of 8, so the wrap keeps the every-eighth-frame memory check evenly
        // spaced.
        anim[0] = (anim[0] + 1) % 6912000;
        anim[4] = (anim[4] + 1) % 6912000;
        anim[5] = (anim[5] + 1) % 6912000;
        anim[6] = (anim[6] + 1) % 6912000;
        GetKey();
        ChckCntnKey();
        anim[7] = 0;
        PntAlwys();
        s_chng = false;
        g_ord.drawImage(GetImg((byte) 0), 0, 0);
        g_ord.unlock(true);
        // Forces a collection on every eighth frame, but only while free heap is below 32 KB.
        if (anim[0] % 8 == 0 &&
                Runtime.getRuntime().freeMemory() / 1024L < 32L) {
            System.gc();
        }
        if (rpnt >= 0) {
            rpnt = 0;
        }
        return;
    }

    // 表示状態を再生成するかどうかを判断して再生成する
    public void PntReBld() {
        InitImg(null, (byte) -1, (short) 0, (short) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        // Scene key is scn[0] + scn[1] * 100, so 22/3 gives 322. A change of scene resets the
        // anim[5] and anim[6] counters and anim[19].
        if (scn[0] + (scn[1] * 100) != anim[1] + (anim[2] * 100)) {
            anim[6] = 0;
            anim[5] = 0;
            anim[1] = scn[0];
            anim[2] = scn[1];
            anim[3] = scn[2];
            anim[19] = 0;
        }
        // Adding scn[2] * 10000 catches a change of sub-step only. That resets anim[5] but leaves
        // anim[6] running.
        if (scn[0] + (scn[1] * 100) + (scn[2] * 10000) != anim[1] +
                (anim[2] * 100) + (anim[3] * 10000)) {
            anim[5] = 0;
            anim[2] = scn[1];
            anim[3] = scn[2];
        }
        anim[4] = 0;
        if (scn[0] == 21) {
            if (scn[2] == 0) {
                setSoftLabel(0, null);
                setSoftLabel(1, null);
                key_stat[2] = 0;
                key_stat[3] = 0;
                key_stat[4] = ordr_n;
                pb_str[0] = GetLng((byte) 21, (byte) 1);
                if (anim[14] == 1) {
                    DwGrp2(GetLng((byte) 30, (byte) 11), 0);
                    pb_str[0] = GetLng((byte) 21, (byte) 8);
                } else {
                    DwGrp2(GetLng((byte) 30, (byte) 10), 0);
                    SetKeyBuf((byte) 12);
                }
                MkDwMes(pb_str[0], (byte) 1);
            }
            if (scn[2] == 1) {
                setSoftLabel(0, GetLng((byte) 20, (byte) 46));
                setSoftLabel(1, null);
                MkDwMes(pb_str[0], (byte) 1);
            }
            if (scn[2] == 3) {
                setSoftLabel(0, null);
                setSoftLabel(1, null);
                SetStage();
                anim[9] = anim[8];
                PntDl();
                anim[13] = 0;
                anim[8] = 0;
                anim[9] = 0;
                anim[10] = 0;
                anim[11] = 0;
                // Copies the stage messages between the two indices read by GetByt, excluding the
                // end index. For example, 5 and 12 copy the 6 entries at 5..10.
                s_mes_arr =
                        new String[GetByt(stg_m_arr, 2, 0) - GetByt(stg_m_arr, 1, 0) -
                                1];
                System.arraycopy(stg_m_arr, GetByt(stg_m_arr, 1, 0), s_mes_arr, 0,
                        GetByt(stg_m_arr, 2, 0) - GetByt(stg_m_arr, 1, 0) - 1);
                MkDwMes(pb_str[0], (byte) 1);
                gkey_bf = new byte[8];
                anim[14] = 2;
                pos[0] = 0;
                pos[1] = 0;
                pos[4] = 0;
                pos[5] = 0;
            }
        }
        if (scn[0] == 22) {
            InitImg(GetLng((byte) 30, (byte) 4), (byte) 5, (short) 0, (short) 0, (byte) 0, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
            // Occupancy grid of 300 cells, 20 per row, indexed x + y * 20, so (3, 2) is cell 43.
            // Empty cells hold -1.
            map_rv = new byte[300];
            // MAPの各地点にいるユニットの番号(いなければ-1)
            for (int tmp3 = 0; tmp3 < 300; tmp3++) {
                map_rv[tmp3] = -1;
            }
            // Only the 40 unit slots whose field 0 is positive are placed. If two share a cell,
            // the higher slot number wins.
            for (byte xyz = 0; xyz < 40; xyz = (byte) (xyz + 1)) {
                if (u_n_prm[xyz][0] > 0) {
                    map_rv[u_n_prm[xyz][2] + (u_n_prm[xyz][3] *
                            20)] = xyz;
                }
            }
            if (scn[1] == 2) {
                setSoftLabel(0, null);
                setSoftLabel(1, null);
                MkDwMes(pb_str[0], (byte) 0);
                MkDwMapVw();
            }
            if (scn[1] == 3) {
                setSoftLabel(0, null);
                setSoftLabel(1, null);
                key_stat[2] = 0;
                key_stat[3] = 0;
                key_stat[4] = ordr_n;
                gkey_bf = new byte[8];
                MkDwMes(pb_str[0], (byte) 0);
                CalcMapDwPos();
                MkDwMapVw();
                anim[17] = 1;
            }
            if (scn[1] == 4 || scn[1] == 12 || scn[1] == 1 && scn[2] <= 1) {
                if (scn[1] == 4 && scn[2] == 1) {
                    anim[17] = 1;
                }
                // Clears key_stat[2] when it is 2 and the cursor cell at pos[10], pos[11] holds a
                // unit.
                if (key_stat[2] == 2 && map_rv[pos[10] + (pos[11] * 20)] >= 0) {
                    key_stat[2] = 0;
                }
                if (ordr_id < 24) {    // [PL]分岐
                    setSoftLabel(0, GetLng((byte) 20, (byte) 47));
                    setSoftLabel(1, GetLng((byte) 20, (byte) 48));
                    if (scn[1] == 12 && scn[2] == 0) {
                        setSoftLabel(0, GetLng((byte) 20, (byte) 49));
                    }
                    if (scn[1] == 4 && scn[2] == 1) {
                        setSoftLabel(0, GetLng((byte) 20, (byte) 49));
                        setSoftLabel(1, null);
                    }
                } else {    // [COM]分岐
                    setSoftLabel(0, null);
                    setSoftLabel(1, null);
                    gkey_bf = new byte[8];
                    if (scn[1] == 4) {
                        if (scn[2] == 0) {
                            Com((byte) 0);
                            SetKeyBuf((byte) 9);
                        }
                    } else {
                        SetKeyBuf((byte) 9);
                    }
                }
                if (map_rv[pos[10] + (pos[11] * 20)] >= 0) {
                    MkDwMes(pb_str[0], (byte) 1);
                } else {
                    MkDwMes(pb_str[0], (byte) 0);
                }
                CalcMapDwPos();
                MkDwMapVw();
            }
            if (scn[1] == 8 || scn[1] == 9) {
                setSoftLabel(0, null);
                setSoftLabel(1, null);
                if (ordr_id >= 24) {
                    MkDwMapVw();
                }
                MkDwMapVw();
                MkDwMes(pb_str[0], (byte) 1);
            }
            if (scn[1] == 13) {
                if (scn[2] == 0) {
                    // MAPの視点先を手番のキャラに
                    pos[10] = u_n_prm[ordr_id][2];
                    pos[11] = u_n_prm[ordr_id][3];
                    CalcMapDwPos();
                }
                setSoftLabel(0, null);
                setSoftLabel(1, null);
                if (scn[2] == 1) {
                    if (win == 1) {
                        // After a win, the messages from the second index onward replace
                        // s_mes_arr. The last array entry is left out.
                        s_mes_arr =
                                new String[stg_m_arr.length - GetByt(stg_m_arr, 2, 0) - 1];
                        System.arraycopy(stg_m_arr, GetByt(stg_m_arr, 2, 0), s_mes_arr, 0,
                                stg_m_arr.length - GetByt(stg_m_arr, 2, 0) - 1);
                    }
                }
                MkDwMapVw();
                MkDwMes(pb_str[0], (byte) 1);
            }
        }
        if (scn[0] == 23) {
            InitImg(GetLng((byte) 30, (byte) 5), (byte) 5, (short) 0, (short) 0, (byte) 0, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
            key_stat[2] = 0;
            key_stat[3] = 0;
            if (scn[1] == 1 || scn[1] == 3) {
                setSoftLabel(0, null);
                setSoftLabel(1, null);
                if (key_stat[5] == 1) {
                    // Runs at most 64 steps of the flow. When a step switches the scene to 22, the
                    // rebuild restarts for that scene and this call ends.
                    for (byte tm_abc = 0; tm_abc < 64; tm_abc = (byte) (tm_abc + 1)) {
                        if (scn[0] == 22) {
                            PntReBld();
                            return;
                        }    // 再帰呼び出しの後はここで戻る
                        if (scn[1] == 1 || scn[1] == 3) {
                            Slt();
                        }
                        PrgMainFlw((byte) 9);
                    }
                }
            }
            if (s_chng) {
                DwBtlChr();
                DwSlt();
                MkDwMes(pb_str[0], (byte) 1);
                gkey_bf = new byte[8];
            }
        }
        if (scn[0] == 24) {
            DelImg((byte) 5);
            if (pb_str[4].length() > 0 && scn[2] > 0) {
                if (s_mes_arr.length > 1) {
                    setSoftLabel(0, GetLng((byte) 20, (byte) 50));
                } else {
                    setSoftLabel(0, null);
                }
                setSoftLabel(1, null);
                DwGrp2(pb_str[4], 0);
            }
            MkDwMes(pb_str[0], (byte) 1);
            // A pending key code 12 in key_stat[7] or gkey_bf[0] keeps the key buffer from being
            // cleared.
            if (key_stat[7] != 12 && gkey_bf[0] != 12) {
                gkey_bf = new byte[8];
            }
            if (scn[1] == 4) {
                // map_vw is indexed [x][y], unlike map_rv's x + y * 20. The -128 values in pos[2]
                // and pos[3] are set together with that cell.
                map_vw[u_n_prm[ordr_id][2]][u_n_prm[ordr_id][3]] = 10;
                pos[2] = -128;
                pos[3] = -128;
            }
        }
        if (scn[0] == 25) {
            if (scn[3] == 22 && ordr_id >= 24) {    // COM時の動作
                if (scn[4] == 5) {
                    gkey_bf = new byte[8];
                    sel_itm = u_prm[ordr_id][8];
                    MkRng((byte) 1);
                    Com((byte) 1);
                    mn_key[6] = com_act;
                    if (com_act == 4) {
                        mn_key[6] = 0;
                    }
                    SetKeyBuf((byte) 9);
                }
                if (scn[4] == 6) {
                    gkey_bf = new byte[8];
                    mn_key[6] = 0;
                    SetKeyBuf((byte) 9);
                }
            } else {
                setSoftLabel(0, GetLng((byte) 20, (byte) 49));
                if (scn[3] == 22) {
                    setSoftLabel(1, GetLng((byte) 20, (byte) 46));
                    key_stat[2] = 0;
                    key_stat[3] = 0;
                }
                if (scn[3] == 25) {
                    setSoftLabel(1, null);
                    MkDwMapVw();
                }
                if (scn[3] == 22 && mn_key[5] == 0) {
                    MkDwMapVw();
                }
                MkDwMes(pb_str[0], (byte) 1);
                MkDwMn();
            }
        }
        // anim[17] and anim[18] act as one-shot flags. A value of 1 set during this rebuild
        // becomes 2 here and is cleared on the next rebuild, so each flag lives through exactly
        // one more pass.
        if (anim[17] > 1) {
            anim[17] = 0;
        }
        if (anim[17] == 1) {
            anim[17] = anim[17] + 1;
        }
        if (anim[18] > 1) {
            anim[18] = 0;
        }
        if (anim[18] == 1) {
            anim[18] = anim[18] + 1;
        }
        InitImg(null, (byte) -1, (short) 0, (short) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        return;
    }
}
