package com.prirovan;
import com.ixvano.ui.Canvas;

public class iCanvas extends Canvas
{
    public static int[] anim = new int[21];
    public static byte[] pos = new byte[14];
    public static byte[] key_stat = new byte[8];
    public static byte map_back = 0;   // Terrain used for cells whose map_vw value is above 7

    public static byte[][] map_vw;   // Map terrain used for movement cost
    public static byte[][] map_ty;   // Map passability (non-zero blocks movement)
    public static byte[] map_rv;    // Unit index per map cell (x + y * 20)

    public static byte[][] can_sq = null;    // Range of movement allowed

    public static byte can_sq_type; // 0 Movement range 1 Item range

    public static byte[][] rt_arr = new byte[2][17];   // Route coordinates built by MkRt
    public static byte rt_max = 0;
    public static byte[][] rt_sq = null;   // Copy of can_sq used for route search
    public static byte[][] u_prm = null;
    public static String[] u_name = null;
    public static String[] uc_str;   // Unit class names
    public static byte[][] u_mv_arr;   // Unit Movement Cost Array
    public static byte[][] u_n_prm = null;
    //   0 HP 1 MP 2,3 Position
    public static byte i_stck_max = 1;
    public static String[] i_name = null;
    public static byte[][] i_prm = null;
    //  0 Item type 1-3 Attribute 6-7 Usage range
    public static boolean[] i_m_flg = null;    // true when the item is owned
    public static String[] i_lst;   // Item list
    public static byte[] ordr_arr = new byte[40]; // Turn order of units
    public static byte ordr_n = 0;   // Position in the turn order
    public static byte ordr_id = 0;   // Unit currently acting
    public static byte[] tgt_ordr_arr = new byte[25];    // Target ID
    public static byte tgt_ordr_max = 0;
    public static byte tgt_ordr_n = 0;
    public static byte tgt_ordr_id = 0;
    public static short[] fnd = new short[4];
    public static short turn = 0;
    public static byte[] sel_itm_lst = new byte[2];   // Item selection list
    public static byte sel_itm = 0;   // Selected item
    public static byte tmp_itm;   // Item shown by SetM(5)
    public static byte stg_max = 0;   // Number of stages
    public static byte[] stg_clr = null;
    public static short[] stg_rnd = null;
    public static byte stg_n = 0;   // Selected stage
    public static byte[] sv_usr_dat = null;    // Save data buffer
    public static byte n_unt_strt = 0;
    public static byte[] stgc_b_arr = null;
    public static byte[][] sv_u_prm = new byte[40][10];    // Saved unit parameters
    public static byte[] scn = new byte[9];
    public static String[] pb_str;   // [0メッセージ,1画面上情報,2コマンドウィンドウ,3情報]
    public static String[] mn_hlp_arr = null;   // Help text per item line
    public static short ev_max;
    public static byte[][] ev_key;
    //  1 命令形式 2,3起動地点(x,y) 4取扱数値

    public static byte[] ev_tmp = new byte[3];

    public static short line_sz = 0;

    public static void MkSaveData(boolean is_user_data)
    {
        anim[8] = 6;
        anim[9] = 0;
        anim[13] = 1;
        // 現在のData状況からbyte[]に変換
        sv_usr_dat = new byte[stg_max * 3 + 5];
        for (int i = 0; i < stg_max; i++)
        {
            sv_usr_dat[i] = stg_clr[i];
        }
        sv_usr_dat[stg_max] = -127;
        for (int i = 0; i < stg_max; i++)
        {
            // Values are split into hundreds and remainder, so 1234 is stored as 12 and 34.
            sv_usr_dat[stg_max + 1 + i * 2] = (byte)(stg_rnd[i] / 100);
            sv_usr_dat[stg_max + 2 + i * 2] = (byte)(stg_rnd[i] % 100);
        }
        sv_usr_dat[stg_max * 3 + 1] = -127;
        sv_usr_dat[stg_max * 3 + 2] = key_stat[5];
        sv_usr_dat[stg_max * 3 + 3] = key_stat[6];
        sv_usr_dat[stg_max * 3 + 4] = -127;
        //  セーブ１↓
        SaveF(GetLng((byte)31, (byte)3), sv_usr_dat);
        anim[9]++;
        //  セーブ２↓
        byte[] u_prm_bytes = new byte[80];
        for (int i = 0; i < 8; i++)
        {
            for (int s2 = 0; s2 < 10; s2++)
            {
                // Only the first 8 units are saved. A slot with an empty name keeps the row
                // already in sv_u_prm.
                if (u_name[i].length() > 0) sv_u_prm[i][s2] = u_prm[i][s2];
                u_prm_bytes[i * 10 + s2] = sv_u_prm[i][s2];
            }
        }
        SaveF(GetLng((byte)31, (byte)4), u_prm_bytes);
        anim[9]++;
        //  セーブ３↓
        byte[] i_flag_bytes = new byte[i_stck_max];
        for (int i = 0; i < i_stck_max; i++)
        {
            if (i_m_flg[i]) i_flag_bytes[i] = 1;
        }
        SaveF(GetLng((byte)31, (byte)5), i_flag_bytes);
        anim[9]++;
        //  セーブ４↓
        Object tmp_obj = null;
        // 56 bytes: stage, -128, 40 turn-order entries, -128, ordr_n, ordr_id, then fnd[0],
        // fnd[1], turn and fnd[3]-1 as hundreds/remainder pairs, pos[8], pos[9], -128.
        byte[] ordr_bytes = new byte[52 + 4];
        ordr_bytes[0] = (byte)stg_n;
        ordr_bytes[1] = -128;
        for (int i = 0; i < 40; i++)
        {
            ordr_bytes[2 + i] = ordr_arr[i];
        }
        ordr_bytes[42] = -128;
        ordr_bytes[43] = ordr_n;
        ordr_bytes[44] = ordr_id;
        ordr_bytes[45] = (byte)(fnd[0] / 100);
        ordr_bytes[46] = (byte)(fnd[0] % 100);
        ordr_bytes[47] = (byte)(fnd[1] / 100);
        ordr_bytes[48] = (byte)(fnd[1] % 100);
        ordr_bytes[49] = (byte)(turn / 100);
        ordr_bytes[50] = (byte)(turn % 100);
        int v = fnd[3] - 1;
        ordr_bytes[51] = (byte)(v / 100);
        ordr_bytes[52] = (byte)(v % 100);
        ordr_bytes[53] = pos[8];
        ordr_bytes[54] = pos[9];
        ordr_bytes[55] = -128;
        // A stage byte of -1 marks data not saved by the user.
        if (!is_user_data) ordr_bytes[0] = -1;
        SaveF(GetLng((byte)31, (byte)6), ordr_bytes);
        anim[9]++;
        //  セーブ６↓
        byte[] u_n_bytes = new byte[280];
        for (int i = 0; i < 40; i++)
        {
            for (int s2 = 0; s2 < 7; s2++)
            {
                u_n_bytes[i * 7 + s2] = u_n_prm[i][s2];
            }
        }
        // Unit and event data are written only for user saves, but anim[9] still advances, so the
        // progress counter always ends at 6.
        if (is_user_data)
        {
            SaveF(GetLng((byte)31, (byte)7), u_n_bytes);
        }
        anim[9]++;
        //  セーブ７↓ ev_data
        byte[] ev_bytes = new byte[500];
        for (int i = 0; i < 40; i++)
        {
            for (int s2 = 0; s2 < ev_max * 5; s2++)
            {
                ev_bytes[s2] = ev_key[s2 / 5][s2 % 5];
            }
        }
        if (is_user_data)
        {
            SaveF(GetLng((byte)31, (byte)13), ev_bytes);
        }
        anim[9]++;
        PntDl();
        anim[13] = 0;
        anim[8] = 0;
        anim[9] = 0;
        anim[10] = 0;
        anim[11] = 0;
    }

    // Sort the turn order: living units first, then by u_prm[4] descending
    public static void MkMvLst()
    {
        for (int i = 0; i < 40; i++)
        {
            ordr_arr[i] = (byte)i;
        }
        int stt = 0;
        int rad = 0;
        byte tmp_ord;
        byte own_chr;
        byte z1;
        for (int i = 0; i < 40; i++)
        {
            for (int j = i; j > 0; j--)
            {
                own_chr = u_n_prm[ordr_arr[j]][0];
                z1 = u_n_prm[ordr_arr[j - 1]][0];
                if (own_chr > 0 && z1 <= 0)
                {
                    tmp_ord = ordr_arr[j];
                    ordr_arr[j] = ordr_arr[j - 1];
                    ordr_arr[j - 1] = tmp_ord;
                    continue;
                }
                if (own_chr > 0 && z1 > 0)
                {
                    stt = u_prm[ordr_arr[j]][4];
                    rad = u_prm[ordr_arr[j - 1]][4];
                    if (stt > rad)
                    {
                        tmp_ord = ordr_arr[j];
                        ordr_arr[j] = ordr_arr[j - 1];
                        ordr_arr[j - 1] = tmp_ord;
                        continue;
                    }
                }
                break;
            }
        }
        ordr_n = 0;
    }


    // 01_移動可能範囲算出
    public static void MkRng(byte type)
    {
        iCanvas.can_sq_type = type;
        can_sq = new byte[20][15];
        rt_sq = new byte[20][15];
        if (iCanvas.can_sq_type == 0)   // 敵指定Tilesは移動不可
        {
            for (byte n = 0; n < 40; n++)
            {
                if (u_n_prm[n][0] > 0)
                {
                    if ((ordr_id < 24 ? n >= 24 : n < 24))
                    {
                        can_sq[u_n_prm[n][2]][u_n_prm[n][3]] = -1;
                    }
                }
            }
        }
        byte rng = u_prm[ordr_id][3];   // 移動可能歩数
        if (iCanvas.can_sq_type == 1) rng = i_prm[sel_itm][6];   // アイテム使用範囲
        pos[6] = u_n_prm[ordr_id][2];   // 元のユニット位置
        pos[7] = u_n_prm[ordr_id][3];   // 元のユニット位置
        // The start holds rng+1, so every reachable cell holds a positive remaining budget and the
        // values fall as distance grows.
        can_sq[pos[6]][pos[7]] = (byte)(rng + 1);

        CalcRngSq((byte)(rng + 1), pos[6], pos[7], true);
        if (iCanvas.can_sq_type == 1)
        {
            // Initial target position: a neighbouring cell, or the weakest unit in range
            pos[10] = pos[6];
            pos[11] = pos[7];
            if (pos[6] > 1 && can_sq[pos[6] - 1][pos[7]] > 0) pos[10]--;
            else if (pos[7] > 1 && can_sq[pos[6]][pos[7] - 1] > 0) pos[11]--;
            else if (pos[6] + 1 < 20 && can_sq[pos[6] + 1][pos[7]] > 0) pos[10]++;
            else if (pos[7] + 1 < 15 && can_sq[pos[6]][pos[7] + 1] > 0) pos[11]++;
            byte eid = -1;
            byte hp = 100;
            for (byte m = 0; m < 40; m++)
            {
                if (u_n_prm[m][0] > 0)
                {
                    // Units 0-23 and 24-39 are the two sides. A unit under 24 aims at the other
                    // side unless the item type is 3, and units from 24 up always aim below 24.
                    if ((ordr_id < 24 && i_prm[sel_itm][0] != 3 ? m >= 24 : m < 24))
                    {
                        if (can_sq[u_n_prm[m][2]][u_n_prm[m][3]] > 0
                        && u_n_prm[m][0] < hp)
                        {
                            eid = m;
                            hp = u_n_prm[m][0];
                        }
                    }
                }
            }
            if (eid >= 0)
            {
                pos[10] = u_n_prm[eid][2];
                pos[11] = u_n_prm[eid][3];
            }
        }
        if (iCanvas.can_sq_type == 0)
        {
            // 経路探索用にコピー
            for (byte x = 0; x < 20; x++)
            {
                for (byte y = 0; y < 15; y++)
                {
                    rt_sq[x][y] = can_sq[x][y];
                }
            }
            if (iCanvas.can_sq_type == 0)   // ユニットのいるTilesは移動不可
            {
                for (byte n = 0; n < 40; n++)
                {
                    if (u_n_prm[n][0] > 0)
                    {
                        can_sq[u_n_prm[n][2]][u_n_prm[n][3]] = -1;
                    }
                }
            }
            // Restores the start cell, which the loop above marked -1 because the acting unit
            // stands on it.
            can_sq[pos[6]][pos[7]] = (byte)(rng + 1);
        }
    }



    /**
     * Walks from the chosen cell to any strictly higher neighbour, trying left, right, up, then
     * down, and ends where none is higher. The start has the highest value, so the route is stored
     * destination first. rt_max is not reset here.
     */
    public static void MkRt(byte x, byte y)
    {
        // 移動軌跡の形成
        rt_arr[0][rt_max] = x;
        rt_arr[1][rt_max] = y;
        rt_max++;
        // 左
        if (x > 0)
        {
            if (rt_sq[x - 1][y] > rt_sq[x][y])
            {
                MkRt((byte)(x - 1), y);
                return;
            }
        }
        // 右
        if (x + 1 < 20)
        {
            if (rt_sq[x + 1][y] > rt_sq[x][y])
            {
                MkRt((byte)(x + 1), y);
                return;
            }
        }
        // 上
        if (y > 0)
        {
            if (rt_sq[x][y - 1] > rt_sq[x][y])
            {
                MkRt(x, (byte)(y - 1));
                return;
            }
        }
        // 下
        if (y + 1 < 15)
        {
            if (rt_sq[x][y + 1] > rt_sq[x][y])
            {
                MkRt(x, (byte)(y + 1));
                return;
            }
        }
    }

    // 02_選択者と攻撃対象を設定
    public static void CalcRngUnt()
    {
        tgt_ordr_arr = new byte[tgt_ordr_arr.length];
        tgt_ordr_max = 0;
        tgt_ordr_n = 0;

        can_sq = new byte[20][15];
        can_sq_type = 1;
        // The effect area is centred on the target cell. Type 1 costs 1 per step and stops only at
        // map_ty value 1.
        CalcRngSq(i_prm[sel_itm][7], pos[10], pos[11], true);
        // Collect living units inside the item's effect range
        for (byte n = 0; n < 40; n++)
        {
            if (u_n_prm[n][0] > 0)
            {
                if (can_sq[u_n_prm[n][2]][u_n_prm[n][3]] > 0)
                {
                    tgt_ordr_arr[tgt_ordr_max] = n;
                    tgt_ordr_max++;
                }
            }
        }
        // If no unit is in range, this is 0 from the freshly cleared array.
        tgt_ordr_id = tgt_ordr_arr[0];
    }


    // 移動可能範囲の再帰計算
    public static void CalcRngSq(byte rng, byte x, byte y, boolean st_flg)
    {
        if (rng <= 0) return;
        if (!st_flg)
        {
            if (can_sq_type == 0)
            {
                if (map_ty[x][y] != 0) return;
                if (can_sq[x][y] == -1) return;
            }
            if (can_sq_type == 1)
            {
                if (map_ty[x][y] == 1) return;
            }
            if (can_sq[x][y] >= rng) return;
        }
        can_sq[x][y] = rng;
        byte rng_d = 1;
        if (x + 1 < 20)
        {
            if (can_sq_type == 0)
            {
                byte p_v = iCanvas.map_back;
                if (map_vw[x + 1][y] <= 7) p_v = map_vw[x + 1][y];
                // The cost is the entering cell's terrain for the acting unit's class, with map_vw
                // values above 7 replaced by map_back. From budget 5 into a cell costing 2, the
                // neighbour gets 3, and a result of 0 or below stops that branch.
                rng_d = u_mv_arr[u_prm[ordr_id][0]][p_v];
            }
            CalcRngSq((byte)(rng - rng_d), (byte)(x + 1), y, false);
        }
        if (x - 1 >= 0)
        {
            if (can_sq_type == 0)
            {
                byte p_v = iCanvas.map_back;
                if (map_vw[x - 1][y] <= 7) p_v = map_vw[x - 1][y];
                rng_d = u_mv_arr[u_prm[ordr_id][0]][p_v];
            }
            CalcRngSq((byte)(rng - rng_d), (byte)(x - 1), y, false);
        }
        if (y + 1 < 15)
        {
            if (can_sq_type == 0)
            {
                byte p_v = iCanvas.map_back;
                if (map_vw[x][y + 1] <= 7) p_v = map_vw[x][y + 1];
                rng_d = u_mv_arr[u_prm[ordr_id][0]][p_v];
            }
            CalcRngSq((byte)(rng - rng_d), x, (byte)(y + 1), false);
        }
        if (y - 1 >= 0)
        {
            if (can_sq_type == 0)
            {
                byte p_v = iCanvas.map_back;
                if (map_vw[x][y - 1] <= 7) p_v = map_vw[x][y - 1];
                rng_d = u_mv_arr[u_prm[ordr_id][0]][p_v];
            }
            CalcRngSq((byte)(rng - rng_d), x, (byte)(y - 1), false);
        }
    }

    // メッセージセット共有サブ／6 持ち物表記 4 ステータス 5 アイテム紹介 10 アイテム一覧
    public static void SetM(byte md)
    {
        StringBuffer sTmp = new StringBuffer();
        if (md == 6)
        {
            // sel_itm_lst maps menu lines to item ids, with -1 for an empty line. Type 2 items in
            // the two held slots are not listed.
            sel_itm_lst[0] = -1;
            sel_itm_lst[1] = -1;
            tmp_itm = u_prm[ordr_id][8];
            if (i_prm[tmp_itm][0] != 2)
            {
                sel_itm_lst[0] = tmp_itm;
                sTmp.append(i_name[tmp_itm]);
            }
            tmp_itm = u_prm[ordr_id][9];
            if (i_prm[tmp_itm][0] != 2)
            {
                if (sel_itm_lst[0] == -1)
                {
                    sel_itm_lst[0] = tmp_itm;
                }
                else
                {
                    sel_itm_lst[1] = tmp_itm;
                    sTmp.append("\n");
                }
                sTmp.append(i_name[tmp_itm]);
            }
            pb_str[2] = sTmp.toString();
        }
        if (md == 4)
        {
            pb_str[1] = "";
            // Cells are indexed x + y*20, and a negative value means no unit.
            byte unit = map_rv[pos[10] + pos[11] * 20];
            if (unit >= 0)
            {
                // Remembers the unit shown for later use.
                ev_tmp[0] = (byte)unit;
                sTmp.append(u_name[unit]).append("\n");
                sTmp.append(uc_str[u_prm[unit][0]]).append(GetLng((byte)4, (byte)28)).append(u_prm[unit][6]);
                if (scn[1] == 1 && unit >= 8 && unit < 24)
                {
                    sTmp.append(GetLng((byte)1, (byte)1)).append(GetBytFrmBArr(stgc_b_arr, n_unt_strt + u_n_prm[unit][6], 0x0D));
                }
                pb_str[1] = sTmp.toString();
                sTmp = new StringBuffer();
                sTmp.append(GetLng((byte)4, (byte)22)).append(u_n_prm[unit][0]).append("/").append(u_prm[unit][1]);
                sTmp.append(GetLng((byte)4, (byte)23)).append(u_n_prm[unit][1]).append("/").append(u_prm[unit][2]);
                sTmp.append(GetLng((byte)4, (byte)24)).append(u_prm[unit][3]).append(GetLng((byte)4, (byte)25)).append(u_prm[unit][4]).append(GetLng((byte)4, (byte)26));
                if (unit < 8)
                {
                    // With u_prm[6] at 30 this shows 70. At 45 it would be 100, so it is capped at
                    // 99.
                    int kai = 10 + u_prm[unit][6] * 2;
                    if (kai > 99) kai = 99;
                    sTmp.append(u_prm[unit][7]).append("/").append(kai);
                }
                else
                {
                    sTmp.append(GetLng((byte)4, (byte)27));
                }
                pb_str[0] = sTmp.toString();
            }
            pb_str[3] = "";
            for (int n = 0; n < ev_max; n++)
            {
                // Only type 3 events at the cursor cell fill the info line, and the first match
                // wins.
                if (ev_key[n][2] == pos[10] && ev_key[n][3] == pos[11] && ev_key[n][1] == 3)
                {
                    pb_str[3] = "" + ev_key[n][4];
                    break;
                }
            }
        }
        if (md == 5)
        {
            // An out-of-range id shows a fixed message in place of the stats.
            if (tmp_itm < 0 || tmp_itm >= i_stck_max)
            {
                pb_str[0] = GetLng((byte)10, (byte)12);
                return;
            }
            sTmp.append(GetLng((byte)10, (byte)13)).append(i_prm[tmp_itm][5]);
            // Pads single-digit values so the columns line up.
            if (i_prm[tmp_itm][5] < 10) sTmp.append(" ");
            sTmp.append(GetLng((byte)10, (byte)14)).append(i_prm[tmp_itm][4]);
            if (i_prm[tmp_itm][4] < 10) sTmp.append(" ");
            sTmp.append(GetLng((byte)10, (byte)15)).append(i_prm[tmp_itm][6]).append("\n");
            sTmp.append(GetLng((byte)10, (byte)16)).append(i_prm[tmp_itm][7]);
            if (i_prm[tmp_itm][7] < 10) sTmp.append(" ");
            sTmp.append(GetLng((byte)10, (byte)17));
            if (i_prm[tmp_itm][1] == 1) sTmp.append(GetLng((byte)10, (byte)19));
            else sTmp.append((GetLng((byte)10, (byte)18)));
            if (i_prm[tmp_itm][2] == 1) sTmp.append(GetLng((byte)10, (byte)20));
            else sTmp.append((GetLng((byte)10, (byte)18)));
            if (i_prm[tmp_itm][3] == 1) sTmp.append(GetLng((byte)10, (byte)21));
            else sTmp.append((GetLng((byte)10, (byte)18)));
            pb_str[0] = sTmp.toString();
        }
        if (md == 10)
        {
            for (int i = 0; i < i_stck_max; i++)
            {
                if (i_m_flg[i] == true)
                {
                    if (i == 0) sTmp.append(i_name[i]);
                    else sTmp.append("\n").append(i_name[i]);
                }
            }
            pb_str[2] = sTmp.toString();
            i_lst = SpltStr(pb_str[2], '\n');
            // One help line per owned item, capped at line_sz lines.
            mn_hlp_arr = new String[line_sz];
            int cnt = 0;
            for (int i = 0; i < i_stck_max; i++)
            {
                if (i_m_flg[i] == true)
                {
                    if (cnt >= mn_hlp_arr.length) return;
                    tmp_itm = (byte)i;
                    // SetM(5) overwrites pb_str[0] and tmp_itm, so both hold the last listed item
                    // when this ends.
                    SetM((byte)5);
                    mn_hlp_arr[cnt] = pb_str[0];
                    cnt++;
                }
            }
        }
    }
}
