package com.prirovan;
import com.ixvano.ui.Canvas;
import com.ixvano.ui.Display;
import com.ixvano.ui.Graphics;
import com.ixvano.ui.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import com.ixvano.ui.Font;
import com.ixvano.ui.MediaImage;
import com.ixvano.ui.MediaManager;
import javax.microedition.io.Connector;
import com.ixvano.io.HttpConnection;
import com.ixvano.ui.IApplication;
import java.io.IOException;

/**
 * Canvas whose state is all static, so every instance and every paint call shares the same scene,
 * key and animation state.
 */
public class iCanvas extends Canvas {
    public static Image[] img_arr = new Image[12];
    public static String[] img_sarr;

    public static byte[] gkey_bf = new byte[8];
	public static byte[][] map_vw;		//MAPビュー情報保住
    public static byte[] map_rv;    // Unit index per map cell (x + y * 20)
	/*パラメーター*/
	/*共通
	{
		0:着色
		1:種類

		6:上限
		7:現在値
		8:掛け率
		9:消費値


		15:命中

	}
	 装備専用
	 {
		2:最小間接攻撃力				16:最小消費値
		3:最大間接攻撃力				17:最大消費値
		4:最小直接攻撃力				18:特殊制限開始年
		5:最大直接攻撃力				19:特殊制限終了年
	}
	 アイテム専用
	 {
		2:HP変動値(最高値)			16:範囲指定
		3:SP変動値(最高値)
		4:状態異常(最高値)
		5:攻撃力 (最高値)
		6:防　御 (最高値)
		7:乗　騎
		8:		 (?)
	 }
	*/
	public static byte[][] u_prm = null;			//パラメーター
    public static String[] uc_str;   // Unit class names
    public static String[] grth_str;
    public static String[] map_nm_arr;
	//ユニット状況
	public static byte[ ][ ] u_n_prm 		= null;			
    public static byte ordr_n = 0;   // Position in the turn order
    public static byte ordr_id = 0;   // Unit currently acting
    public static byte sel_itm = 0;   // Selected item
	public static byte win				= 0;				// 勝敗
	//ステージデータ
	public static byte[ ] stgc_b_arr 			= null;
    public static String[] stgc_m_arr = null;
	public static String[ ]  stg_m_arr			= null;
	//システムデータ
	public static byte[ ] scn = new byte [9];
	/*	0:処理実行元
		1:自動遷移決定
		2:○解除モード
		3:描写優先
		4:リター種
		5:勝利国
		6:画像固定
		7:ターン数
		8:兵種MAX
	*/
	public static boolean s_chng = false;
    public static String[] pb_str;   // [0メッセージ,1画面上情報,2コマンドウィンドウ,3情報]
    public static String[] s_mes_arr = null;
    public static byte[] mn_key = new byte[9];
    public static byte com_act;

    public static String[] lng_arr = null;
    public static final String c = "Cronus Crown";
	//処理用パラメータ
	public static int[ ] anim 				= new int[ 21 ];	//アニメーション用カウンタ　｜　8,9起動準備・ローディングステップ
    public static byte rpnt = 0;
    public static Graphics g_this = null;
    public static DataInputStream in = null;
    public static DataOutputStream out = null;
	/**
	 * pos[0], pos[1] are the view origin in squares and pos[4], pos[5] the cursor inside the 10x7
	 * view. pos[10], pos[11] index the 20-column map, and pos[12], pos[13] both -1 mean nothing is
	 * stored.
	 */
	public static byte[] pos = new byte[14];
	/*	0:MAP表示後X位置	2:スクロール時比較用変数X位置
		1:MAP表示後Y位置	3:スクロール時比較用変数Y位置
		4:MAP表示内位置		5:
		6:MAP保存X位置		7:MAP保存Y位置
		8:MAP保住関連座標X	9:MAP保住関連座標Y
		間接移動用変数群　★
		10:現在地X位置		11:現在地Y位置

		12:スクロール用目標座標X位置
		13:スクロール用目標座標Y位置
	*/
	public static byte[ ]  key_stat		= new byte[ 8 ];	//キー操作の状態保持　｜　5,6はユーザーデータから復元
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
        for (byte i = 0; i < 12; i++) {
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
        byte[] m_tp_byt = LoadF(GetLng((byte) 31, (byte) 8));
        // Fills an 8 x 25 table of byte pairs from one file. For example, i = 27 gives row 1,
        // column 2, taken from bytes 4 and 5 of row 1.
        M_TP_TBL = new byte[8][25][2];
        for (short i = 0; i < 200; i++) {
            M_TP_TBL[i / 25][i % 25][0] = GetBytFrmBArr(m_tp_byt, i / 25, (i % 25) * 2);
            M_TP_TBL[i / 25][i % 25][1] = GetBytFrmBArr(m_tp_byt, i / 25, ((i % 25) * 2) + 1);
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
                setSoftLabel(SOFT_KEY_1, null);
                setSoftLabel(SOFT_KEY_2, null);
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
                setSoftLabel(SOFT_KEY_1, GetLng((byte) 20, (byte) 46));
                setSoftLabel(SOFT_KEY_2, null);
                MkDwMes(pb_str[0], (byte) 1);
            }
            if (scn[2] == 3) {
                setSoftLabel(SOFT_KEY_1, null);
                setSoftLabel(SOFT_KEY_2, null);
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
            for (int i = 0; i < 300; i++) {
                map_rv[i] = -1;
            }
            // Only the 40 unit slots whose field 0 is positive are placed. If two share a cell,
            // the higher slot number wins.
            for (byte i = 0; i < 40; i++) {
                if (u_n_prm[i][0] > 0) {
                    map_rv[u_n_prm[i][2] + (u_n_prm[i][3] *
                            20)] = i;
                }
            }
            if (scn[1] == 2) {
                setSoftLabel(SOFT_KEY_1, null);
                setSoftLabel(SOFT_KEY_2, null);
                MkDwMes(pb_str[0], (byte) 0);
                MkDwMapVw();
            }
            if (scn[1] == 3) {
                setSoftLabel(SOFT_KEY_1, null);
                setSoftLabel(SOFT_KEY_2, null);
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
                    setSoftLabel(SOFT_KEY_1, GetLng((byte) 20, (byte) 47));
                    setSoftLabel(SOFT_KEY_2, GetLng((byte) 20, (byte) 48));
                    if (scn[1] == 12 && scn[2] == 0) {
                        setSoftLabel(SOFT_KEY_1, GetLng((byte) 20, (byte) 49));
                    }
                    if (scn[1] == 4 && scn[2] == 1) {
                        setSoftLabel(SOFT_KEY_1, GetLng((byte) 20, (byte) 49));
                        setSoftLabel(SOFT_KEY_2, null);
                    }
                } else {    // [COM]分岐
                    setSoftLabel(SOFT_KEY_1, null);
                    setSoftLabel(SOFT_KEY_2, null);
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
                setSoftLabel(SOFT_KEY_1, null);
                setSoftLabel(SOFT_KEY_2, null);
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
                setSoftLabel(SOFT_KEY_1, null);
                setSoftLabel(SOFT_KEY_2, null);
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
                setSoftLabel(SOFT_KEY_1, null);
                setSoftLabel(SOFT_KEY_2, null);
                if (key_stat[5] == 1) {
                    // Runs at most 64 steps of the flow. When a step switches the scene to 22, the
                    // rebuild restarts for that scene and this call ends.
                    for (byte step = 0; step < 64; step++) {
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
                    setSoftLabel(SOFT_KEY_1, GetLng((byte) 20, (byte) 50));
                } else {
                    setSoftLabel(SOFT_KEY_1, null);
                }
                setSoftLabel(SOFT_KEY_2, null);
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
                setSoftLabel(SOFT_KEY_1, GetLng((byte) 20, (byte) 49));
                if (scn[3] == 22) {
                    setSoftLabel(SOFT_KEY_2, GetLng((byte) 20, (byte) 46));
                    key_stat[2] = 0;
                    key_stat[3] = 0;
                }
                if (scn[3] == 25) {
                    setSoftLabel(SOFT_KEY_2, null);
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

	


    public static byte map_back = 0;   // Terrain used for cells whose map_vw value is above 7
    public static byte[][] map_ty;   // Map passability (non-zero blocks movement)
    public static byte[][] can_sq = null;    // Range of movement allowed
    public static byte[][] rt_arr = new byte[2][17];   // Route coordinates built by MkRt
    public static byte rt_max = 0;

	public static String[ ]  u_name 		= null;				// ユニット名称
	public static String[ ]  u_pic_arr;						// ユニットカラー画像名ファイル保持用
	public static byte[ ][ ] u_cnflct_arr;						// キャラごと戦力補正

	public static String[ ] i_name		= null;				// アイテム名称
	public static byte[ ][ ] i_prm		= null;				// アイテム能力値
    public static byte[] ordr_arr = new byte[40]; // Turn order of units
    public static byte tmp_itm;   // Item shown by SetM(5)

    public static byte stg_max = 0;   // Number of stages
	public static byte[ ] stg_clr		= null;				// クリアステージフラグ



	// イベント配列
	public static short ev_max; //イベント配列用
    public static byte[][] ev_key;
    public static byte[] ev_tmp = new byte[3];

	/**
	 * Runs in three phases: key-buffer handling first, then the image 7 rebuild, then drawing into
	 * image 0. Image 0 is drawn over image 7, so image 7 must be ready first.
	 */
	public static void PntAlwys() {
		boolean tmpbl00 = false;
		if (scn[0] == 21) {
			if (scn[2] == 0 && anim[4] == 40) {
				tmpbl00 = true;
			}
		}

		if (scn[0] == 22) {
			if (scn[1] == 1 && scn[2] == 0 && anim[4] == 40) {
				tmpbl00 = true;
			}
			if (scn[1] == 2 && anim[4] == 20) {
				tmpbl00 = true;
			}
			if (scn[1] == 12 && pos[12] == -1 && pos[13] == -1 && anim[4] == 10) {
				// This runs once: after the copy, pos[12] and pos[13] are no longer -1, so later
				// frames skip it.
				pos[12] = pos[10];
				pos[13] = pos[11];
				SetM((byte) 4);
				MkDwMes(pb_str[0], (byte) 1);
			}

			// The trigger frame depends on key_stat[6]: 0 gives anim[4] 21, 1 gives 16, 2 gives
			// 11. Only unit indices 24 and up pass this test.
			if (ordr_id >= 24 && anim[4] == (21 - key_stat[6] * 5)
					&& win == 0) {
				tmpbl00 = true;
			}
		}

		if (scn[0] == 23) {
			if (scn[1] == 1 || scn[1] == 3) {
				if (anim[0] % 3 == 0) {
					Slt();
				}
			}
			if (ordr_id >= 24 && anim[4] == (21 - key_stat[6] * 5)) {
				tmpbl00 = true;
			}
		}

		if (scn[0] == 24) {
			if (scn[1] == 3 || scn[1] == 5) {
				if (ordr_id >= 24 && anim[4] == (21 - key_stat[6] * 5)) {
					tmpbl00 = true;
				}
			}
		}

		// clear the key buffer so the automatic turn proceeds
		if (tmpbl00 == true) {
			// A fresh array drops any pending keys before key 9 is queued.
			gkey_bf = new byte[8];
			SetKeyBuf((byte) 9);
		}

		if (anim[5] == 0) {
			Graphics tmpg00 = GetImg((byte) 7).getGraphics();

			if (scn[0] == 21) {
				if (scn[2] == 1) {
					DwGrp2(GetLng((byte) 30, (byte) 10), 0);

					InitImg(GetLng((byte) 30, (byte) 14), (byte) 8, (short) 0,
							(short) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
							(byte) 0);

					for (int a = 0; a < stg_max; a++) {
						if (stg_clr[a] < 3) {
							tmpg00.setColor(Graphics.getColorOfName(0));
							// Stage a sits in grid cell 18 - a, five 48x42 cells per row. a = 0
							// gives cell 18, drawn at x 144, y 125. More than 19 stages would give
							// negative cells.
							tmpg00.drawRect((18 - a) % 5 * 48,
									(18 - a) / 5 * 42 - 1, 48, 42);
							tmpg00.setColor(Graphics.getColorOfName(7));
							tmpg00.drawRect((18 - a) % 5 * 48 + 1,
									(18 - a) / 5 * 42, 46, 40);
							// The source x simplifies to stg_clr[a] * 36, so values 0, 1 and 2
							// pick frames at 0, 36 and 72.
							tmpg00
									.drawImage(GetImg((byte) 8),
											(18 - a) % 5 * 48 + 6,
											(18 - a) / 5 * 42 + 12,
											(stg_clr[a] - 1) * 24 * 3 / 2 + 36,
											0, 36, 24);
						}
					}

					// Cell 19 (x 192 + 6, y 126 + 12), the slot the loop above never fills.
					tmpg00.drawImage(GetImg((byte) 8), 198, 138, 0, 0, 36, 24);
				}
			}

			if (scn[0] == 22) {
				if (scn[1] == 3) {
					// Columns 0-4 of the view give 1, columns 5-9 give 2.
					DwGrp2(u_pic_arr[ordr_id], 1
							+ (u_n_prm[ordr_id][2] - pos[0]) / 5);
				}
			}

			tmpg00.dispose();
			tmpg00 = null;
		}

		Graphics g = GetImg((byte) 0).getGraphics();
		String tmpS00 = "";

		if (scn[0] == 21) {
			if (scn[2] == 1) {
				g.drawImage(GetImg((byte) 7), 0, 0);
				// mn_key[6] 0 maps to cell 19, the same slot as the fixed frame. The bob term
				// cycles 0, 2, 4, 6, 8.
				g.drawImage(GetImg((byte) 3), 12 + (19 - mn_key[6]) % 5 * 48,
						-16 + (19 - mn_key[6]) / 5 * 42 + anim[0] % 10 / 2 * 2,
						0, 0, 24, 24);
			}
		}

		if (scn[0] == 22) {
			g.drawImage(GetImg((byte) 7), 0, 0);

			if (scn[1] == 3 || scn[1] == 4 || scn[1] == 8 || scn[1] == 9
					|| scn[1] == 13) {

				// Stops at 14, so once it gets there every frame draws the whole set.
				if (anim[17] >= 1) {
					if (anim[17] < 14) {
						anim[17]++;
					}

					// shrinking frames around the acting unit
					for (int a = 0; a < anim[17]; a++) {
						// Outer frame offsets are 7 - a, drawn only for 0..2 (a = 5..7) and only
						// while anim[17] < 12. Offset 2 uses colour 0 and the others colour 7.
						byte tmpby00 = (byte) (7 - a);
						if (anim[17] < 12) {
							if (tmpby00 <= 2 && tmpby00 >= 0) {
								g.setColor(Graphics.getColorOfName(7));
								if (tmpby00 == 2) {
									g.setColor(Graphics.getColorOfName(0));
								}
								DwClpRect(g, (u_n_prm[ordr_id][2] - pos[0]) * 24
										- 24 - tmpby00, (u_n_prm[ordr_id][3]
										- pos[1])
										* 24
										- 24 - tmpby00, 72 + tmpby00 * 2 - 1,
										72 + tmpby00 * 2 - 1);
							}
						}

						// The inner frame uses 9 - a, so it reaches offsets 0..2 two steps later
						// than the outer one.
						tmpby00 = (byte) (tmpby00 + 2);
						if (tmpby00 <= 2 && tmpby00 >= 0) {
							g.setColor(Graphics.getColorOfName(7));
							if (tmpby00 == 2) {
								g.setColor(Graphics.getColorOfName(0));
							}
							DwClpRect(g, (u_n_prm[ordr_id][2] - pos[0]) * 24
									- 6 - tmpby00, (u_n_prm[ordr_id][3]
									- pos[1])
									* 24
									- 6 - tmpby00, 36 + tmpby00 * 2 - 1,
									36 + tmpby00 * 2 - 1);
						}
					}

				}
			}

			// rising damage numbers over the units
			if (anim[18] >= 1 && anim[18] < 24) {
				// Stops after 23, so a number rises 2 px per frame, up to 46 px. Negative values
				// in column 15 are not shown.
				anim[18]++;
				for (int b = 0; b < 40; b++) {
					if (u_n_prm[b][15] >= 0
							&& u_n_prm[b][3] - pos[1] < 7) {
						if (u_n_prm[b][0] <= 0) {
							g.drawImage(GetImg((byte) 2), (u_n_prm[b][2] - pos[0]) * 24,
									(u_n_prm[b][3] - pos[1]) * 24,
									u_n_prm[b][5] * 24, u_prm[b][0] * 24,
									24, 24);
							g.drawImage(GetImg((byte) 3),
									(u_n_prm[b][2] - pos[0]) * 24
											+ (4 - 8 * (anim[18] % 2)),
									(u_n_prm[b][3] - pos[1])
											* 24
											- 8
											* ((b + anim[18] + anim[0] / 2) % 2),
									144, 0, 24, 24);
						}

						g.setColor(Graphics.getColorOfName(7));
						// Digit count sets the box width at 10 px per digit, centred in the 24 px
						// cell. Two digits give a 20 px box offset by 2.
						int tmpint00 = (new StringBuffer()
								.append(u_n_prm[b][15]).toString())
								.length();
						g.fillRect(
								(u_n_prm[b][2] - pos[0]) * 24
										+ (24 - tmpint00 * 10) / 2 - 2,
								(u_n_prm[b][3] - pos[1]) * 24 - anim[18]
										* 2 - 2, tmpint00 * 10 + 4, 18);
						g.fillRect(
								(u_n_prm[b][2] - pos[0]) * 24
										+ (24 - tmpint00 * 10) / 2,
								(u_n_prm[b][3] - pos[1]) * 24 - anim[18]
										* 2 - 4, tmpint00 * 10, 22);
						DwNum(g, GetImg((byte) 5), u_n_prm[b][15],
								tmpint00, (u_n_prm[b][2] - pos[0])
										* 24
										+ (24 - tmpint00 * 10)
										/ 2, (u_n_prm[b][3]
										- pos[1])
										* 24
										- anim[18]
										* 2, 10);
					}
				}
			}

			if (scn[1] == 4 || scn[1] == 12
					|| (scn[1] == 1 && scn[2] <= 1)) {
				if (key_stat[2] == 1) {
					g.setColor(Graphics.getColorOfName(7));
					// a % 7 folds a = 7..9 back onto rows 0..2, so only rows 0..6 get horizontal
					// lines. Vertical lines stop at 167, inside the 7x24 px area.
					for (int a = 1; a < 10; a++) {
						g.drawLine(a * 24, 0, a * 24,
								167);
						g.drawLine(0, (a % 7) * 24, 240,
								(a % 7) * 24);
					}
				}

				if (scn[1] == 1 && scn[2] <= 1) {
					// Red and green are (15 - anim[0] % 30) squared, 225 at phase 0 falling to 0
					// at phase 15. Blue stays 0xFF.
					g.setColor(Graphics.getColorOfRGB((15 - anim[0] % 30)
							* (15 - anim[0] % 30), (15 - anim[0] % 30)
							* (15 - anim[0] % 30), 0xFF));
					for (int a = 8; a < 24; a++) {
						if (u_n_prm[a][0] > 0 && u_n_prm[a][2] >= pos[0]
								&& u_n_prm[a][2] < pos[0] + 10
								&& u_n_prm[a][3] >= pos[1]
								&& u_n_prm[a][3] < pos[1] + 7) {
							g.drawRect((u_n_prm[a][2] - pos[0]) * 24,
									(u_n_prm[a][3] - pos[1]) * 24, 23, 23);
						}
					}
				}

				// ordr_arr lists unit indices in turn order; each one in view gets its position a
				// + 1 as two digits.
				if (key_stat[2] == 3) {
					for (int a = 0; a < 40; a++) {
						if (u_n_prm[ordr_arr[a]][0] > 0
								&& u_n_prm[ordr_arr[a]][2] >= pos[0]
								&& u_n_prm[ordr_arr[a]][2] < pos[0] + 10
								&& u_n_prm[ordr_arr[a]][3] >= pos[1]
								&& u_n_prm[ordr_arr[a]][3] < pos[1] + 7) {
							g.setColor(Graphics.getColorOfName(7));
							g.fillRect(2
									+ (u_n_prm[ordr_arr[a]][2] - pos[0])
									* 24, 8
									+ (u_n_prm[ordr_arr[a]][3] - pos[1])
									* 24, 22, 14);
							g.fillRect(4
									+ (u_n_prm[ordr_arr[a]][2] - pos[0])
									* 24, 6
									+ (u_n_prm[ordr_arr[a]][3] - pos[1])
									* 24, 18, 18);
							DwNum(g, GetImg((byte) 5), a + 1, 2, 4
									+ (u_n_prm[ordr_arr[a]][2] - pos[0])
									* 24, 8
									+ (u_n_prm[ordr_arr[a]][3] - pos[1])
									* 24, 10);

						}
					}
					// Cursor in columns 0-4 puts the label at x 168, columns 5-9 at x 12.
					DwStrBr(g, GetLng((byte) 4, (byte) 10), (short) (168
							+ -156 * (pos[4] / 5)),
							(short) 136, (short) 24,
							(short) (32),
							/* BLACK */new int[] { 0, 7 });
					// map_rv holds the unit index on each square (x + y * 20), negative where
					// empty.
					if (map_rv[pos[10] + pos[11] * 20] >= 0) {
						DwGrp(g, (short) 0, (short) 168,
								(short) 240, (short) 72,
								(byte) 0);
						DwStrBr(g, new StringBuffer()
								.append(u_name[ev_tmp[0]])
								.append(" ")
								.append(
										uc_str[u_prm[ev_tmp[0]][0]])
								.append(GetLng((byte) 4, (byte) 11))
								.append(u_n_prm[ev_tmp[0]][0])
								.append(GetLng((byte) 4, (byte) 12))
								.append(u_prm[ev_tmp[0]][1])
								.append(GetLng((byte) 4, (byte) 13))
								.append(u_n_prm[ev_tmp[0]][1])
								.append(GetLng((byte) 4, (byte) 12))
								.append(u_prm[ev_tmp[0]][2])
								.toString(), (short) (12), (short) 172,
								(short) 28, (short) (32),
								null);
					}
				}
				if (scn[1] == 12) {
					if (i_prm[sel_itm][7] > 1) {
						g.setColor(Graphics.getColorOfRGB(255, anim[0] % 10
								* 20, anim[0] % 10 * 20));
						DwScp(g, i_prm[sel_itm][7], pos[4] * 24,
								pos[5] * 24);
					}
				}

				if (scn[1] == 4 && scn[2] == 1) {
					// Needs rt_max >= 1, because the last route entry is rt_max - 1.
					if (rt_arr[1][rt_max - 1] - pos[1] < 7) {
						g.drawImage(GetImg((byte) 3), (rt_arr[0][rt_max - 1]
								- pos[0])
								* 24, (rt_arr[1][rt_max - 1] - pos[1]) * 24,
								24 * 2, 0, 24, 24);
					}

					g.setColor(Graphics.getColorOfName(6));
					g.fillRect((rt_arr[0][0] - pos[0]) * 24,
							(rt_arr[1][0] - pos[1]) * 24, 24, 24);

					byte tmpby00 = 0;

					// The sprite walks back from the route end one entry per two anim[5] frames
					// and then rests on entry 0. Example: rt_max 5, anim[5] 4 gives entry 2.
					if (anim[5] / 2 < rt_max) {
						tmpby00 = (byte) (rt_max - 1 - anim[5] / 2);
					}
					if (rt_arr[1][tmpby00] - pos[1] < 7) {
						g.drawImage(GetImg((byte) 2),
								(rt_arr[0][tmpby00] - pos[0]) * 24,
								(rt_arr[1][tmpby00] - pos[1]) * 24,
								u_n_prm[ordr_id][5] * 24,
								u_prm[ordr_id][0] * 24, 24, 24);
					}
				}

				g.drawImage(GetImg((byte) 3), pos[4] * 24, pos[5] * 24 - 18
						+ anim[0] % 10 / 2 * 2, 0, 0, 24, 24);

				if (pb_str[3].length() > 0) {
					// Width is (length + 5) * 12 px. tmpint01 counts half-squares and puts the
					// bubble right of the cursor in columns 0-4, left of it otherwise. Length 3 at
					// column 6 gives tmpint01 3.
					int tmpint00 = (pb_str[3].length() + 5) * 24 / 2;
					int tmpint01 = pos[4] * 2 + 3;
					if (pos[4] >= 5) {
						tmpint01 = pos[4] * 2
								- (pb_str[3].length() + 5) - 1;
					}

					g.setColor(Graphics.getColorOfName(6));
					g.fillRect(tmpint01 * 24 / 2 + 8, pos[5] * 24 - 2,
							tmpint00 - 16, 28);
					g.fillRect(tmpint01 * 24 / 2 + 6, pos[5] * 24,
							tmpint00 - 12, 24);
					g.drawImage(GetImg((byte) 4), (tmpint01 + 1) * 24 / 2,
							pos[5] * 24, 0, 0, 24, 24);
					DwStrBr(g, pb_str[3], (short) ((tmpint01 + 4) * 24 / 2),
							(short) (pos[5] * 24), (short) 24, (short) 32,
							new int[] { 0, -1 });
				}

				if (map_rv[pos[10] + pos[11] * 20] >= 0
						&& ((scn[1] != 1 && scn[2] == 0)
						|| (scn[1] == 1 && scn[2] == 1))) {
					if (key_stat[2] == 0 || key_stat[2] == 4
							|| key_stat[2] == 5) {
						if (pos[12] != -1 && pos[13] != -1) {
							// Cursor rows 0-3 put the panel at y 96, rows 4-6 at y 16.
							int tmpint00 = 96 + -80 * (pos[5] / 4);

							DwGrp(g, (short) 0, (short) tmpint00,
									(short) 240, (short) 72,
									(byte) 0);
							DwStrBr(g, pb_str[1], (short) (8 + 24 + 4),
									(short) (tmpint00 + 2 + 2),
									(short) (24 + 4), (short) (32), null);
							g
									.drawImage(
											GetImg((byte) 2),
											8,
											tmpint00 + 4 + 6,
											u_n_prm[ev_tmp[0]][5] * 24,
											u_prm[ev_tmp[0]][0] * 24, 24,
											24);
							if (u_n_prm[ev_tmp[0]][4] == 8) {
								g.drawImage(GetImg((byte) 3), 8, tmpint00
										+ 2 + 24 + 24 / 2, 24 * 5, 0, 24,
										24);
							}

							if (scn[1] != 1) {
								DwStrBr(g, new StringBuffer().append(
										GetLng((byte) 4, (byte) 17))
										.append(
												GetMapEfS(ev_tmp[0],
														(byte) -1,
														(byte) -1, (byte) 3))
										.append(GetLng((byte) 4, (byte) 18))
										.append(
												u_cnflct_arr[u_prm[ordr_id][0]][u_prm[ev_tmp[0]][0]])
										.append(GetLng((byte) 4, (byte) 19))
										.toString(), (short) 156, (short) (tmpint00
										+ 2 + 2), (short) (24 + 4),
										(short) (32), null);
							}
						}
					}
				}

				if (scn[1] == 1 && scn[2] == 0) {
					DwGrp(g, (short) 0, (short) 16, (short) 240,
							(short) 72, (byte) 0);
					DwStrBr(g, GetLng((byte) 1, (byte) 18), (short) 12,
							(short) 20, (short) 28,
							(short) 32, null);
				}

				// terrain info for the square under the cursor
				byte tmpby01 = map_rv[pos[10] + pos[11] * 20];
				// Only empty squares reach here. Terrain codes above 7 fall back to map_back
				// before indexing map_nm_arr and M_TP_TBL.
				if ((scn[1] != 1) && tmpby01 < 0) {
					byte tmpby00 = map_vw[pos[10]][pos[11]];
					if (tmpby00 > 7) {
						tmpby00 = map_back;
					}
					tmpS00 = ("" + map_nm_arr[tmpby00]) + GetLng((byte) 4, (byte) 16) + GetMapEfS(ordr_id,
							pos[10], pos[11], (byte) 0);
					tmpS00 = tmpS00 + GetLng((byte) 4, (byte) 17)
							+ GetMapEfS(ordr_id, pos[10], pos[11], (byte) 1);

					int tmpint00 = 8 + 8;

					// The panel sits at y 16 unless the cursor is in rows 0-3, where it would be
					// covered.
					if (pos[5] < 4) {
						tmpint00 = 128;
					}

					DwGrp(g, (short) 0, (short) tmpint00, (short) 240, (short) 40, (byte) 0);

					DwStrBr(g, tmpS00, (short) 48, (short) (tmpint00 + 4), (short) 28, (short) 32, null);
					g.drawImage(GetImg((byte) 1), 12, tmpint00 + 4 + 4,
							M_TP_TBL[tmpby00][0][0] * 24,
							M_TP_TBL[tmpby00][0][1] * 24, 24, 24);
				}

				// whole-map overview
				if (key_stat[2] == 2) {
					g.setColor(Graphics.getColorOfName(7));
					g.fillRect(8 + 12, 12 + 2, 200, 150);

					// 300 squares form a 20x15 grid at 10 px, which fills the 200x150 backing.
					// Type 0 squares are filled only when can_sq marks them and scn[1] is not 1;
					// otherwise they keep just the outline.
					for (int b = 0; b < 300; b++) {
						g.setColor(Graphics.getColorOfName(2));
						g.drawRect(8 + 12 + b % 20 * 10,
								12 + 2 + b / 20 * 10, 10, 10);
						if (map_ty[b % 20][b / 20] == 0) {
							if (can_sq != null) {
								if (can_sq[b % 20][b / 20] > 0
										&& scn[1] != 1) {
									g.setColor(Graphics.getColorOfName(14));
								} else {
									continue;
								}
							} else {
								continue;
							}
						}
						if (map_ty[b % 20][b / 20] == 1) {
							g.setColor(Graphics.getColorOfName(0));
						}
						if (map_ty[b % 20][b / 20] == 2) {
							g.setColor(Graphics.getColorOfName(15));
						}
						g.fillRect(8 + 12 + b % 20 * 10 + 1,
								12 + 2 + b / 20 * 10 + 1, 9, 9);
					}

					for (int c = 0; c < 40; c++) {
						if (u_n_prm[c][0] > 0) {
							g.setColor(Graphics.getColorOfName(1));
							// Indices 24 and up use colour 4, the others colour 1.
							if (c >= 24) {
								g.setColor(Graphics.getColorOfName(4));
							}
							g.fillRect(8 + 12 + u_n_prm[c][2] * 10 + 1, 12 + 2
									+ u_n_prm[c][3] * 10 + 1, 9, 9);
							if (c == ordr_id) {
								g.setColor(Graphics.getColorOfName(6));
								g.drawRect(8 + 12 + u_n_prm[c][2] * 10, 12 + 2
										+ u_n_prm[c][3] * 10, 10, 10);
								g.drawRect(8 + 12 + u_n_prm[c][2] * 10 + 1,
										12 + 2 + u_n_prm[c][3] * 10 + 1, 8, 8);
							}
						}
					}
					// Type 3 events blink two frames on, two frames off.
					if (anim[0] / 2 % 2 == 0) {
						for (int d = 0; d < ev_max; d++) {
							if (ev_key[d][1] == 3) {
								g.setColor(Graphics.getColorOfName(6));
								g.fillRect(8 + 12 + ev_key[d][2] * 10, 12 + 2
										+ ev_key[d][3] * 10, 10, 10);
								g.setColor(Graphics.getColorOfName(0));
								g.drawRect(8 + 12 + ev_key[d][2] * 10, 12 + 2
										+ ev_key[d][3] * 10, 10, 10);
							}
						}

					}

					g.setColor(Graphics.getColorOfName(5));
					// 100x70 px outlines the 10x7-square view.
					g.drawRect(8 + 12 + pos[0] * 10, 12 + 2
							+ pos[1] * 10, 100, 70);
					g.drawRect(8 + 12 + pos[0] * 10 - 1, 12 + 2
							+ pos[1] * 10 - 1, 102, 72);
					g.setColor(Graphics.getColorOfName(0));
					g.drawRect(8 + 12 + (pos[0] + pos[4]) * 10 - 1,
							12 + 2 + (pos[1] + pos[5]) * 10 - 1, 12, 12);
					g
							.setColor(Graphics
									.getColorOfName(3));
					g.drawRect(8 + 12 + (pos[0] + pos[4]) * 10, 12 + 2
							+ (pos[1] + pos[5]) * 10, 10, 10);
					g.drawRect(8 + 12 + (pos[0] + pos[4]) * 10 + 1,
							12 + 2 + (pos[1] + pos[5]) * 10 + 1, 8, 8);

				}

				tmpby01 = map_rv[pos[10] + pos[11] * 20];
				if (key_stat[3] >= 1 && tmpby01 >= 0) {
					DwGrp(g, (short) 0, (short) (8 + 6),
							(short) 240, (short) 226, (byte) 0);
					if (key_stat[3] == 1) {
						// Each item line sets tmp_itm, then runs SetM(5), then reads pb_str[0].
						// Keep that order.
						tmp_itm = u_prm[tmpby01][8];
						tmpS00 = ("" + GetLng((byte) 4, (byte) 15) + u_name[tmpby01]) + GetLng((byte) 4, (byte) 4) + i_name[tmp_itm] + "\n";
						SetM((byte) 5);
						tmpS00 = tmpS00 + pb_str[0] + "\n";
						tmp_itm = u_prm[tmpby01][9];
						tmpS00 = tmpS00 + GetLng((byte) 4, (byte) 5) + i_name[tmp_itm] + "\n";
						SetM((byte) 5);
						tmpS00 = tmpS00 + pb_str[0] + "\n";

						DwStrBr(g, tmpS00, (short) 12, (short) 20, (short) 28, (short) (32), null);

						g.drawImage(GetImg((byte) 2), 66, 22,
								u_n_prm[ev_tmp[0]][5] * 24,
								u_prm[ev_tmp[0]][0] * 24, 24, 24);
					} else if (key_stat[3] == 2) {
						DwStrBr(g, GetLng((byte) 4, (byte) 6)
								+ uc_str[u_prm[ev_tmp[0]][0]], (short) 12,
								(short) 20,
								(short) 28, (short) (32), null);
						g.drawImage(GetImg((byte) 2), 114, 22,
								u_n_prm[ev_tmp[0]][5] * 24,
								u_prm[ev_tmp[0]][0] * 24, 24, 24);
						DwMapEf(g, ev_tmp[0], (short) 86,
								(byte) 0);
						DwMapEf(g, ev_tmp[0],
								(short) -86, (byte) 1);
						DwStrBr(g, GetLng((byte) 4, (byte) 7) + GetMapEfS(ev_tmp[0], (byte) -1, (byte) -1, (byte) 2), (short) 12, (short) 140, (short) 28, (short) (32), new int[] {
								0, 6 });

						DwStrBr(g, GetLng((byte) 4, (byte) 8) + GetMapEfS(ev_tmp[0], (byte) -1, (byte) -1, (byte) 3), (short) 126, (short) 140, (short) 28, (short) (32), new int[] { 0, 6 });

						DwStrBr(g, GetLng((byte) 4, (byte) 14), (short) 12, (short) 172, (short) 28, (short) (32 - 23), null);

					} else if (key_stat[3] == 3) {
						g.setColor(Graphics.getColorOfName(4));
						// The row pitch of 26 px matches the list below, which has one header line
						// before class 0.
						g.fillRect(6, 12 + 4 + 2 + (u_prm[ordr_id][0] + 1)
								* (32 - 6), 228, 30);
						String tmpS01 = GetLng((byte) 4, (byte) 9);
						// Seven rows, a = 0..6. tmpS01 accumulates the whole text. Two-character
						// names get a U+3000 pad, and values under 10 get a space. A stored 12
						// prints as "120%".
						for (int a = 0; a + 1 < 8; a++) {
							tmpS00 = tmpS01 + uc_str[a] + " ";
							if (uc_str[a].length() == 2) {
								tmpS00 = tmpS00 + "\u3000";
							}
							if (u_cnflct_arr[u_prm[tmpby01][0]][a] < 10) {
								tmpS00 = tmpS00 + " ";
							}
							tmpS00 = tmpS00 + u_cnflct_arr[u_prm[tmpby01][0]][a] + "0% ";
							if (u_cnflct_arr[a][u_prm[tmpby01][0]] < 10) {
								tmpS00 = tmpS00 + " ";
							}
							tmpS00 = tmpS00 + u_cnflct_arr[a][u_prm[tmpby01][0]] + GetLng((byte) 4, (byte) 19);
							tmpS01 = tmpS00 + "\n";
						}

						DwStrBr(g, tmpS01, (short) 12, (short) 20, (short) (32 - 6), (short) (32), null);
					}
				}
			}

		}

		if ((scn[0] == 22 && scn[1] != 3 && scn[1] != 2 && scn[1] != 1)
				|| (scn[0] == 25 && scn[3] == 22 && scn[4] != 1)) {
			DwStts(g);
		}

		if (scn[0] == 23) {
			DwSlt();
			g.drawImage(GetImg((byte) 7), 0, 0);

			if (scn[1] == 2 || scn[1] == 4) {
				// The y modulo keeps the image inside the 168 px area. It needs image 10 shorter
				// than 168 px, or the modulo divides by zero or goes negative.
				g.drawImage(GetImg((byte) 10),
						anim[0] * 7 % (84) - 20 + 240 * (anim[15] + 1) / 4, anim[0] * 5
								% (168 - GetImg((byte) 10).getHeight()));
				g.drawImage(GetImg((byte) 10),
						anim[0] * 13 % (84) - 20 + 240 * (anim[15] + 1) / 4, anim[0] * 17
								% (168 - GetImg((byte) 10).getHeight()));
				g.drawImage(GetImg((byte) 10),
						anim[0] * 19 % (84) - 20 + 240 * (anim[15] + 1) / 4, anim[0]
								* 11
								% (168 - GetImg((byte) 10).getHeight()));

			}

			// The base x runs from -336 (phase 0) to 150 (phase 9) and is scaled by anim[15], so
			// anim[15] 0 pins every copy at x 0. The copies use phase offsets 0, 8, 5, 7 and 2.
			g.drawImage(GetImg((byte) 9), (anim[0] % 10
					* 27
					* 2
					-
					96
					-
					240)
					* anim[15], 32, 0, 0, 96, 48);

			g.drawImage(GetImg((byte) 9), (((anim[0] + 8) % 10) * 27 * 2
					- 96 - 240)
					* anim[15], 52, 0, 0, 96, 48);

			g.drawImage(GetImg((byte) 9), (((anim[0] + 5) % 10) * 27 * 2
					- 96 - 240)
					* anim[15], 92, 0, 0, 96, 48);

			g.drawImage(GetImg((byte) 9), (((anim[0] + 7) % 10) * 27 * 2
					- 96 - 240)
					* anim[15], 74, 0, 0, 96, 48);

			g.drawImage(GetImg((byte) 9), (((anim[0] + 2) % 10) * 27 * 2
					- 96 - 240)
					* anim[15], 120, 0, 0, 96, 48);
		}

		g.dispose();
		g = null;
	}

// 7 = ロード画面の描画回数
// 8,9 = 進捗バー(上) 最大値,現在値
// 10,11 = 進捗バー(下) 最大値,現在値
// 13 = 0より大きい間はキー入力を無視
// 19 = 隠しキー操作の長押しカウンタ
// 20 = タイトルでのバージョン情報リセット用長押しカウンタ

// 10,11 = 現在対象マス 横,縦
// 12,13 = セット前の位置

// 0 = 押し続け中の方向キー
// 1 = キーリピート用カウンタ

// メニュー項目配列

    //  0 Item type 1-3 Attribute 6-7 Usage range
    public static boolean[] i_m_flg = null;    // true when the item is owned

	public static short[ ] fnd		= new short[ 4 ];

//0 = 現在画面ID
//1 = 現在画面サブID

//5 = メニュー数
//6 = 最後のメニューのカーソル位置


	/**
	文字列を区切り文字を基準に分割
	*/
	public static short line_sz	= 0;

//ロード画面と進捗バーを描画。
	public static void PntDl(){
		g_this.lock();
		// The screen is cleared only on the first call, and later calls redraw just the bars.
		if(anim[7]==0){
			//画面のクリア
			DwGrp(g_this,(short)(0-6),(short)(0-6),(short)(240+12),(short)(240+12),(byte)0);
			DwStrBr(g_this, "Wait...", (short)(3*24+6), (short)(3*24+6), (short)24,(short)32,new int[]{7,1});
		}
		//上のバーの表示
		DwGrp(g_this,(short)(16), (short)180, (short)208, (short)12, (byte)4);
		// This guards the division. For example, 3 of 12 gives a 52 px bar.
		if(anim[8]>0){
			DwGrp(g_this,(short)(16), (short)180, (short)(anim[9] * 208 / anim[8]), (short)12, (byte)5);
		}
		//下のバーの表示
		DwGrp(g_this,(short)(16), (short)208, (short)208, (short)12, (byte)4);
		if(anim[10]>0){
			DwGrp(g_this,(short)(16), (short)208, (short)(anim[11] * 208 / anim[10]), (short)12, (byte)5);
		}
		anim[7]++;
		g_this.unlock(true);
		try{
			// Integer division makes this 0 until anim[9] reaches anim[8]. For example, 9 of 10
			// sleeps 10/11*150 = 0 ms, while 10 of 10 sleeps 150 ms.
			Thread.sleep((anim[9]+1) / (anim[8]+1) * 150);
		}catch(Exception e){}
		// Keys buffered during loading are discarded.
		gkey_bf = new byte[8];
		pcPF.PaintGraph();
	}

//画面下部に短い文を表示
// @param		str	String 表示する文
// @param		pnl_off	0なら左側に所持数の枠も描く
	public static void MkDwMes(String str,byte pnl_off){
		if(str==null || str.length()<1) return;
		Graphics	dw_img_g	= GetImg((byte)0).getGraphics();
		//背景のクリア
		DwGrp(dw_img_g, (short)(0), (short)(168), (short)(240), (short)(72), (byte)0);
		int	t_x_off		= 0;
		// The 66 px panel leaves (220-66)/24 = 6 characters per line, against 9 without it.
		if(pnl_off==0){
			t_x_off		= 66;
			dw_img_g.setColor(Graphics.getColorOfName(0));
			dw_img_g.fillRect(0, 168, t_x_off, 72);
			dw_img_g.setColor(Graphics.getColorOfName(7));
			dw_img_g.fillRect(2, 170, t_x_off-4, 72-4);
			dw_img_g.setColor(Graphics.getColorOfRGB(255-25, 255-25, 255-25));
			dw_img_g.fillRect(4, 172, t_x_off-8, 72-8);
			dw_img_g.drawImage(GetImg((byte)4), 4, 174, 0, 3*8, 60, 3*6);//項目
			dw_img_g.drawImage(GetImg((byte)4), 6, 174+24, 19*4, 3*8, 4*4, 14);
			dw_img_g.drawImage(GetImg((byte)4), 6, 174+44, 4*15, 3*8, 4*4, 14);
			DwNum(dw_img_g, GetImg((byte)5), fnd[1], 3, 28, 174+26, 12);
			DwNum(dw_img_g, GetImg((byte)5), fnd[0], 3, 28, 174+46, 12);
			//枠の表示
			DwGrp(dw_img_g, (short)(t_x_off), (short)(168), (short)(240-t_x_off), (short)(72), (byte)0);
		}
		// 内容の 表示
		DwStrBr(dw_img_g, str, (short)(t_x_off+6+6), (short)(168+4), (short)28,(short)((220-t_x_off)/24),null);
		dw_img_g.dispose();
		dw_img_g	= null;
	}

// メニュー項目の表示
// mn_itm_arrの各項目を枠付きで描く
	public static void MkDwMn(){
		int	tmp_len		= 0;// 枠の幅
		int	dnmc_hgt	= 0;// 枠の高さ
		int bf			= 0;// 表示中のページ
		// 最後の項目は汎用文字列で上書き
		mn_itm_arr[mn_key[5]] = pb_str[2];
		// いったん削除
		Graphics BgDrwGraph = GetImg((byte)0).getGraphics();
		// The background is restored from image 7 before the menus are redrawn.
		BgDrwGraph.drawImage(GetImg((byte)7), 0, 0);
		BgDrwGraph.dispose();
		BgDrwGraph = null;
		BgDrwGraph = GetImg((byte)0).getGraphics();
		int	i = 0;
for(; i<=mn_key[5]; i++){
	String[] tmp_str = SpltStr(mn_itm_arr[i], '\n');
	short tmp_l		= line_sz;
	short tmp_x		= tmp_l;
	byte tmp_y		= mn_key[i];
	bf = 0;
	if(i == mn_key[5])	tmp_y	= mn_key[6];	// メニュー動かし用
	// Each deeper menu is shifted 28 px right, and its width shrinks by the same amount.
	tmp_len = (short)(240-(8+28*i));
	if(i==0){
		int max_len = 0;
		// The first menu is sized to its longest line, at 12 px per Shift_JIS byte plus 44.
		for(int j=0; j<line_sz; j++){
			try{
				if(tmp_str[j].getBytes("sjis").length > max_len){
					max_len = tmp_str[j].getBytes("sjis").length;
				}
			}catch(Exception ex){}
		}
		// 一番長い行に合わせる(12は半角文字描画幅)
		tmp_len = (short)(44 + max_len*12);
	}
	dnmc_hgt = (tmp_l*24 + 4 + 8);
	byte cur_y = tmp_y;
	String tx_tmp = mn_itm_arr[i];
	// 7行以上は4行ずつのページに分ける
	if(tmp_l>6){
		// A paged box is fixed at 6 rows: header, 4 items and footer.
		dnmc_hgt = 6*24 + 4 + 8;
		tmp_x = 4;
		// Row 0 of a page is the header, so the cursor is shifted down one row. For example, 9
		// lines with tmp_y 5 gives page 1, row 2.
		cur_y  = (byte)(tmp_y%tmp_x+1);
		bf = tmp_y/tmp_x;
		tx_tmp = GetLng((byte)25 ,(byte)0);
		if(scn[4]==10)	tx_tmp += GetLng((byte)25 ,(byte)1)+(i_prm[u_prm[ordr_id][8]][4]+i_prm[u_prm[ordr_id][9]][4])+"/"+u_prm[ordr_id][5];
		tx_tmp += "\n";
		for(int j=0; j<tmp_x; j++){
	if(bf*tmp_x+j >= tmp_l) break;
	tx_tmp += tmp_str[bf*tmp_x+j] + "\n";
		}
		// The page count is tmp_l/4 rounded up, so 9 lines give 2+1 = 3 pages.
		tx_tmp += GetLng((byte)25 ,(byte)2) + (bf+1)+GetLng((byte)4 ,(byte)12)
			+(tmp_l/tmp_x+(tmp_l%tmp_x+tmp_x-1)/tmp_x)+GetLng((byte)25 ,(byte)3);
	}
	DwGrp(BgDrwGraph,(short)(4+28*i), (short)14, (short)tmp_len, (short)dnmc_hgt, (byte)(0));
	DwStrBr(BgDrwGraph, tx_tmp, (short)(4+28*i+24), (short)(14+6), (short)24,(short)32,null);
	// カーソル
	BgDrwGraph.drawImage(GetImg((byte)3),(4+28*i), (20+24*(cur_y)), (24), (0), (24), (24));
	// 装備表示
	if(scn[4]==10 && mn_key[5]==1){
		int hd = 0;
		if(tmp_l>6) hd=1;// 見出し分
		// 左手
		byte p_args=u_prm[ordr_id][8];
		int p=0;
		// Counting owned items below the equipped index gives its row in the owned list. The mark
		// is drawn only when that row is on the shown page.
		for(int j=0; j<p_args; j++){
	if(i_m_flg[j]) p++;
		}
		if(bf*tmp_x <= p && p<(bf+1)*tmp_x){
	InitImg(GetLng((byte)30,(byte)15) ,(byte)8
				,(short)(0),(short)(0)
				,(byte)(0),(byte)2
				,(byte)0,(byte)0,(byte)0);
	BgDrwGraph.drawImage(GetImg((byte)8),(4+28*i+tmp_len-40), (22+24*(p%tmp_x+hd)), (0), (0), (36), (24));
		}
		// 右手
		p = 0;
		p_args=u_prm[ordr_id][9];
		for(int j=0; j<p_args; j++){
	if(i_m_flg[j]) p++;
		}
		if(bf*tmp_x <= p && p<(bf+1)*tmp_x){
	InitImg(GetLng((byte)30,(byte)15) ,(byte)8
				,(short)(0),(short)(0)
				,(byte)(0),(byte)2
				,(byte)0,(byte)0,(byte)0);
	BgDrwGraph.drawImage(GetImg((byte)8),(4+28*i+tmp_len-40), (22+24*(p%tmp_x+hd)), (36), (0), (36), (24));
		}
	}
}
	BgDrwGraph.dispose();
	BgDrwGraph	= null;
}

	/*
	* [描画先, 数値画像, 描画数値, 描画する桁数, X座標, y座標, 1桁の横幅]
	* 下の桁から指定した桁数だけを描画する
	*/
	public static void DwNum(Graphics g, Image GrpImg,int number,int keta,int x,int y,int sizem)
	{
		g.setOrigin(x,y);
		int le=10;
		for(int n=0;n<keta;n++){
			// (number%le)/(le/10) picks the digit n places from the bottom, and the image is read
			// as ten equal cells. For 407 with keta 3, cells 7, 0 and 4 go to x = 2*sizem, sizem
			// and 0, and higher digits are dropped.
			g.drawImage(GrpImg, sizem*(keta-n-1), 0, (number%le)/(le/10)*GrpImg.getWidth()/10, 0, GrpImg.getWidth()/10, GrpImg.getHeight());
			le*=10;
		}
		// The origin is reset to 0,0, not to its earlier value.
		g.setOrigin(0,0);
	}

	/* 文字列の自動改行表示
	* [描画先,表示文字列,基準X座標,基準Y座標,フォントサイズ(行の高さ),1行ごとの文字数,{文字色,縁取り色(-1でなし),縁取りの太さ}]
	*/
	public static void DwStrBr(Graphics g, String str, short x, short y, short fontsz, short fs_x,int[] i_arr)
	{
	g.setFont(Font.getFont(1896874496));
	g.setOrigin(x,y);
	// 24 px lines allow 10 lines and 28 px lines allow 8. Text beyond that is not drawn.
	int keta	= 240/fontsz;// 最大行数
	int i1	= 0;// 行の開始位置
	int p	= 0;
	int wy	= fontsz;// 描画Y座標
	for(int i=0; i<keta; i++){
		int dv_cut	= 0;// 行末の改行を読み飛ばすか
		p = str.indexOf("\n", i1);// この次の改行文字位置
		if(p == i1){	// 空行
			wy+=fontsz;
			i1=p;
			i1++;
			if(i1 >= str.length()){
				break;
			}
		}else{
			if(p > i1){	dv_cut	= 1;	}
			if(p==-1) p=str.length();// 改行が無い時
			// 行最大文字数を超える時は全角換算で切る位置を探す
			if(p>i1+fs_x){
				// The loop stops at a newline so that the line ends there.
				for(int it=i1; it<i1+fs_x && !str.substring(it+fs_x-1, it+fs_x).equals("\n"); it++){
					try{
						// Shift_JIS counts a full-width character as 2 bytes, so the line is cut
						// before it exceeds fs_x*2 bytes.
						if(str.substring(i1, it+fs_x).getBytes("sjis").length > fs_x*2){
							p = it+fs_x-1;
							// A width cut consumes no newline, so the next line starts at the cut
							// character.
							dv_cut	= 0;
							break;
						}
					}catch(Exception e){}
					if(it+fs_x >= str.length()){
						p = str.length();
						dv_cut	= 0;
						break;
					}
					if(it+1 == i1+fs_x){
						p = it+fs_x;
						// the character at the cut starts the next line, unless it is the newline
						if(str.charAt(p) != '\n') dv_cut = 0;
					}
				}
			}
			String ln_str = str.substring(i1, p);
			// 文字縁取り
			if(i_arr != null && i_arr[1] > -1){
				g.setColor(Graphics.getColorOfName(i_arr[1]));
				int bw = 5;
				if(i_arr.length >= 3){
					bw = i_arr[2];
				}
				for(int it=0; it<bw*bw; it++){
					// The product is zero only on the border of the bw by bw grid, so the text is
					// drawn once at each offset of that ring. With bw 5 that is 16 draws within
					// -2..2.
					if((it)/bw*(it%bw)*(it/bw-bw+1)*(it%bw-bw+1)==0){
						g.drawString(ln_str
							,(it)/bw-(bw-1)/2
							,(it)%bw-(bw-1)/2+wy);
					}
				}
			}
			g.setColor(Graphics.getColorOfName(7));
			if(i_arr != null){
				g.setColor(Graphics.getColorOfName(i_arr[0]));
			}
			g.drawString(ln_str, 0, wy);
			wy+=fontsz;
			i1=p;// 次の開始位置へ
			if(dv_cut != 0){
				i1++;
			}
			if(i1 >= str.length()) break;// 終端
		}
	}
	g.setOrigin(0, 0);
	}

	public void processEvent(int type,int param)
	{
		// 連打割り込み
		if (anim[13] > 0)	return;
		// キー押下以外は処理しない
		if (type != Display.KEY_PRESSED_EVENT)	return;
		if(param==Display.KEY_SOFT2){
			if(scn[0]==22 && (scn[1]==4 || scn[1]==12 || scn[1]==1)){
				SetKeyBuf((byte)11);
				// The map is 20 cells wide, matching the corner jumps up to 19,14.
				if(map_rv[pos[10]+pos[11]*20]<0){
					key_stat[2]++;
					// This counter cycles 0..3 and the other one is cleared, so only one advances
					// at a time.
					key_stat[2]	= (byte)(key_stat[2]%4);
					key_stat[3]	= 0;
				}else{
					key_stat[3]++;
					key_stat[3]	= (byte)(key_stat[3]%4);
					key_stat[2]	= 0;
					if(scn[1]==1)key_stat[3]	= (byte)(key_stat[3]%3);
				}
				pos[12]=pos[10];pos[13]=pos[11];
			}
			if(scn[0]==25 && scn[3]==22){
				SetKeyBuf((byte)11);
			}
		}else{
			// Any other key ends the key_stat[3] cycle.
			key_stat[3]=0;
		}
		// On screen 22 this key is ignored while ordr_id is 24 or more.
		if(param==Display.KEY_SOFT1 && (scn[0]!=22 || ordr_id<24)){
			SetKeyBuf((byte)10);
			key_stat[0]=0;
			key_stat[1]=0;
		}
		if(param==Display.KEY_LEFT || param==Display.KEY_4){
			SetKeyBuf((byte)3);
			key_stat[0]=3;
			key_stat[1]=0;
		}
		if(param==Display.KEY_RIGHT || param==Display.KEY_6){
			SetKeyBuf((byte)4);
			key_stat[0]=4;
			key_stat[1]=0;
		}
		if(param==Display.KEY_DOWN || param==Display.KEY_8){
			SetKeyBuf((byte)2);
			key_stat[0]=2;
			key_stat[1]=0;
		}
		if(param==Display.KEY_UP || param==Display.KEY_2){
			SetKeyBuf((byte)1);
			key_stat[0]=1;
			key_stat[1]=0;
		}
		if(param==Display.KEY_SELECT || param==Display.KEY_5){
			SetKeyBuf((byte)9);
			key_stat[0]=0;
			key_stat[1]=0;
		}
		if(scn[0]==22 && (scn[1]==4 || scn[1]==12 || scn[1]==1)){
			// 四隅へ移動
			if(param==Display.KEY_1){
				pos[10]=0;pos[11]=0;
				SetKeyBuf((byte)12);
				pos[12]=pos[10];pos[13]=pos[11];
			}
			if(param==Display.KEY_3){
				pos[10]=19;pos[11]=0;
				SetKeyBuf((byte)12);
				pos[12]=pos[10];pos[13]=pos[11];
			}
			if(param==Display.KEY_7){
				pos[10]=0;pos[11]=14;
				SetKeyBuf((byte)12);
				pos[12]=pos[10];pos[13]=pos[11];
			}
			if(param==Display.KEY_9){
				pos[10]=19;pos[11]=14;
				SetKeyBuf((byte)12);
				pos[12]=pos[10];pos[13]=pos[11];
			}
			// 行動中のキャラへ移動
			if(param==Display.KEY_ASTERISK){
				pos[10]=u_n_prm[ordr_id][2];
				pos[11]=u_n_prm[ordr_id][3];
				SetKeyBuf((byte)12);
				key_stat[2]=0;
				key_stat[3]=0;
				key_stat[4]=0;
				pos[12]=-1;pos[13]=-1;
				pos[2]=pos[0];
				pos[3]=pos[1];
				// The view origin is placed 5 left and 3 up of the unit, then clamped to 0..10 and
				// 0..8. The old origin is kept in pos[2],pos[3].
				pos[0]=(byte)(pos[10]-5);
				pos[1]=(byte)(pos[11]-3);
				if(pos[0]<0)pos[0]=0;
				if(pos[1]<0)pos[1]=0;
				if(pos[0]>10)pos[0]=10;
				if(pos[1]>8)pos[1]=8;
			}
			// 次の生存キャラへ移動
			if(param==Display.KEY_POUND){
				key_stat[2]=3;
				for(int n=0; n<40; n++){
					key_stat[4]=(byte)(key_stat[4]%40);
					// This scans at most 40 order slots cyclically from key_stat[4] for a unit
					// whose u_n_prm[..][0] is above 0. If none is found, the cursor is not moved.
					if(u_n_prm[ordr_arr[key_stat[4]]][0]>0){
						pos[10]=u_n_prm[ordr_arr[key_stat[4]]][2];
						pos[11]=u_n_prm[ordr_arr[key_stat[4]]][3];
						break;
					}
					key_stat[4]++;
				}
				// Stepping past the found slot makes the next press continue from the following
				// one.
				key_stat[4]++;
				SetKeyBuf((byte)12);
				pos[12]=pos[10];pos[13]=pos[11];
			}
			if(param==Display.KEY_0){
				key_stat[2]=0;
				key_stat[3]=0;
				SetKeyBuf((byte)12);
			}
		}
		if(scn[0]==25){
			if(param==Display.KEY_1){
				SetKeyBuf((byte)14);
			}
			if(param==Display.KEY_3){
				SetKeyBuf((byte)13);
			}
		}
	}

// キーの押し続けと隠しキー操作の処理
	public void ChckCntnKey(){
		if(scn[0]==21){
			if(getKeypadState()==0x0800){
				anim[20]++;
			}else{
				anim[20]	= 0;
			}
			// 長押しでバージョン情報を作り直す
			if(anim[20]>80){
				anim[20]	= 0;
				DelF("_ver.byt");MngVer();
			}
		}
		if(getKeypadState()==0x0280){
			anim[19] = 1;
		}
		if(getKeypadState()==0x000A && anim[19]>=1){
			anim[19]++;
		}
		if(anim[19]>63){
			if(getKeypadState()==0x0082){
				// This cycles through six messages, changing every 30 counts of anim[0].
				MkDwMes(GetLng((byte)20,(byte)(52+(anim[0]/30)%6)), (byte)1);
			}
			if(getKeypadState()==0x0208){
				fnd[1]=0;
				for(int u=0; u<ev_max; u++){
	if(ev_key[u][1]!=4) continue;
	i_m_flg[ev_key[u][4]]=true;
				}
			}
		}
		// キー連続の為の
		if(key_stat[0]==0) return;
		// The first repeat needs 8 calls. Resetting the counter to 6 below makes later repeats
		// fire every 2 calls while the key is held.
		if(key_stat[1]<7){key_stat[1]++; return;}
		key_stat[1]=0;// 7フレームごとに
		// Exact equality means the repeat fires only while this key alone is held.
		if(key_stat[0]==3 && (getKeypadState()==0x10000 || getKeypadState()==0x0010)){
			SetKeyBuf((byte)3);key_stat[1]=6;
		}
		if(key_stat[0]==4 && (getKeypadState()==0x40000 || getKeypadState()==0x0040)){
			SetKeyBuf((byte)4);key_stat[1]=6;
		}
		if(key_stat[0]==2 && (getKeypadState()==0x80000 || getKeypadState()==0x0100)){
			SetKeyBuf((byte)2);key_stat[1]=6;
		}
		if(key_stat[0]==1 && (getKeypadState()==0x20000 || getKeypadState()==0x0004)){
			SetKeyBuf((byte)1);key_stat[1]=6;
		}
		// The key was released, so repeating stops.
		if(key_stat[1]==0){
			key_stat[0]	= 0;
		}
	}



    public static byte tgt_ordr_id = 0;
    public static byte cntr_itm=0;

	public static byte[] slt_arr = new byte[6];		//選択リスト


/**
*　InitMap					マップ描写
*/
	public static void InitMap(Graphics g,byte tx,byte ty,byte w,byte h,byte m,boolean anim)
	{
		// Covers the 10x7 view, indexed j+i*10. Tiles marked true were already moved over from the
		// previous frame and are not redrawn.
		boolean[] ck = new boolean[70];
		// A value of -128 in pos[2] or pos[3] marks that no view has been drawn yet.
		if(anim&&pos[2]!=-128&&pos[3]!=-128)		//描画済みで差異あり
		{
			short dx = (short)(pos[0]-pos[2]),dy = (short)(pos[1]-pos[3]);
			// The reused copy is made only when the scroll is under 10 columns and 7 rows, so part
			// of the old 10x7 view still overlaps the new one.
			if(dx*dx<100&&dy*dy<49)
			{
				// Worked example: dx=2 gives source columns 2..9 drawn at 0..7. dx=-3 gives source
				// columns 0..6 drawn at 3..9.
				short g_x=(short)(0-dx),g_a=(short)(10+dx),p_x=0;
				if(dx>0)	{	g_x=0;			g_a=(short)(10-dx);		p_x=dx;	}
				short g_y=(short)(0-dy),g_b=(short)(7+dy),p_y=0;
				if(dy>0)	{	g_y=0;			g_b=(short)(7-dy);		p_y=dy;	}
				// The old frame is copied to image 11 first, because MkDwMapVw passes a Graphics
				// on image 7 and the shifted copy must not read from the image it is drawing on.
				Graphics g2 = GetImg((byte)11).getGraphics();
				g2.drawImage(GetImg((byte)7),0,0);
				g2.dispose();
				g2 = null;
				g.drawImage(GetImg((byte)11),g_x*24,g_y*24,p_x*24,p_y*24,g_a*24,g_b*24);
				for(short i=g_y;i<g_y+g_b;i++)				//停留位置集計
				{	for(short j=g_x;j<g_x+g_a;j++)
					{	ck[j+i*10] = true;	}
				}
			}
		}
		/*	新規に表記	*/
		pos[2] = pos[0];		pos[3] = pos[1];
		g.setColor(Graphics.getColorOfName(0));
		for(short i=0;i<h;i++)		//マス描写
		{
			short y = (short)(i+ty);
			for(short j=0;j<w;j++)
			{
				short x = (short)(j+tx);
				if(ck[j+i*10])	continue;					//既に描写
				// The map is 20x15 tiles. Cells outside it, including row -1, are filled with the
				// current colour.
				if(x<0||x>=20||y<0||y>=15)					//画界外ブロック表示
				{	g.fillRect(j*24,i*24,24,24);
					continue;
				}
				byte t = map_vw[x][y];
				// Values 0..3 are plain terrain, 4..7 are joined facility tiles, and 8 and above
				// are buildings taken from image 4 at column t-8. m trims m pixels from each side
				// of the source tile.
				if(t<=3) //地形
					g.drawImage(GetImg((byte)1),j*24,i*24,
							M_TP_TBL[t][0][0]*24+m,M_TP_TBL[t][0][1]*24+m,24-m*2,24-m*2);
				else if(t<=7)		//施設
				{
					byte sub = GetMPosTyp(x,y,t);
					// Mask 15 means every side matches. Only then is the background terrain not
					// drawn underneath.
					if(sub!=15)		//非変形地形
						g.drawImage(GetImg((byte)1),j*24,i*24,
							M_TP_TBL[map_back][0][0]*24+m,M_TP_TBL[map_back][0][1]*24+m,24-m*2,24-m*2);
					g.drawImage(GetImg((byte)1),j*24,i*24,
							M_TP_TBL[t][sub][0]*24+m,M_TP_TBL[t][sub][1]*24+m,24-m*2,24-m*2);
				}
				else				//建物
				{
					g.drawImage(GetImg((byte)1),j*24,i*24,
							M_TP_TBL[map_back][0][0]*24+m,M_TP_TBL[map_back][0][1]*24+m,24-m*2,24-m*2);
					g.drawImage(GetImg((byte)4),j*24,i*24,
							(t-8)*24+m*2/2,0+m*2/2,24-m*2/2,24-m*2/2);
				}
			}
		}
	}

/**
*	GetMPosTyp	隣接同種地形の判定
*/
	public static byte GetMPosTyp(short x,short y,byte t)
	{
		byte m = 0;
		// Bits are 1 left, 2 right, 4 up and 8 down. A map edge counts as a match, so a same-type
		// left neighbour on the bottom row gives 1|8=9. The result is 0..15 and selects the
		// M_TP_TBL[t] entry.
		m |= (x==0)?1:(map_vw[x-1][y]==t)?1:0;
		m |= (x+1>=20)?2:(map_vw[x+1][y]==t)?2:0;
		m |= (y==0)?4:(map_vw[x][y-1]==t)?4:0;
		m |= (y+1>=15)?8:(map_vw[x][y+1]==t)?8:0;
		return m;
	}

/**
*　MkDwMapVw				描画マップ描写
*/
	public static void MkDwMapVw()			//描画用マップ生成変数
	{
		Graphics g = GetImg((byte)7).getGraphics();			//メインイメージ取得
		InitMap(g,pos[0],pos[1],(byte)10,(byte)7,(byte)0,(anim[5]!=0));		//MAP初期描画
		for(int i=0;i<40;i++)									//立ち絵表示
		{	if(u_n_prm[i][0]<=0) continue;						//無ユニット
			if(u_n_prm[i][2]<pos[0]||u_n_prm[i][2]>=pos[0]+10) continue;	//範囲外X
			if(u_n_prm[i][3]<pos[1]||u_n_prm[i][3]>=pos[1]+7) continue;		//範囲外Y
			g.drawImage(GetImg((byte)2),(u_n_prm[i][2]-pos[0])*24,(u_n_prm[i][3]-pos[1])*24,u_n_prm[i][5]*24,u_prm[i][0]*24,24,24);
		}
		if(scn[1]==4||scn[1]==12)	{	DwRngSq(g);	}				//移動範囲描写
		g.dispose();
		g = null;
	}

/**
*　CalcMapDwPos			描画位置修正
*/
	public static void CalcMapDwPos()		//マップ描画パターンの決定
	{
		// Targets of -1,-1 recentre the cursor at offset 5,3. Line 202 keeps them at -1, so every
		// later call recentres as well.
		if(pos[12]==-1&&pos[13]==-1)	{	pos[4] = 5;	pos[5] = 3;	}			//初期化
		// The cursor offset inside the view stays 2..7 across and 1..5 down while scrolling.
		if(pos[10]<pos[12])		{	pos[4]--;	if(pos[4]<2)	pos[4]++;	}
		if(pos[10]>pos[12])		{	pos[4]++;	if(pos[4]+1>8)	pos[4]--;	}
		pos[0] = (byte)(pos[10]-pos[4]);				//画面X位置
		if(pos[0]<0)	{	pos[0] = 0;	pos[4] = (byte)(pos[10]-pos[0]);	 }
		// The view start stays within 0..10, so its 10 columns fit the 20-column map. Example:
		// pos[10]=18 and offset 5 give 13, which is clamped to 10 with offset 8.
		if((byte)(pos[0]+10)>=20)	{	pos[0] = 10;	pos[4] = (byte)(pos[10]-pos[0]);	}

		if(pos[11]<pos[13])		{	pos[5]--;	if(pos[5]<1)	pos[5]++;	}
		if(pos[11]>pos[13])		{	pos[5]++;	if(pos[5]+1>6)	pos[5]--;	}
		pos[1] = (byte)(pos[11]-pos[5]);				//画面Y位置
		// The vertical start stays within -1..8.
		if(pos[1]<-1)	{	pos[1] = -1;	pos[5] = (byte)(pos[11]-pos[1]);	 }
		if((byte)(pos[1]+7)>=15)	{	pos[1] = 8;	pos[5] = (byte)(pos[11]-pos[1]);	}


		if(pos[12]!=-1&&pos[13]!=-1)
		{	pos[12] = pos[10];
			pos[13] = pos[11];
		}
	}

/**
*　DwRngSq				移動範囲描写
*/
	public static void DwRngSq(Graphics g)
	{
 		// Goes through all 300 cells of the 20x15 map, with x=i%20 and y=i/20.
 		for(int i=0;i<300;i++)			//検査・描写
		{
			if(i%20==pos[6]&&i/20==pos[7])	continue;		//保存位置は除外
			// (x-pos[0]+10)/10 is 1 only when x-pos[0] is 0..9. The y test works the same way for
			// 0..6.
			if((i%20-pos[0]+10)/10!=1||(i/20-pos[1]+7)/7!=1)	continue;			//画面外処理
			if(can_sq[i%20][i/20]<=0) continue;		//範囲外
			g.drawImage(GetImg((byte)3),(i%20-pos[0])*24,(i/20-pos[1])*24,
							12*4,0,24,24);
		}
		// Half-tile marker pieces go around the saved position. The top piece is skipped on row 0.
		g.drawImage(GetImg((byte)3),(pos[6]-1-pos[0])*24+12,(pos[7]-pos[1])*24,
							12*7,0,12,24);
		g.drawImage(GetImg((byte)3),(pos[6]+1-pos[0])*24,(pos[7]-pos[1])*24,
							12*6,0,12,24);
		if(pos[7]>0)	g.drawImage(GetImg((byte)3),(pos[6]-pos[0])*24,(pos[7]-1-pos[1])*24+12,
							12*8,12,24,12);
		g.drawImage(GetImg((byte)3),(pos[6]-pos[0])*24,(pos[7]+1-pos[1])*24,
							12*8,0,24,12);
	}

/**
*　DwScp				Draws frames recursively in four directions up to the given depth.
*	引数		depth=進行幅 , x,y=座標
*/
	public static void DwScp(Graphics g, int depth, int x, int y)
	{
		// Each call branches up to four ways, so the number of calls grows as 4^depth and cells
		// are drawn repeatedly. 240x168 is the 10x7 map area.
		if (depth < 1) return;
		g.drawRect(x,y,23,23);
		g.drawRect(x+1,y+1,21,21);
		if (x-24>=0) DwScp(g, depth-1, x-24, y);
		if (y-24>=0) DwScp(g, depth-1, x, y-24);
		if (x+24<240) DwScp(g, depth-1, x+24, y);
		if (y+24<168) DwScp(g, depth-1, x, y+24);
	}

/**
*　DwClpRect			Draws a rectangle clipped at the bottom of the map area.
*	--->ｘx
*	|
*	|
*	ｙｙ
*	a*b
*/
	public static void DwClpRect(Graphics g, int x, int y, int a, int b)
	{
		// 168 is the bottom of the map area. The bottom edge is drawn only when it is not clipped.
		if (y >= 168) return;
		int y2 = y + b;
		if (y2 > 168) y2 = 168;
		//Upper part
		g.drawLine(x,y,x+a-1,y);
		//left 
		g.drawLine(x,y,x,y2-1);
		//right
		g.drawLine(x+a,y,x+a,y2-1);
		//下部
		if (y2<168) g.drawLine(x,y2,x+a,y2);
	}

/**
*　DwStts			ステータス
*/
	public static void DwStts(Graphics g)
	{
		/*対象ユニット選択*/
		byte target = ordr_id;
		//移動範囲表示時はカーソル位置のユニットを対象にする
		if ((scn[1]==4||scn[1]==12) && (map_rv[pos[10]*1+pos[11]*20]>=0))
			target = map_rv[pos[10]*1+pos[11]*20];
		//状況表示
		DwGrp(g, (short)12,(short)0,(short)216,(short)16,(byte)0);
		g.setOrigin(12,0);
		g.drawImage(GetImg((byte)4),12,2,24*3,0,24,12);
		g.drawImage(GetImg((byte)4),116,2,24*3,12,24,12);
		g.setColor(Graphics.getColorOfName(4));
		g.fillRect(42,6,58,4);
		g.fillRect(146,6,58,4);
		g.setColor(Graphics.getColorOfName(2));
		// Bar width is 58*current/max. For example, 30 of 120 gives 14 px.
		g.fillRect(42,6,58*u_n_prm[target][0]/u_prm[target][1],4);
		g.fillRect(146,6,58*u_n_prm[target][1]/u_prm[target][2],4);
		g.setOrigin(0,0);
	}

/**
*　DwBtlStts			戦闘時状況
*/
	public static void DwBtlStts(Graphics g)
	{
		DwGrp(g,(short)41,(short)0,(short)160,(short)32,(byte)0);
		/*	外枠	*/
		g.setColor(Graphics.getColorOfName(0));
		g.fillRect(0,0,42,32);	g.fillRect(198,0,42,32);
		g.setColor(Graphics.getColorOfName(4));
		g.fillRect(2,2,38,28);
		g.setColor(Graphics.getColorOfName(1));
		g.fillRect(200,2,38,28);
		//同じ側同士の場合の表記処理
		if (ordr_id<24)
		{	if (tgt_ordr_id<24)
			{	g.setColor(Graphics.getColorOfName(1));
				g.fillRect(2,2,38,28);
			}
		}
		else
		{	if (tgt_ordr_id>=24)
			{	g.setColor(Graphics.getColorOfName(4));
				g.fillRect(200,2,38,28);
			}
		}
		g.drawImage(GetImg((byte)4),54,2,24*3,0,24,12);
		g.drawImage(GetImg((byte)4),54,18,24*3,12,24,12);
		g.drawImage(GetImg((byte)4),124,2,24*3,0,24,12);
		g.drawImage(GetImg((byte)4),124,18,24*3,12,24,12);
		g.setColor(Graphics.getColorOfName(4));
		g.fillRect(80,8,36,6);
		g.fillRect(80,18,36,6);
		g.fillRect(150,8,36,6);
		g.fillRect(150,18,36,6);
		g.setColor(Graphics.getColorOfName(2));
		if (ordr_id<24)
		{
			g.fillRect(80,8,36*u_n_prm[tgt_ordr_id][0]/u_prm[tgt_ordr_id][1],6);
			g.fillRect(80,18,36*u_n_prm[tgt_ordr_id][1]/u_prm[tgt_ordr_id][2],6);
			g.fillRect(150,8,36*u_n_prm[ordr_id][0]/u_prm[ordr_id][1],6);
			g.fillRect(150,18,36*u_n_prm[ordr_id][1]/u_prm[ordr_id][2],6);
		}
		else
		{
			g.fillRect(80,8,36*u_n_prm[ordr_id][0]/u_prm[ordr_id][1],6);
			g.fillRect(80,18,36*u_n_prm[ordr_id][1]/u_prm[ordr_id][2],6);
			g.fillRect(150,8,36*u_n_prm[tgt_ordr_id][0]/u_prm[tgt_ordr_id][1],6);
			g.fillRect(150,18,36*u_n_prm[tgt_ordr_id][1]/u_prm[tgt_ordr_id][2],6);
		}
	}

/**
*　DwBtlChr			戦闘時立ち絵
*/
	public static void DwBtlChr()
	{
		Graphics g = GetImg((byte)7).getGraphics();
		DwGrp(g,(short)0,(short)0,(short)240,(short)168,(byte)1);
		byte atk1 = tgt_ordr_id;
		byte atk2 = ordr_id;
		//並び調節
		byte swp1 = 1,swp2 = 0;							//scn 交代用変数
		if (!(scn[1]==1||scn[1]==2||(scn[1]==4 && cntr_itm==-1)))
			{swp1 = 0;		swp2 = 1;}
		// When the acting unit's id is 24 or more, it takes the first slot and the swap flags are
		// reversed.
		if (ordr_id>=24)
		{
			atk1 = ordr_id;		atk2 = tgt_ordr_id;
			swp1 = 0;		swp2 = 1;
			if (!(scn[1]==1||scn[1]==2||(scn[1]==4 && cntr_itm==-1)))
				{swp1 = 1;		swp2 = 0;}
		}
		DwGrp2(u_pic_arr[atk1],2);
		DwGrp2(u_pic_arr[atk2],1);
		DwBtlStts(g);									//状況描写
		/*	攻撃時処理	*/
		if (scn[1]==1||scn[1]==3)	//攻撃時効果
		{
			DwMapEf(g,atk1,(short)1,swp1);
			DwMapEf(g,atk2,(short)-1,swp2);
			g.drawImage(GetImg((byte)2),46,47*2,u_n_prm[atk1][5]*24,u_prm[atk1][0]*24,24,24);
			g.drawImage(GetImg((byte)2),172,47*2,u_n_prm[atk2][5]*24,u_prm[atk2][0]*24,24,24);
		}
		String s = GetMapEfS(atk1,(byte)-1,(byte)-1,(byte)(2+swp1));
		DwStrBr(g,s,(short)2,(short)(71*2),(short)(12*2),(short)(8*2),new int[]{0,6});
		s = GetMapEfS(atk2,(byte)-1,(byte)-1,(byte)(2+swp2));
		DwStrBr(g,s,(short)204,(short)(71*2),(short)(12*2),(short)(8*2),new int[]{0,6});
		s = u_cnflct_arr[u_prm[atk2][0]][u_prm[atk1][0]]+GetLng((byte)4,(byte)20);
		if(swp1==0)	s = GetLng((byte)4,(byte)21)+u_cnflct_arr[u_prm[atk1][0]][u_prm[atk2][0]]+GetLng((byte)4,(byte)19);
		DwStrBr(g,s,(short)92,(short)(71*2),(short)(12*2),(short)(8*2),new int[]{0,6});
		g.dispose();
		g = null;
	}
/**
*　DwSlt		選択
*/
	public static void DwSlt()
	{
		/*テキスト調整*/
		String s="";
		byte s_pw = 0,u_pw = 0;					//自 敵戦力差
		if (!(scn[1]==1||scn[1]==2||(scn[1]==4 && cntr_itm==-1)))
			{u_pw = slt_arr[3]; s_pw = slt_arr[2];
			 anim[15] = -1;
			 s = GetLng((byte)23,(byte)13);
			 anim[16] = (byte)(i_prm[cntr_itm][9]);
			if(ordr_id<24)
			{	s_pw = slt_arr[3];	u_pw = slt_arr[2];
				anim[15] = 1;
			 	s = GetLng((byte)23,(byte)14);
			 	anim[16] = (byte)(i_prm[cntr_itm][9]+15);
			} }
		else
		{	s = GetLng((byte)23,(byte)12);
			s_pw = slt_arr[3]; u_pw = slt_arr[2];
			anim[15] = 1;
			if(i_prm[sel_itm][0]==1) s = GetLng((byte)23,(byte)14);
			anim[16] = (byte)(i_prm[sel_itm][9]+15);
			if(ordr_id<24)
			{	s_pw = slt_arr[2];	u_pw = slt_arr[3];
				anim[15] = -1;
				s = GetLng((byte)23,(byte)12);
				if(i_prm[sel_itm][0]==1) s = GetLng((byte)23,(byte)13);
				anim[16] = (byte)(i_prm[sel_itm][9]);
			}
		}
		/*画像調整*/
		if(s_chng)
		{	InitImg("ef"+anim[16]/15+anim[16]%15,(byte)9,(short)0,(short)0,(byte)0,(byte)1,scn[0],(byte)-1,(byte)-1);
			InitImg(s,(byte)10,(short)0,(short)0,(byte)0,(byte)1,scn[0],(byte)-1,(byte)-1);
		}
		/*表記*/
		Graphics g = GetImg((byte)7).getGraphics();
		g.setColor(Graphics.getColorOfName(15));
		g.fillRect(4,2,17*2,14*2);
		g.fillRect(202,2,17*2,14*2);
		g.setColor(Graphics.getColorOfName(7));
		g.fillRect(4,4,17*2,12*2);
		g.fillRect(202,4,17*2,12*2);
		short b=1;			//数値の揺れ幅
		// During an attack the numbers shake by 0, 2 or 4 px with anim[0]. Otherwise the offset
		// stays at 1.
		if(scn[1]==1||scn[1]==3)	b = (short)(anim[0]/1%3*2);
		DwNum(g,GetImg((byte)5),u_pw,2,8,(short)(4+b),16);
		DwNum(g,GetImg((byte)5),s_pw,2,206,(short)(4+b),16);
		g.dispose();
		g = null;
	}

	
	
	public static void DwMapEf(Graphics g, byte unit, short side, byte lv) {
		int xo=36;
		int yo=106;
		// values beyond +-1 carry the vertical position
		if (side > 1) {
			yo = side;
			side = 1;
			xo += 12;
		}
		if (side==-1) {
			xo += 146;
		}
		if (side < -1) {
			xo += 134;
			yo = side * -1;
			side = -1;
		}
		
		g.setOrigin(xo, yo);
		
		g.setColor(Graphics.getColorOfName(0));
		g.fillRect(-2, -22, 24, 64);
		g.fillRect(-22, -2, 64, 24);
		
		// Neighbour tiles sit 20 pixels apart, overlapping the 24-pixel cells by 4.
		g.setOrigin(xo, yo - 24 + 4);
		iCanvas.InitMap(g, u_n_prm[unit][2], (byte) (u_n_prm[unit][3] - 1), (byte) 1, (byte) 1, (byte) 2, false);
		g.setOrigin(xo, yo);
		iCanvas.InitMap(g, u_n_prm[unit][2], u_n_prm[unit][3], (byte) 1, (byte) 1, (byte) 2, false);
		g.setOrigin(xo, yo + 24 - 4);
		iCanvas.InitMap(g, u_n_prm[unit][2], (byte) (u_n_prm[unit][3] + 1), (byte) 1, (byte) 1, (byte) 2, false);
		g.setOrigin(xo - 24 + 4, yo);
		iCanvas.InitMap(g, (byte) (u_n_prm[unit][2] - 1), u_n_prm[unit][3], (byte) 1, (byte) 1, (byte) 2, false);
		
		g.setOrigin(xo + 24 - 4, yo);
		iCanvas.InitMap(g, (byte) (u_n_prm[unit][2] + 1), u_n_prm[unit][3], (byte) 1, (byte) 1, (byte) 2, false);
		
		g.setOrigin(xo, yo);
		g.drawRect(0, 0, 20, 20);
		g.drawRect(-1, -1, 20, 20);
		
		if (side < 0) {
			xo += 6;
		}
		
		DwStrBr(g, GetMapEfS(unit, u_n_prm[unit][2], u_n_prm[unit][3], lv), (short) (xo - 12 * side), (short) (yo + 10), (short) 24, (short) 16, new int[]{7, 0, 3});
		
		if (side == 1) {
			DwStrBr(g, GetMapEfS(unit, (byte) (u_n_prm[unit][2] - 1), u_n_prm[unit][3], lv), (short) (xo - 34), (short) (yo - 12), (short) 24, (short) 16, new int[]{7, 0, 3});
		} else {
			DwStrBr(g, GetMapEfS(unit, (byte) (u_n_prm[unit][2] - 1), u_n_prm[unit][3], lv), (short) (xo - 40), (short) (yo + 8), (short) 24, (short) 16, new int[]{7, 0, 3});
		}
		
		if (side == 1) {
			DwStrBr(g, GetMapEfS(unit, (byte) (u_n_prm[unit][2] + 1), u_n_prm[unit][3], lv), (short) (xo + 36), (short) (yo + 8), (short) 24, (short) 16, new int[]{7, 0, 3});
		} else {
			DwStrBr(g, GetMapEfS(unit, (byte) (u_n_prm[unit][2] + 1), u_n_prm[unit][3], lv), (short) (xo + 26), (short) (yo - 12), (short) 24, (short) 16, new int[]{7, 0, 3});
		}
		
		DwStrBr(g, GetMapEfS(unit, u_n_prm[unit][2], (byte) (u_n_prm[unit][3] - 1), lv), (short) (xo - 8 * side), (short) (yo - 34), (short) 24, (short) 16, new int[]{7, 0, 3});
		
		DwStrBr(g, GetMapEfS(unit, u_n_prm[unit][2], (byte) (u_n_prm[unit][3] + 1), lv), (short) (xo + 12 * side), (short) (yo + 26), (short) 24, (short) 16, new int[]{7, 0, 3});
		
	}
	
	
	
	public static byte img_prm[][] = new byte[12][4];
	
	
	public static void InitImg(String dir, byte num, short wd, short ht, byte fillMode, byte img_kind, byte scn_id, byte scn_sub, byte keep_key) {
		
		// drop images that are not kept for the current scene
		for (int i = 0; i < img_prm.length; i++) {
			
			// Kind 2 is always kept. Kind 1 is kept while the scene matches, comparing as many of
			// scn[0], scn[1] and keep_key as the slot's fields are not -1. Any other kind is dropped
			// on the next call.
			if ((img_prm[i][0] != 1
					|| (img_prm[i][3] != -1
					? img_prm[i][1] != scn[0] || img_prm[i][2] != scn[1] || img_prm[i][3] != keep_key
					: img_prm[i][2] != -1
					? img_prm[i][1] != scn[0] || img_prm[i][2] != scn[1]
					: img_prm[i][1] != scn[0]))
					&& img_prm[i][0] != 2) {
				DelImg((byte) i);
			}
		}
		
		
		// Cleanup runs before this range check, so even an out-of-range num clears stale slots.
		if (num >= img_arr.length || num < 0) {
			
			return;
		}
		
		if (dir != null && dir.length() > 0) {
			if (img_arr[num] != null) {
				// A name that is already loaded returns early and leaves the slot's kind and scene
				// fields unchanged.
				if (img_sarr[num].equals(dir)) {
					return;
				}
				
				img_arr[num].dispose();
				img_arr[num] = null;
			}
			img_sarr[num] = dir;
			MediaImage img = null;
			
			
			int[] tmp_str = GetFInf(dir + GetLng((byte) 30, (byte) 17));
			if (tmp_str != null) {
				
				try {
					// If the name is missing or loading fails, the slot stays null and GetImg
					// falls back to slot 0.
					img = MediaManager.getImage("scratchpad:///0;pos=" + (tmp_str[0]), tmp_str[1]);
					img.use();
					img_arr[num] = img.getImage();
				}
				catch (Exception e) {
				}
				
			}
			
			
		} else {
			if (wd <= 0 || ht <= 0) {
				return;
			}
			// A blank image is reused only when its size matches exactly.
			if (img_arr[num] != null
					&& (img_arr[num].getWidth() != wd
					|| img_arr[num].getHeight() != ht)
					) {
				img_arr[num].dispose();
				img_arr[num] = null;
			}
			
			if (img_arr[num] == null) {
				
				img_arr[num] = Image.createImage(wd, ht);
				
			}
			Graphics g = (img_arr[num]).getGraphics();
			
			if (fillMode == 1) {
				
				g.setColor(Graphics.getColorOfName(0));
				
				g.fillRect(0, 0, wd, ht);
				
			}
			
			if (fillMode == 2) {
				DwGrp(g, (short) 0, (short) 0, wd, ht, (byte) 0);
			}
			
			g.dispose();
			g = null;
		}
		
		
		img_prm[num][0] = img_kind;
		img_prm[num][1] = scn_id;
		img_prm[num][2] = scn_sub;
		img_prm[num][3] = keep_key;
	}
	
	
	public static void DelImg(byte num) {
		// Fields are reset only when the slot holds an image.
		if (img_arr[num] != null) {
			
			
			img_arr[num].dispose();
			img_arr[num] = null;
			img_sarr[num] = "";
			
			img_prm[num][0] = 0;
			img_prm[num][1] = (byte) (-1);
			img_prm[num][2] = (byte) (-1);
			img_prm[num][3] = (byte) (-1);
		}
	}
	
	
	public static Image GetImg(byte num) {
		if (num < img_arr.length && num >= 0 && img_arr[num] != null) {
			
			return img_arr[num];
			
		}
		// Out-of-range or empty slots return slot 0, which may itself be null.
		return img_arr[0];
	}
	
	
	public static void DwGrp(Graphics g, short sx, short sy, short sw, short sh, byte flt) {
		// The origin is reset to (0, 0) at the end, not to the caller's previous origin.
		g.setOrigin(sx, sy);
		
		if (flt == 0) {
			
			g.setColor(Graphics.getColorOfName(0));
			g.fillRect(0, 0, sw, sh);
			g.setColor(Graphics.getColorOfName(7));
			g.fillRect(2, 2, sw - 4, sh - 4);
			for (int i = 4; i < (sh - 4); i += 2) {
				// Blue fades from top to bottom. With sh = 100, row 4 gets 255 * 96 / 100 = 244.
				g.setColor(Graphics.getColorOfRGB(0, 0, 255 * (sh - i) / sh));
				g.fillRect(4, i, sw - 8, 2);
			}
			g.setColor(Graphics.getColorOfName(7));
			g.fillRect(4, 4, 2, 2);
			g.fillRect(4, sh - 6, 2, 2);
			g.fillRect(sw - 6, 4, 2, 2);
			g.fillRect(sw - 6, sh - 6, 2, 2);
			
		}
		
		if (flt == 2 || flt == 1) {
			g.setColor(Graphics.getColorOfRGB(39, 181, 255));
			g.fillRect(0, 0, sw, sh);
			
			g.setColor(Graphics.getColorOfName(7));
			
			// horizontal stripes of varying height and spacing
			for (int i = 0; i < sh; i += 2) {
				int jy = 1 + i * 3 % 11 / 7 + (i + 3) % 19 / 7;
				g.fillRect(0, i, sw, jy * 2);
				// Together with the loop's own +2, the gap depends on i. At i = 0, jy = 1, so a
				// 2-pixel band is drawn and i jumps to 4.
				i += (jy + (i + 2) % 17 / 9 + i * 2 % 23 / 9) * 2;
			}
		}
		
		if (flt == 3) {
			g.setColor(Graphics.getColorOfName(4));
			g.fillRect(0, 0, sw, sh);
			
			g.setColor(Graphics.getColorOfName(7));
			
			// vertical stripes of varying width and spacing
			for (int i = 0; i < sw; i += 2) {
				int jx = 2 + i * 3 % 11 / 7 + (i + 3) % 19 / 7;
				g.fillRect(i, 0, jx * 2, sh);
				i += (1 + jx + (i + 2) % 17 / 9 + i * 2 % 23 / 9) * 2;
			}
		}
		
		
		if (flt == 3 || flt == 2) {
			
			g.setColor(Graphics.getColorOfName(0));
			
			g.fillRect(0, sh - 14, sw, 14);
			
			// Slot 8 is loaded with kind 0, so the next InitImg call frees it.
			InitImg(GetLng((byte) 30, (byte) 6), (byte) (8), (short) 0, (short) 0, (byte) 0, (byte) (0), (byte) (0), (byte) (0), (byte) 0);
			g.drawImage(GetImg((byte) 8), 0, sh - 62);
			
		}
		
		if (flt == 7) {
			
			g.setColor(Graphics.getColorOfName(0));
			
			g.fillRect(0, sh - 14, sw, 14);
			
			InitImg(GetLng((byte) 30, (byte) 7), (byte) (8), (short) 0, (short) 0, (byte) 0, (byte) (0), (byte) (0), (byte) (0), (byte) 0);
			g.drawImage(GetImg((byte) 8), 0, sh - 114);
			
		}
		
		
		
		if (flt == 6) {
			for (int i = 0; i < 120; i += 2) {
				// Red and green rise quadratically toward (39, 181) at row 120. At i = 118, red is
				// 39 * 13924 / 14400 = 37.
				g.setColor(Graphics.getColorOfRGB(39 * i * i / 60 / 60 / 2 / 2, 181 * i * i / 60 / 60 / 2 / 2, 255));
				g.fillRect(0, i, 240, 2);
				
			}
			// This fill uses the last gradient colour.
			g.fillRect(0, 120, 240, 48);
			g.setColor(Graphics.getColorOfName(7));
			g.fillRect(0, 120, sw, 2);
			g.fillRect(0, 128, sw, 4);
			g.fillRect(0, 136, sw, 6);
			g.fillRect(0, 146, sw, 8);
			g.fillRect(0, 160, sw, 10);
			
		}
		
		
		
		if (flt == 4) {
			
			g.setColor(Graphics.getColorOfName(12));
			g.fillRect(0, 0, sw, sh);
			
			g.setColor(Graphics.getColorOfName(4));
			g.drawRect(0, 0, sw - 1, sh - 1);
		}
		if (flt == 5) {
			
			// Nested bands shrink by one pixel per side, fading from green at the edge to white at
			// the centre.
			for (int i = 0; i < (sh / 2); i++) {
				
				g.setColor(Graphics.getColorOfRGB(255 * 2 * i / sh, 255, 255 * 2 * i / sh));
				g.fillRect(0, i, sw, sh - i * 2);
			}
			
		}
		
		
		g.setOrigin(0, 0);
		
	}
	
	
	public static void DwGrp2(String pic, int pic_pos) {
		
		Graphics g;
		Image img;
		String mc_str;
		boolean obsr = false;
		img = GetImg((byte) (7));
		g = img.getGraphics();
		// Field 1 names the background. When it is empty, the last one kept in pb_str[5] is
		// reused.
		mc_str = GetStr(SpltStr(pic, '@'), 1, 0);
		if (mc_str.length() <= 0) {
			if (pb_str[5] != null) {
				mc_str = pb_str[5];
			}
		}
		else {
			pb_str[5] = mc_str;
		}
		
		if (mc_str.equals(GetLng((byte) 30, (byte) 12))) {
			DwGrp(g, (short) 0, (short) 0, (short) 240, (short) 168, (byte) 2);
			obsr = true;
		}
		
		if (mc_str.equals(GetLng((byte) 30, (byte) 13))) {
			DwGrp(g, (short) 0, (short) 0, (short) 240, (short) 168, (byte) 3);
			obsr = true;
		}
		
		if (mc_str.equals(GetLng((byte) 30, (byte) 7))) {
			DwGrp(g, (short) 0, (short) 0, (short) 240, (short) 161, (byte) 6);
			DwGrp(g, (short) 0, (short) 0, (short) 240, (short) 168, (byte) 7);
			obsr = true;
		}
		
		
		if (!obsr) {
			
			if (((scn[0]) == 22 && (scn[1]) != 3)
					|| (scn[0]) == 24) {
				MkDwMapVw();
			}
		}
		
		
		
		mc_str = GetStr(SpltStr(pic, '@'), 0, 0);
		if (mc_str.length() > 0) {
			
			// a digit in the name splits off the overlay image name
			String mc_str2 = null;
			// Digits are tried from 0 to 9, so the split is at the first digit value found after
			// position 0, not at the leftmost digit. The full name then becomes the overlay.
			for (int i = 0; i < 10; i++) {
				if (mc_str.indexOf("" + i) > 0) {
					mc_str2 = mc_str;
					mc_str = mc_str2.substring(0, (mc_str2.indexOf("" + i)));
					break;
				}
				
			}
			
			byte[] mc_prm2;
			
			mc_prm2 = LoadF((mc_str) + GetLng((byte) 30, (byte) 17) + '@' + (5 + 1));
			// (b + 256) % 256 reads the byte as unsigned (-56 becomes 200). A width of 100 centres
			// at x = 70, and pic_pos 1 moves it to 130.
			int xo = ((240 - ((mc_prm2[0] + 256) % 256)) / 2);
			if (pic_pos == 1) {
				xo += 60;
			}
			if (pic_pos == 2) {
				xo -= 60;
			}
			
			mc_prm2 = LoadF((mc_str) + GetLng((byte) 30, (byte) 17) + '@' + (7 + 1));
			int yo = ((168 - ((mc_prm2[0] + 256) % 256)) / 2);
			
			if (mc_str.startsWith("u")) {
				if (mc_str.startsWith("um")) {
					
					{
						InitImg(GetLng((byte) 30, (byte) 8), (byte) (8), (short) 0, (short) 0, (byte) 0, (byte) (0), (byte) (0), (byte) (0), (byte) 0);
						g.drawImage(GetImg((byte) 8), xo, yo);
						
					}
				}
				else {
					
					{
						
						InitImg(GetLng((byte) 30, (byte) 9), (byte) (8), (short) 0, (short) 0, (byte) 0, (byte) (0), (byte) (0), (byte) (0), (byte) 0);
						g.drawImage(GetImg((byte) 8), xo, yo);
						
					}
				}
				if (mc_str2 != null && mc_str2.length() >= 4) {
					// The overlay name is rebuilt from the fourth character, for example "u2ab"
					// becomes "umbb".
					mc_str2 = "umb" + (mc_str2.substring(3, 4));
					
				}
			}
			
			InitImg(mc_str, (byte) (8), (short) 0, (short) 0, (byte) 0, (byte) (0), (byte) (0), (byte) (0), (byte) 0);
			g.drawImage(GetImg((byte) 8), xo, yo);
			
			if (mc_str2 != null) {
				InitImg(mc_str2, (byte) (8), (short) 0, (short) 0, (byte) 0, (byte) (0), (byte) (0), (byte) (0), (byte) 0);
				g.drawImage(GetImg((byte) 8), xo, yo);
			}
			
			DelImg((byte) (8));
		}
		
		g.dispose();
		g = null;
		img = null;
		
		{
			img = GetImg((byte) 0);
			g = img.getGraphics();
			// The scene is composed in slot 7 and then copied into slot 0.
			g.drawImage(GetImg((byte) (7)), 0, 0);
			g.dispose();
			g = null;
			img = null;
		}
		
	}
	
	
	
	
	
	public static boolean InitF() {
		
		boolean tb = true;
		// The table is loaded once. After a failed read, f_byt is a fresh zeroed table, so every
		// later call returns true.
		if (f_byt != null) {
			return tb;
		}
		else {
			f_byt = new byte[3072];
			
			try {
				in = Connector.openDataInputStream("scratchpad:///0;pos=" + (0));
				in.readFully(f_byt);
				in.close();
				in = null;
				
			}
			catch (Exception e) {
				{
					try {
						if (in != null) {
							in.close();
							in = null;
						}
					}
					catch (Exception ex) {
					}
					tb = false;
					f_byt = new byte[3072];
				}
				
				
			}
			
		}
		
		return tb;
	}
	public static byte[] f_byt = null;
	public static int FSYS_F_MAX = 138;
	public static byte[] dl_arr;
	
	
	// file table entry: 16-byte name, 3-byte offset and 3-byte length in base 128;
	// data starts after the 3072-byte table
	public static int[] GetFInf(String f_name) {
		
		int[] prm = new int[2];
		
		if (f_name == null || f_name.length() <= 0) {
			return null;
		}
		// The limit counts characters, while the table compares encoded bytes against a 16-byte
		// name field.
		if (f_name.length() > (8 * 2)) {
			return null;
		}
		byte[] byt = f_name.getBytes();
		for (int i = 0; i < FSYS_F_MAX; i++) {
			
			boolean ferr = false;
			for (int j = 0; j < byt.length; j++) {
				// Only the query's own bytes are compared, so the first entry whose stored name
				// begins with the query matches.
				if (f_byt[0 + 22 * i + j] != byt[j]) {
					ferr = true;
					break;
					
				}
			}
			
			if (ferr == false) {
				
				// Each 22-byte entry stores its offset as three base-128 digits, counted from the
				// end of the 3072-byte table; digits 1, 2, 3 give 16384 + 256 + 3 + 3072 = 19715.
				prm[0] = f_byt[22 * i + 16] * 128 * 128 + f_byt[22 * i + 16 + 1] * 128 + f_byt[22 * i + 16 + 2] + 3072;
				prm[1] = f_byt[22 * i + 16 + 3] * 128 * 128 + f_byt[22 * i + 16 + 3 + 1] * 128 + f_byt[22 * i + 16 + 3 + 2];
				
				return prm;
			}
			
		}
		return null;
	}
	
	public static boolean SaveFPos(byte[] f_name, int start_addr, int fLen, int f_index) {
		
		boolean ierr = false;
		
		// A non-positive length returns false without writing anything.
		if (fLen <= 0) {
			return false;
		}
		
		try {
			// Each entry is written to the scratchpad and copied into f_byt, so GetFInf sees it
			// without reloading the table.
			out = Connector.openDataOutputStream("scratchpad:///0;pos=" + (f_index * 22));
			for (int i = 0; i < (8 * 2); i++) {
				if (i < f_name.length) {
					out.write(f_name[i]);
					f_byt[f_index * 22 + i] = f_name[i];
				}
				else {
					out.write(0);
					f_byt[f_index * 22 + i] = 0;
				}
			}
			
			// Values of 128^3 (2097152) or more lose their top digit to the % 128.
			out.write(start_addr / 128 / 128 % 128);
			out.write(start_addr / 128 % 128);
			out.write(start_addr % 128);
			f_byt[f_index * 22 + 16] = (byte) (start_addr / 128 / 128 % 128);
			f_byt[f_index * 22 + 17] = (byte) (start_addr / 128 % 128);
			f_byt[f_index * 22 + 18] = (byte) (start_addr % 128);
			
			out.write(fLen / 128 / 128 % 128);
			out.write(fLen / 128 % 128);
			out.write(fLen % 128);
			f_byt[f_index * 22 + 19] = (byte) (fLen / 128 / 128 % 128);
			f_byt[f_index * 22 + 20] = (byte) (fLen / 128 % 128);
			f_byt[f_index * 22 + 21] = (byte) (fLen % 128);
			
			out.close();
			
			// trailer after the last entry: end of used data and entry count
			out = Connector.openDataOutputStream("scratchpad:///0;pos=" + (FSYS_F_MAX * 22 + 16));
			
			// The trailer always reflects the latest call: the end of this file and the count
			// f_index + 1, so entries are expected to be saved in index order.
			int allF_Len = start_addr + fLen;
			out.write(allF_Len / 128 / 128 % 128);
			out.write(allF_Len / 128 % 128);
			out.write(allF_Len % 128);
			f_byt[FSYS_F_MAX * 22 + 16] = (byte) (allF_Len / 128 / 128 % 128);
			f_byt[FSYS_F_MAX * 22 + 16 + 1] = (byte) (allF_Len / 128 % 128);
			f_byt[FSYS_F_MAX * 22 + 16 + 2] = (byte) (allF_Len % 128);
			
			out.write((f_index + 1) / 128 / 128 % 128);
			out.write((f_index + 1) / 128 % 128);
			out.write((f_index + 1) % 128);
			f_byt[FSYS_F_MAX * 22 + 16 + 3] = (byte) ((f_index + 1) / 128 / 128 % 128);
			f_byt[FSYS_F_MAX * 22 + 16 + 4] = (byte) ((f_index + 1) / 128 % 128);
			f_byt[FSYS_F_MAX * 22 + 16 + 5] = (byte) ((f_index + 1) % 128);
			
			out.close();
			out = null;
			return true;
		}
		catch (Exception e) {
			try {
				if (out != null) {
					out.close();
					out = null;
				}
			}
			catch (Exception ex) {
			}
		}
		return ierr;
	}



	public static boolean key_lock = false;

	////////////////////////////////////////////////////////////////
	// keystroke buffer

	public static void SetKeyBuf(byte key_c) {	

		// A key arriving while the buffer is locked is dropped. A full buffer also drops it. Zero
		// marks a free slot, so a key code of 0 can never be queued.
		if (key_lock) { return; }

		key_lock = true;

		for (int i = 0; i < 8; i++) {
			if (gkey_bf[i] == 0) { gkey_bf[i] = key_c; break; }
		}

		key_lock = false;
	}
	
	public void GetKey() {

		if (key_lock) { return; }

		if (gkey_bf[0] == 0) { return; }

		// Slot 7 of key_stat holds the key being processed. It is read again when the key is
		// passed to PrgMainFlw.
		key_stat[7] = gkey_bf[0];

		// shift the remaining keys forward
		for (int i = 0; i+1 < 8 && gkey_bf[i] != 0; i++) {
			gkey_bf[i] = gkey_bf[i+1];
		}
		// The shift loop stops at the first empty slot, so the last slot is cleared separately.
		// This keeps a full buffer from repeating its final key.
		gkey_bf[7] = 0;

		PrgMainFlw(key_stat[7]);
		PntReBld();
	}





	public static boolean GetFSrv(String f_nm) {

		if (f_nm == null || f_nm.length() <= 0 ) { return false; }
		// The 16-byte limit fits the name field of a directory entry. It does not apply to "fly~"
		// names, which are never stored in the directory.
		if (f_nm.startsWith("fly~") == false && f_nm.length() > 16) { return false; }

		boolean r_sc = false;

		int dl_sz = 0;

		HttpConnection connection = null;
		byte[] buffer = new byte[128];
		int sz = 0;
		int cnt = 0;

		String url;
		String url_f_nm;

		dl_arr = new byte[1024*1];

		try {
		// anim[13] is raised and lowered around every file operation. Every exit path must reach
		// the decrement. Here the catch-all block ensures that.
		anim[13]++;

		// header: end of file data and number of entries
		byte fpos_sr[] = f_byt;
		// The header follows the FSYS_F_MAX 22-byte entries, starting at 138*22+16 = 3052. End of
		// data is at bytes 3052..3054 and the entry count at 3055..3057. The whole table fits in
		// the 1024*3 = 3072 bytes that DfrgF writes back.
		int fpos_str = ((fpos_sr[(FSYS_F_MAX*22)+16] *128*128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+1] *128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+2]));
		int fpos_end = ((fpos_sr[(FSYS_F_MAX*22)+16+3] *128*128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+4] *128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+5]));

		url = IApplication.getCurrentApp().getSourceURL();
		if (f_nm.startsWith("fly~")) {	
			url_f_nm = f_nm.substring(4); // remove "fly~"
			url = url + url_f_nm;
 
		} else { // file system
			url = url+"505/";

			url_f_nm = f_nm;
			url = url + url_f_nm;

		}
		
		connection = (HttpConnection)Connector.open( url, 0 );

		connection.setRequestMethod("GET");
		connection.connect();
		in = connection.openDataInputStream();

		// File data lives after the 3072-byte directory, so every data offset gets 1024*3 added. A
		// new file is written at the current end of data.
		out = Connector.openDataOutputStream("scratchpad:///0;pos="+(fpos_str+1024*3));

		anim[10] = (int)connection.getLength();
		anim[11] = 0;

		// getLength returns -1 when the server sends no length. In that case 1024*1024 is used as
		// the progress total until the final update sets the real size.
		if (anim[10] < 0) { anim[10] = 1024*1024; }
		PntDl();
		cnt = 0;
		while ( (sz = in.read(buffer)) != -1 ) {
			if (f_nm.startsWith("fly~")) { 
				// "fly~" downloads stay in the 1024-byte dl_arr and are not written to the
				// scratchpad. A larger body aborts the download and returns false.
				if (sz > dl_arr.length - dl_sz) { throw new IOException(); }
				System.arraycopy(buffer, 0, dl_arr, dl_sz, sz); 
			} else {
				out.write(buffer, 0, sz); 
			}
			dl_sz += sz;

			if (cnt % 8 == 0) { // update progress every 8 reads
				anim[11] = dl_sz;
				PntDl();				
			}
			cnt++;
		}

		{
			anim[10] = dl_sz;
			anim[11] = dl_sz;
			PntDl();
		}

		in.close();
		out.close();
		connection.close(); 
		
		in = null;
		out = null;
		connection = null;

		if (!f_nm.startsWith("fly~")) { // file system
			// Only a file-system download gets a directory entry. It records the offset, the size
			// and the old entry count.
			SaveFPos(f_nm.getBytes(), fpos_str, dl_sz, fpos_end);
		}

		r_sc = true;

		} catch(Exception e){ 
			try {
				if (in != null) { 
					in.close();
					in = null;
				}
				if (out != null) { 
					out.close();
					out = null;
				} 
				if (connection != null){  
					connection.close(); 
					connection = null;
				}
			} catch(Exception ee){ }
		}
		anim[13]--;
		
		return r_sc;
	}

	public static boolean SaveF(String f_nm_org, byte[] f_arr) {

		if (f_nm_org == null || f_nm_org.length() <= 0) { return false; }
		if (f_nm_org.length() > 16) { return false; }
		if (f_arr == null || f_arr.length <= 0) { return false; }
		boolean r_sc = false;
		byte[] buffer;

		int sz = 0;

		buffer = f_arr;
		sz = f_arr.length;

		int[] inf_arr = GetFInf(f_nm_org);
		if (inf_arr != null && f_arr.length != inf_arr[1]) {
			DelF(f_nm_org); 
			DfrgF(); // Defrag
			inf_arr = null;
		}

		// header: end of file data and number of entries, read after any delete and defrag
		byte fpos_sr[] = f_byt;
		int fpos_str = ((fpos_sr[(FSYS_F_MAX*22)+16] *128*128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+1] *128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+2]));
		int fpos_end = ((fpos_sr[(FSYS_F_MAX*22)+16+3] *128*128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+4] *128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+5]));

		// GetFInf returns absolute scratchpad positions in inf_arr[0], so 1024*3 is subtracted to
		// get back a data-area offset.
		if (inf_arr != null) {
			// A file with the same length is overwritten in place, and its directory entry stays
			// as it is.
			fpos_str = inf_arr[0] - 1024*3;
		}

		anim[13]++;

		try {

		out = Connector.openDataOutputStream("scratchpad:///0;pos="+(fpos_str+1024*3));

		anim[10] = sz;
		anim[11] = 0;

		for (int i = 0; i < sz; i++) {
			out.write(buffer[i]);
			if (i % 8 == 0) { // update progress every 8 bytes
				anim[11] = i;
				PntDl();				
			}
		}
		anim[11] = sz;
		PntDl();

		out.close();

		out = null;

		if (inf_arr == null) {
			SaveFPos(f_nm_org.getBytes(), fpos_str, sz, fpos_end);
		}

		r_sc = true;

		} catch(Exception e){ 
			try {
				if (out != null) { 
					out.close();
					out = null;
				}

			} catch(Exception ee){ }
		}

		anim[13]--;
		
		return r_sc;
	}

	public static boolean DelF(String f_nm_org) {

		if (f_nm_org == null || f_nm_org.length() <= 0) { return false; }
		if (f_nm_org.length() > 16) { return false; }
		boolean r_sc = false;

		byte[] f_nm = f_nm_org.getBytes();

		anim[13]++;
		PntDl();


		for (int i = 0; i < FSYS_F_MAX; i++) {

			boolean match_sc = true;
			// An entry matches when its stored name equals the name. Only the first
			// match is cleared. The header count is left unchanged until DfrgF compacts the table.
			for (int ii = 0; ii < f_nm.length; ii++) {

				if (f_byt[(i*22)+ii] != f_nm[ii]) {
					match_sc = false;
					break;
				}
			}
			if (f_nm.length < 16 && f_byt[(i*22)+f_nm.length] != 0) match_sc = false;
			if (match_sc) {

				try {
					out = Connector.openDataOutputStream("scratchpad:///0;pos="+(i*22));
					for (int ii = 0; ii < 22; ii++) {
						out.write(0);
						f_byt[i*22+ii] = 0;
					}
					out.close();
					out = null;
					r_sc = true;

				} catch(Exception e){ 
					try {
						if (out != null) { 
							out.close();
							out = null;
						}

					} catch(Exception ee){ }
				}
				break;
			}

		}

		anim[13]--;
		return r_sc;
	}

	public static void DfrgF() {

		// number of entries from the header
		byte fpos_sr[] = f_byt;
		int fpos_max = ((fpos_sr[(FSYS_F_MAX*22)+16+3] *128*128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+4] *128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+5]));

		anim[13]++;

		// If no gap is found, the count stays unchanged.
		int cur_num = fpos_max;

		// move entries up into empty slots
		for (int i = 0; i < fpos_max; i++) {

			anim[10] = fpos_max*2;
			anim[11] = i;
			PntDl();

			// An entry whose first two name bytes are zero counts as free.
			if (f_byt[(i*22)+0] == 0 && f_byt[(i*22)+1] == 0) {
				boolean next_exist = false;
				for (int ii = i+1; ii < fpos_max; ii++) {
					if (f_byt[(ii*22)+0] != 0 || f_byt[(ii*22)+1] != 0) {
						int iii=0;
						for (iii = 0; iii < 22; iii++) {
							f_byt[(i*22)+iii] = f_byt[(ii*22)+iii];
							f_byt[(ii*22)+iii] = 0;
						}
						next_exist = true;

						break;
					}
				}
				// No used entry after this free slot means i is the new entry count.
				if (!next_exist) {
					cur_num = i;
					break;
				}
			}

		}

		// fpos_sr is the same array as f_byt, so the reads below already see the moved entries.
		fpos_max = cur_num;


		// Values use three base-128 digits, high first, each 0..127, so the signed bytes stay
		// non-negative. For example, 1000 is stored as 0, 7, 104. The largest value is 2097151.
		f_byt[(FSYS_F_MAX*22)+16+3] 	= (byte)((fpos_max/128/128) % 128);
		f_byt[(FSYS_F_MAX*22)+16+3+1] 	= (byte)((fpos_max/128) % 128);
		f_byt[(FSYS_F_MAX*22)+16+3+2] 	= (byte)((fpos_max) % 128);

		// move file data together
		int fpos_now = 0;
		byte[] in_b = null;

		for (int i = 0; i < fpos_max; i++) {

			anim[10] = fpos_max*2;
			anim[11] = fpos_max+i;
			PntDl();

			int fpos_str = (fpos_sr[i*22+16+0] *128*128) 
							    + (fpos_sr[i*22+16+1] *128) 
							    + (fpos_sr[i*22+16+2]);
			int fsz 	= (fpos_sr[i*22+16+3+0] *128*128) 
						    + (fpos_sr[i*22+16+3+1] *128) 
						    + (fpos_sr[i*22+16+3+2]);
			// A file already sitting at the packing point needs no copy. Otherwise the whole file
			// is read into memory and then written lower down.
			if (fpos_str == fpos_now) {
				fpos_now = fpos_now+fsz;

			} else {
				in_b = new byte[fsz];

				try {
					in = Connector.openDataInputStream("scratchpad:///0;pos="+(fpos_str+1024*3));
					in.readFully(in_b);
					in.close();
					in = null;

					out = Connector.openDataOutputStream("scratchpad:///0;pos="+(fpos_now+1024*3));
					out.write(in_b, 0, fsz);
					out.close();
					out = null;

				} catch(Exception e){ 
					try {
						if (in != null) { 
							in.close();
							in = null;
						}
						if (out != null) { 
							out.close();
							out = null;
						} 

					} catch(Exception ee){ }
				}
				f_byt[i*22+16+0] 	= (byte)((fpos_now/128/128) % 128);
				f_byt[i*22+16+1] 	= (byte)((fpos_now/128) % 128);
				f_byt[i*22+16+2] 	= (byte)((fpos_now) % 128);
				fpos_now = fpos_now+fsz;

			}
		}

		// This is still the old end of data, read before the header is updated below.
		int fpos_end = ((fpos_sr[(FSYS_F_MAX*22)+16+0] *128*128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+1] *128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+2]));

		try {

			out = Connector.openDataOutputStream("scratchpad:///0;pos="+(fpos_now+1024*3));

			for (int i = 0; i < fpos_end - fpos_now; i++) { // clear the freed area
				out.write(0);
			}
			out.close();
			out = null;

		} catch(Exception e){ 
			try {
				if (out != null) { 
					out.close();
					out = null;
				} 

			} catch(Exception ee){ }
		}

		f_byt[(FSYS_F_MAX*22)+16+0] 	= (byte)((fpos_now/128/128) % 128);
		f_byt[(FSYS_F_MAX*22)+16+1] 	= (byte)((fpos_now/128) % 128);
		f_byt[(FSYS_F_MAX*22)+16+2] 	= (byte)((fpos_now) % 128);

		try {
			// The compacted directory and header are written back in a single 3072-byte block.
			out = Connector.openDataOutputStream("scratchpad:///0;pos=0");
			out.write(f_byt, 0, 1024*3);
			out.close();
			out = null;

		} catch(Exception e){ 
			try {
				if (out != null) { 
					out.close();
					out = null;
				} 
			} catch(Exception ee){ }
		}

		anim[13]--;
		anim[10] = 0;
		anim[11] = 0;
	}

	public static byte[] LoadF(String f_nm_org) {

		byte[] empty = null;

		empty = new byte[0];

		if (f_nm_org == null || f_nm_org.length() <= 0) { return empty; }

		boolean  all_sc = true;

		// "name@offset" reads a single byte
		if (f_nm_org.indexOf('@') >= 0) {
			all_sc = false;		
		}
		int fpos = GetInt(SpltStr(f_nm_org, '@'), 1, 0);
		f_nm_org = GetStr(SpltStr(f_nm_org, '@'), 0, 0);
		if (f_nm_org.length() > 16) { return empty; }

		int[] inf_arr = GetFInf(f_nm_org);
		if (inf_arr == null || inf_arr[1] <= 0) { return empty; }

		byte[] out_b;

		anim[13]++;

		try {

			if (all_sc) {
				out_b = new byte[inf_arr[1]];

				in = Connector.openDataInputStream("scratchpad:///0;pos="+inf_arr[0]);
				in.readFully(out_b);
				in.close();
				// Names ending in "CMP" hold compressed data and are expanded with Dec.
				if (f_nm_org.endsWith("CMP")) {
					out_b = Dec(out_b);
				}

			} else {
				out_b = new byte[1];
				in = Connector.openDataInputStream("scratchpad:///0;pos="+(inf_arr[0]+fpos));
				in.readFully(out_b);
				in.close();

			}

			in = null;
		} catch(Exception e){ 
			try {
				if (in != null) { 
					in.close();
					in = null;
				}
			} catch(Exception ee){ }
			out_b = new byte[0];
		}

		anim[13]--;

		return out_b;
	}


	public static void MngVer() {

		anim[8] = 127;
		anim[9] = 0;
		anim[10] = 0;
		anim[11] = 0;
		PntDl();

		byte[] b_ = null;
		String s_ = null;

		byte fr_v = 0;

		b_ = LoadF("_ver.byt");
		if (b_ != null && b_.length >= 1) {
			fr_v = b_[0];

			// A first byte of 1 in _ver.byt means every listed file has already been fetched.
			if (fr_v == 1) {

				anim[8] = 1;
				anim[9] = 1;
				anim[10] = 1;
				anim[11] = 1;
				PntDl();

				return; // already up to date
			}
		}

		// load the list from the server

		GetFSrv("_ver_reload.txt");
		s_ = "";
		try {
			s_ = new String(LoadF("_ver_reload.txt"), "sjis");
		} catch(Exception e){ }
		DelF("_ver_reload.txt");
		DfrgF();

		s_mes_arr = SpltStr(s_, '\n');

		short line_sz = iCanvas.line_sz; // line count of s_mes_arr

		anim[8] = line_sz*2+1;
		anim[9] = 0;
		anim[10] = 0;
		anim[11] = 0;
		boolean get_sc = false;
		boolean get_sc_vr = false;

		for (int i = 0; i < line_sz; i++) {
			anim[9] = i;
			PntDl();

			// Field 0 of each line is a version and field 1 is a file name. Files newer than the
			// stored version are all deleted first, defragmented once, and then downloaded.
			if (GetInt(s_mes_arr, i, 0) > fr_v) { 
				if (GetFInf(GetStr(s_mes_arr, i, 1)) != null) {
					if (DelF(GetStr(s_mes_arr, i, 1))) { // if exists, delete
						get_sc_vr = true;
					}
				}
			} 
		}
		if (get_sc_vr) {
			DfrgF(); // Defrag
		}

		for (int i = 0; i < line_sz; i++) {
			anim[9] = i+line_sz;
			PntDl();

			if (GetInt(s_mes_arr, i, 0) > fr_v) { 
				get_sc = GetFSrv(GetStr(s_mes_arr, i, 1));

				// Each file gets one retry. A second failure sets anim[12] and stops the
				// downloads.
				if (!get_sc) {
					get_sc = GetFSrv(GetStr(s_mes_arr, i, 1));
					if (!get_sc) {
						anim[12] = 1; // download failed twice
						break;		
					}
				}

			}
		}
		// A list of one line or fewer counts as a failed update.
		if (line_sz <= 1) { anim[12] = 1; }

		// The up-to-date mark is written only when nothing failed, so an interrupted update runs
		// again.
		if (anim[12] == 0) {
			SaveF("_ver.byt", new byte[]{1}); // mark files as up to date
		}
		anim[9] += 1;
		anim[9] = anim[8];
		PntDl();

		anim[8] = 0;
		anim[9] = 0;
		anim[10] = 0;
		anim[11] = 0;

	}
	//////////////////////////////////////////////////////////////////////////////////////	
	// decoder for compressed (CMP) files
	
	public static int[] d_lf = new int[511];
	public static int[] d_rt = new int[511];
	public static byte getcnt;
	public static byte bitbuf;
	public static short avail;
	public static byte[] fIn;
	public static byte[] fOut;
	public static int pos_out;
	public static int pos_in;

	public static byte[] Dec(byte[] src) {

  		d_lf = new int[511];
  		d_rt = new int[511];

  		getcnt = 0;
  		bitbuf = 0;
  		avail = 256;

		int flen;
		int root_num, nn;

		fIn = src;
		pos_out = 0;
		pos_in = 0;

		if (fIn == null || fIn.length < 4) { throw new IllegalArgumentException(); }

		// first four byte -> output length
		flen = (fIn[pos_in+3]&0xFF) <<24 | (fIn[pos_in+2]&0xFF) <<16 | (fIn[pos_in+1]&0xFF) <<8 | (fIn[pos_in+0]&0xFF);

		pos_in += 4;

		if (flen < 0) { throw new IllegalArgumentException(); }

		root_num = RdTree();

		// every symbol below an inner root takes at least one bit
		if (root_num >= 256 && (long)flen > (long)(fIn.length - pos_in) * 8 + getcnt) {
			throw new IllegalArgumentException();
		}

		fOut = new byte[flen];

		for (int i = 0; i < flen; i++) {
			nn= root_num;

			// Values below 256 are leaves holding a byte value. Inner nodes are numbered from 257
			// upward.
			while (nn >= 256) {
				if (GetBit() != 0) {
					nn = d_rt[nn];
				} else {
					nn = d_lf[nn];
				}
			}

			fOut[pos_out] = (byte)nn;
			pos_out++;
		}

		return fOut;
	}

	public static int GetBit() {
		
		// getcnt counts the unread bits left in bitbuf. Its starting value of 0 makes the first
		// call load a byte. Bits are taken from the most significant bit down.
		getcnt--;
		if (getcnt >= 0) {
			return (bitbuf >> getcnt) & 1;
		}
		getcnt = 7;
		bitbuf = fIn[pos_in];
		pos_in++;
		return (bitbuf >> 7) & 1;
	}

	public static int RdTree() {
		
		int c;
		int i, j;

		if (GetBit() != 0) {
			avail++;
			c = avail;
			// Node numbers run 257..510 to fit the 511-entry arrays. Once they run out, the
			// subtree is read as the leaf 0.
			if (c >= 511) { return 0; }

			d_lf[c] = RdTree();
			d_rt[c] = RdTree();
			return c;

		} else{

		    // leaf: read an 8-bit symbol
		    c = 0;
		    i = 8;
		    // The 8-bit symbol may span two bytes. For example, with getcnt = 3, the 3 low bits of
		    // bitbuf become the top bits, and the next byte supplies the remaining 5 bits from its
		    // top.
		    while (i > getcnt) {
				i -= getcnt;
				c |= (( (1 << getcnt) -1 ) & bitbuf)<<i;
				bitbuf = fIn[pos_in];
				pos_in++;
				getcnt = 8;
		    }
		    getcnt -= i;
		    j = (( (1 << i) -1) & (bitbuf >>getcnt) );
		    return c | j;
		}
	}

	////////////////////////////////////////////////////////////////
	// Battle Field


    public static byte can_sq_type; // 0 Movement range 1 Item range

    public static byte[][] rt_sq = null;   // Copy of can_sq used for route search




	// ユニット状況
	public static byte[ ][ ][ ] u_m_ef_arr;					// アイテム効果
    public static byte[][] u_mv_arr;   // Unit Movement Cost Array
	public static byte[ ][ ] u_slt_rate;						// 各キャラのLVUP処理
	public static byte[ ] grth_arr;							// 各キャラの成長率



    //   0 HP 1 MP 2,3 Position
    public static byte i_stck_max = 1;
	public static byte i_get_max		= 1;
    public static String[] i_lst;   // Item list

    public static byte[] tgt_ordr_arr = new byte[25];    // Target ID
    public static byte tgt_ordr_max = 0;
    public static byte tgt_ordr_n = 0;

	public static short turn			= 0;				// ターン数
    public static byte[] sel_itm_lst = new byte[2];   // Item selection list



	public static String[ ] stg_name	= null;				// ステージ名称
	public static byte[ ] stg_flw		= null;				// ステージ対応ファイルNo
	public static short[ ] stg_rnd		= null;				// 各ゲームのクリアターン数

    public static byte stg_n = 0;   // Selected stage

	public static boolean lv_up = false;

	public static boolean strt_cntn;						// コンティニュー開始フラグ

	// ユーザー軍データ
	public static byte[ ] sv_usr_dat	= null;				// ユーザーデータ保存用

	public static byte n_unt_strt		= 0;				// 登場ユニット開始位置
	public static byte n_unt_max		= 0;

	public static byte[ ] stg_b_arr			= null;			// マップ設定ファイル(Byte)

    public static byte[][] sv_u_prm = new byte[40][10];    // Saved unit parameters

	public static byte sel_ac_typ = 0;


    public static String[] mn_hlp_arr = null;   // Help text per item line


  public static String[] ev_arr;


	public static String[ ][ ] mes_lose;
 

	

	
	
	
	

	
	


	public static void PrgMainFlw(byte key_code)
	{
		String s = "";
		
		switch(scn[0])
		{
		case 21: //21,0タイトルメニュー
			{
				//mn_key[6] メニューの選択内容を表す
				if(scn[2] == 0)
				{
					mn_key[6] = (byte)(stg_n % stg_max + 1);
					strt_cntn = false;
					stg_n = -1;
					pb_str[0] = GetLng((byte)21, (byte)3);
					if(GetFInf(GetLng((byte)31, (byte)6)) != null)
					{
						stg_n = LoadF(GetLng((byte)31, (byte)6) + "@0")[0];
						if(stg_n >= 0)
						{
							strt_cntn = true;
							mn_key[6] = 0;
							pb_str[0] = GetLng((byte)21, (byte)0);
						}
					}
					scn[2]++;
				}
				else if(scn[2] == 1) //操作待ち
				{
					//選択肢は5列x4行
					if(key_code == 3)
					{
						mn_key[6]++;
						if(mn_key[6] % 5 == 0)
						{
							mn_key[6] -= 5;
						}
					}
					if(key_code == 4)
					{
						mn_key[6]--;
						if(mn_key[6] % 5 == 4)
						{
							mn_key[6] += 5;
						}
						if(mn_key[6] < 0)
						{
							mn_key[6] = 4;
						}
					}
					if(key_code == 1)
					{
						mn_key[6] += 5;
					}
					if(key_code == 2)
					{
						mn_key[6] -= 5;
					}
					if(key_code == 3 || key_code == 4 || key_code == 1 || key_code == 2 || key_code == 12)
					{
						mn_key[6] = (byte)(mn_key[6] % 20);
						if(mn_key[6] < 0)
						{
							mn_key[6] += 20;
						}
						pb_str[0] = GetLng((byte)21, (byte)9);
						if(strt_cntn)
						{
							pb_str[0] = GetLng((byte)21, (byte)0);
						}
						if(mn_key[6] != 0)
						{
							pb_str[0] = GetLng((byte)21, (byte)3);
							if(mn_key[6] - 1 < stg_max && stg_clr[mn_key[6] - 1] != 3)
							{
								pb_str[0] = GetLng((byte)21, (byte)10) + stg_name[mn_key[6] - 1];
								if(stg_clr[mn_key[6] - 1] == 2)
								{
									pb_str[0] += GetLng((byte)21, (byte)11) + stg_rnd[mn_key[6] - 1] + GetLng((byte)21, (byte)28);
								}
							}
						}
					}
					if(key_code == 9)
					{
						pb_str[0] = GetLng((byte)21, (byte)3);
						if(mn_key[6] == 0 && strt_cntn || mn_key[6] - 1 < stg_max && mn_key[6] > 0 && stg_clr[mn_key[6] - 1] != 3)
						{
							scn[2]++;
						}
					}
					if(key_code == 10)
					{
						scn[2] = 10;
					}
				}
				if(scn[2] == 2)
				{
					int i = 0;
					
					pb_str[0] = GetLng((byte)21, (byte)4);
					i = stg_n;
					if(mn_key[6] != 0)
					{
						i = mn_key[6] - 1;
						pb_str[0] = GetLng((byte)21, (byte)10) + stg_name[i] + GetLng((byte)21, (byte)5);
						if(stg_clr[mn_key[6] - 1] == 2)
						{
							pb_str[0] = stg_name[i] + GetLng((byte)21, (byte)7);
						}
						strt_cntn = false;
					}
					stg_n = (byte)i;
					scn[3] = -1;
					scn[4] = -1;
					scn[5] = -1;
					s_chng = true;
					scn[2]++;
					mn_key[6] = 0;
					mn_key = new byte[9];
				}
				else if(scn[2] == 3) //ステージプログラム開始
				{
					s_chng = true;
					scn[2] = 0;
					if(strt_cntn)
					{
						scn[0] = 22;
						scn[1] = 2;
						pb_str[0] = turn + GetLng((byte)2, (byte)0);
						if(ordr_n != 0)
						{
							ordr_id = ordr_arr[ordr_n];
							MkRng((byte)0);
							pos[10] = pos[6];
							pos[11] = pos[7];
							pos[12] = -1;
							pos[13] = -1;
							scn[0] = 22;
							scn[1] = 3;
							pb_str[0] = u_name[ordr_id] + GetLng((byte)3, (byte)0);
						}
					}
					else
					{
						scn[0] = 24;
						scn[1] = 1;
						SetKeyBuf((byte)12);
					}
				}
				if(scn[2] == 10) //メニュー呼び出し
				{
					scn[3] = 21;
					scn[4] = 0;
					scn[5] = scn[2];
					s_chng = true;
					scn[0] = 25;
					scn[2] = 0;
					if(mn_key[5] == -1) //Cancel時
					{
						pb_str[0] = GetLng((byte)21, (byte)26);
						scn[0] = 21;
						scn[1] = 0;
						scn[2] = 1;
						mn_key = new byte[9];
					}
					if(mn_key[5] == 0)
					{
						pb_str[2] = GetLng((byte)21, (byte)12);
						mn_hlp_arr = new String[2];
						mn_hlp_arr[0] = GetLng((byte)21, (byte)13);
						mn_hlp_arr[1] = GetLng((byte)21, (byte)14);
						pb_str[0] = GetLng((byte)21, (byte)15);
					}
					if(mn_key[5] == 1)
					{
						if(mn_key[6] == 0)
						{
							rpnt = -1;
						}
						if(mn_key[6] == 1)
						{
							pb_str[0] = GetLng((byte)21, (byte)26);
							scn[0] = 21;
							scn[1] = 0;
							scn[2] = 1;
							mn_key = new byte[9];
						}
					}
					PrgMainFlw((byte)12);
				}
			}
			break;
		case 22: //22,0戦闘マップ
			{
				switch(scn[1])
				{
				case 1: //01,0出撃準備
					{
						if(scn[2] == 0)
						{
							scn[2]++;
						}
						else if(scn[2] == 1)
						{
							//カーソル移動（マップは20x15）
							if(key_code == 3 && pos[10] > 0)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[10]--;
							}
							if(key_code == 4 && pos[10] + 1 < 20)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[10]++;
							}
							if(key_code == 1 && pos[11] > 0)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[11]--;
							}
							if(key_code == 2 && pos[11] + 1 < 15)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[11]++;
							}
							if(key_code == 3 || key_code == 4 || key_code == 1 || key_code == 2 || key_code == 11 || key_code == 12)
							{
								pb_str[0] = GetLng((byte)1, (byte)2);
								SetM((byte)4);
							}
							if(key_code == 9 || key_code == 10)
							{
								scn[2] = 10;
							}
						}
						if(scn[2] == 10)
						{
							scn[3] = 22;
							scn[4] = 1;
							scn[5] = scn[2];
							s_chng = true;
							scn[0] = 25;
							scn[2] = 0;
							if(mn_key[5] == -1) //Cancel時
							{
								scn[0] = 22;
								scn[1] = 1;
								scn[2] = 1;
								mn_key = new byte[9];
								if(ev_tmp[1] == 1)
								{
									pos[10] = u_n_prm[8][2];
									pos[11] = u_n_prm[8][3];
								}
								if(pos[12] == -1 || pos[13] == -1)
								{
									pos[12] = pos[10];
									pos[13] = pos[11];
								}
							}
							if(mn_key[5] == 0)
							{
								pb_str[2] = GetLng((byte)1, (byte)3);
								mn_hlp_arr = new String[3];
								mn_hlp_arr[0] = GetLng((byte)1, (byte)4);
								mn_hlp_arr[1] = GetLng((byte)1, (byte)20);
								mn_hlp_arr[2] = GetLng((byte)1, (byte)5);
								pb_str[0] = GetLng((byte)1, (byte)7);
								ev_tmp[1] = 0;
							}
							if(mn_key[5] == 1)
							{
								if(mn_key[0] == 0)
								{
									SetM((byte)4);
									ev_tmp[1] = 1;
									pb_str[0] = GetLng((byte)1, (byte)6);
									if(map_rv[pos[10] + pos[11] * 20] >= 0)
									{
										if(ev_tmp[0] < 8)
										{
											pb_str[0] = GetLng((byte)1, (byte)8);
										}
										else if(ev_tmp[0] < 24)
										{
											ev_tmp[1] = 2;
											pb_str[0] = GetLng((byte)1, (byte)9);
										}
									}
									if(ev_tmp[1] == 1)
									{
										mn_key[5] = 0;
									}
									if(ev_tmp[1] == 2)
									{
										pb_str[2] = "";
										mn_hlp_arr = new String[n_unt_max];
										tgt_ordr_arr = new byte[n_unt_max];
										int m = 0;
										//候補ユニット一覧作成
										for(int n = 0; n < n_unt_max; n++)
										{
											byte b = GetBytFrmBArr(stgc_b_arr, n_unt_strt + n, 12);
											if(b == -1 || b >= 0 && b < stg_max && stg_clr[b] == 2)
											{
												String str = GetStr(stgc_m_arr, n_unt_strt + n, 0);
												if(m > 0)
												{
													pb_str[2] = pb_str[2] + "\n";
												}
												pb_str[2] = pb_str[2] + str;
												mn_hlp_arr[m] = GetLng((byte)1, (byte)13) + GetBytFrmBArr(stgc_b_arr, n_unt_strt + n, 13) + GetStr(stgc_m_arr, n_unt_strt + n, 3);
												tgt_ordr_arr[m] = (byte)(n_unt_strt + n);
												m++;
											}
										}
									}
								}
								if(mn_key[0] == 1) //次のユニットへ
								{
									scn[0] = 22;
									scn[1] = 1;
									scn[2] = 1;
									mn_key = new byte[9];
									int m = map_rv[pos[10] + pos[11] * 20];
									if(m >= 8 && m < 24)
									{
										m += 1;
										if(m >= 24 || u_n_prm[m][0] <= 0) //無効ユニットだったら先頭に戻す
										{
											m = 8;
										}
										pos[10] = u_n_prm[m][2];
										pos[11] = u_n_prm[m][3];
									}
									else
									{
										pos[10] = u_n_prm[8][2];
										pos[11] = u_n_prm[8][3];
									}
									if(pos[12] == -1 || pos[13] == -1)
									{
										pos[12] = pos[10];
										pos[13] = pos[11];
									}
								}
								if(mn_key[0] == 2)
								{
									int m = 0;
									for(int n = 8; n < 24; n++)
									{
										if(u_n_prm[n][0] == 0) //無効ユニットで終了
										{
											break;
										}
										m += GetBytFrmBArr(stgc_b_arr, n_unt_strt + u_n_prm[n][6], 13);
									}
									fnd[2] = (short)(fnd[0] - m);
									pb_str[0] = GetLng((byte)1, (byte)10) + m + GetLng((byte)1, (byte)11) + fnd[2] + GetLng((byte)1, (byte)12);
									pb_str[2] = GetLng((byte)1, (byte)15);
									mn_hlp_arr = new String[2];
									mn_hlp_arr[0] = GetLng((byte)1, (byte)16);
									mn_hlp_arr[1] = GetLng((byte)1, (byte)17);
								}
							}
							if(mn_key[5] == 2)
							{
								if(mn_key[0] == 0)
								{
									pb_str[0] = GetStr(stgc_m_arr, tgt_ordr_arr[mn_key[6]], 0) + GetLng((byte)1, (byte)14);
									u_name[ev_tmp[0]] = GetStr(stgc_m_arr, tgt_ordr_arr[mn_key[1]], 0);
									u_pic_arr[ev_tmp[0]] = GetStr(stgc_m_arr, tgt_ordr_arr[mn_key[1]], 1);
									for(int n = 0; n < 10; n++)
									{
										u_prm[ev_tmp[0]][n] = GetBytFrmBArr(stgc_b_arr, tgt_ordr_arr[mn_key[1]], n);
									}
									int m = 0;
									//u_n_prm の 0,1,6,7,8,9 に読み込む
									for(int n = 0; n < 10; n++)
									{
										if(n == 2)
										{
											n += 4;
										}
										u_n_prm[ev_tmp[0]][n] = GetBytFrmBArr(stgc_b_arr, tgt_ordr_arr[mn_key[1]], 10 + m);
										m++;
									}
									u_n_prm[ev_tmp[0]][6] = (byte)(tgt_ordr_arr[mn_key[1]] - n_unt_strt);
									mn_key[5] = 1;
									mn_key[8] = 1;
									m = 0;
									for(int n = 8; n < 24; n++)
									{
										if(u_n_prm[n][0] == 0) //無効ユニットで終了
										{
											break;
										}
										m += GetBytFrmBArr(stgc_b_arr, n_unt_strt + u_n_prm[n][6], 13);
									}
									fnd[2] = (short)(fnd[0] - m);
									pb_str[0] += GetLng((byte)1, (byte)19) + fnd[2];
								}
								if(mn_key[0] == 2)
								{
									if(mn_key[1] == 0)
									{
										if(fnd[2] > 0)
										{
											scn[0] = 22;
											scn[1] = 2;
											scn[2] = 0;
											pb_str[0] = turn + GetLng((byte)2, (byte)0);
											gkey_bf = new byte[8];
											mn_key = new byte[9];
											fnd[0] = fnd[2];
											return;
										}
										pb_str[0] = GetLng((byte)1, (byte)21);
										mn_key[5] = 1;
										mn_key[8] = 1;
									}
									if(mn_key[1] == 1)
									{
										scn[0] = 22;
										scn[1] = 1;
										scn[2] = 1;
										mn_key = new byte[9];
									}
								}
							}
							PrgMainFlw((byte)12);
						}
					}
					break;
				case 2: //02,0ターン開始
					{
						MkMvLst();
						ordr_id = ordr_arr[ordr_n];
						MkRng((byte)0);
						pos[10] = pos[6];
						pos[11] = pos[7];
						pos[12] = -1;
						pos[13] = -1;
						s_chng = true;
						scn[1] = 3;
						scn[2] = 0;
						pb_str[0] = u_name[ordr_id] + GetLng((byte)3, (byte)0);
					}
					break;
				case 3: //03,0ユニット行動開始
					{
						s_chng = true;
						scn[1] = 4;
						pb_str[0] = GetLng((byte)4, (byte)0);
						for(int n = 0; n < ev_max; n++)
						{
							if(ev_key[n][0] == 3)
							{
								ev_key[n][0] = 0;
							}
						}
						pb_str[3] = "";
						fnd[3]++;
						u_n_prm[ordr_id][4] = -1;
						slt_arr[0] = (byte)(anim[0] * 7 % 16);
						slt_arr[1] = (byte)(anim[0] * 13 % 16);
						for(int n = 0; n < 40; n++)
						{
							u_n_prm[n][15] = -1;
						}
					}
					break;
				case 4: //04,0移動先選択
					{
						if(scn[2] == 0)
						{
							//カーソル移動（マップは20x15）
							if(key_code == 3 && pos[10] > 0)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[10]--;
							}
							if(key_code == 4 && pos[10] + 1 < 20)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[10]++;
							}
							if(key_code == 1 && pos[11] > 0)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[11]--;
							}
							if(key_code == 2 && pos[11] + 1 < 15)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[11]++;
							}
							if(key_code == 3 || key_code == 4 || key_code == 1 || key_code == 2 || key_code == 11 || key_code == 12)
							{
								pb_str[0] = GetLng((byte)4, (byte)0);
								SetM((byte)4);
							}
							if(key_code == 9)
							{
								pb_str[0] = GetLng((byte)4, (byte)1);
								if(can_sq[pos[10]][pos[11]] > 0)
								{
									pos[8] = u_n_prm[ordr_id][2];
									pos[9] = u_n_prm[ordr_id][3];
									u_n_prm[ordr_id][2] = pos[10];
									u_n_prm[ordr_id][3] = pos[11];
									rt_max = 0;
									MkRt(pos[10], pos[11]);
									s_chng = true;
									scn[2]++;
									pb_str[0] = u_name[ordr_id] + GetLng((byte)4, (byte)3);
								}
							}
							if(key_code == 10)
							{
								pos[8] = u_n_prm[ordr_id][2];
								pos[9] = u_n_prm[ordr_id][3];
								s_chng = true;
								scn[1] = 5;
								scn[2] = 0;
								SetKeyBuf((byte)12);
							}
							break;
						}
						if(scn[2] == 1)
						{
							if(key_code == 10) //移動を取り消す
							{
								u_n_prm[ordr_id][2] = pos[8];
								u_n_prm[ordr_id][3] = pos[9];
								pos[10] = pos[6];
								pos[11] = pos[7];
								pos[12] = -1;
								pos[13] = -1;
								s_chng = true;
								scn[2] = 0;
								pb_str[0] = GetLng((byte)4, (byte)2);
								return;
							}
							s_chng = true;
							scn[1] = 5;
							scn[2] = 0;
							SetKeyBuf((byte)12);
						}
					}
					break;
				case 5: //05,0行動メニュー
					{
						scn[3] = 22;
						scn[4] = 5;
						scn[5] = scn[2];
						s_chng = true;
						scn[0] = 25;
						scn[2] = 0;
						if(mn_key[5] == -1) //Cancel時
						{
							scn[0] = 22;
							scn[1] = 4;
							scn[2] = 0;
							mn_key = new byte[9];
							pb_str[0] = GetLng((byte)4, (byte)2);
							u_n_prm[ordr_id][2] = pos[8];
							u_n_prm[ordr_id][3] = pos[9];
							MkRng((byte)0);
							pos[10] = pos[6];
							pos[11] = pos[7];
							pos[12] = -1;
							pos[13] = -1;
							return;
						}
						if(mn_key[5] == 0)
						{
							pb_str[2] = GetLng((byte)5, (byte)0);
							mn_hlp_arr = new String[6];
							mn_hlp_arr[0] = GetLng((byte)5, (byte)4);
							mn_hlp_arr[1] = GetLng((byte)5, (byte)5);
							mn_hlp_arr[2] = GetLng((byte)5, (byte)6);
							mn_hlp_arr[3] = GetLng((byte)5, (byte)7);
							mn_hlp_arr[4] = GetLng((byte)5, (byte)9);
							if(ordr_id < 8)
							{
								mn_hlp_arr[4] = GetLng((byte)5, (byte)8);
								if(stg_clr[stg_max - 1] == 2)
								{
									//所持アイテムの割合
									int cnt = 0, per = 0;
									for(int n = 0; n < i_stck_max; n++)
									{
										if(i_m_flg[n])
										{
											cnt++;
										}
									}
									per = cnt * 100 / i_get_max;
									if(per > 100)
									{
										per = 100;
									}
									mn_hlp_arr[4] += GetLng((byte)5, (byte)12) + per + "%";
								}
							}
							mn_hlp_arr[5] = GetLng((byte)5, (byte)10);
							pb_str[0] = GetLng((byte)5, (byte)1);
						}
						if(mn_key[5] == 1)
						{
							if(mn_key[0] == 0 || mn_key[0] == 1)
							{
								SetM((byte)6);
								if(pb_str[2].length() <= 0)
								{
									pb_str[6] = GetLng((byte)5, (byte)2);
									mn_key[8] = 1;
								}
								else
								{
									scn[0] = 22;
									scn[1] = 6;
									sel_ac_typ = 6;
									if(mn_key[0] == 1)
									{
										sel_ac_typ = 7;
									}
								}
							}
							if(mn_key[0] == 2)
							{
								scn[0] = 22;
								scn[1] = 8;
								sel_ac_typ = 8;
								pb_str[0] = u_name[ordr_id] + GetLng((byte)8, (byte)0);
								mn_key = new byte[9];
								anim[17] = 1;
								return;
							}
							if(mn_key[0] == 3)
							{
								scn[0] = 22;
								scn[1] = 9;
								sel_ac_typ = 9;
								pb_str[0] = u_name[ordr_id] + GetLng((byte)9, (byte)0);
								mn_key = new byte[9];
								anim[17] = 1;
								return;
							}
							if(mn_key[0] == 4)
							{
								if(ordr_id >= 8)
								{
									pb_str[0] = GetLng((byte)5, (byte)9);
									mn_key[5] = 0;
								}
								else
								{
									scn[0] = 22;
									scn[1] = 10;
								}
							}
							if(mn_key[0] == 5)
							{
								scn[0] = 22;
								scn[1] = 11;
							}
						}
						PrgMainFlw((byte)12);
					}
					break;
				case 6: //06,0道具選択
					{
						scn[3] = 22;
						scn[4] = 6;
						scn[5] = scn[2];
						s_chng = true;
						scn[0] = 25;
						scn[2] = 0;
						if(mn_key[5] == 0)
						{
							scn[0] = 22;
							scn[1] = 5;
						}
						if(mn_key[5] == 1)
						{
							SetM((byte)6);
							mn_hlp_arr = new String[2];
							tmp_itm = sel_itm_lst[0];
							SetM((byte)5);
							mn_hlp_arr[0] = "@" + pb_str[0];
							tmp_itm = sel_itm_lst[1];
							SetM((byte)5);
							mn_hlp_arr[1] = "@" + pb_str[0];
							pb_str[0] = GetLng((byte)6, (byte)0);
						}
						if(mn_key[5] == 2)
						{
							int cost = i_prm[sel_itm_lst[mn_key[1]]][4];
							byte have = u_n_prm[ordr_id][1];
							if(sel_ac_typ == 7)
							{
								cost *= 2;
							}
							if(cost <= have)
							{
								if(sel_ac_typ == 7)
								{
									u_n_prm[ordr_id][4] = 8;
								}
								scn[0] = 22;
								scn[1] = 12;
								scn[2] = 0;
								sel_itm = sel_itm_lst[mn_key[1]];
								mn_key = new byte[9];
								MkRng((byte)1);
								pos[12] = -1;
								pos[13] = -1;
								pb_str[0] = GetLng((byte)12, (byte)0);
								return;
							}
							pb_str[0] = GetLng((byte)10, (byte)5);
							mn_key[5] = 1;
						}
						PrgMainFlw((byte)12);
					}
					break;
				case 8: //08,0
					{
						u_n_prm[ordr_id][4] = 8;
						fnd[ordr_id / 24]--;
						pb_str[0] = GetLng((byte)8, (byte)1);
						scn[1] = 13;
						s_chng = true;
					}
					break;
				case 9: //09,0回復
					{
						if(scn[2] == 0)
						{
							u_n_prm[ordr_id][4] = 9;
							int hel = u_prm[ordr_id][2] / 2;
							if(hel > u_prm[ordr_id][2] - u_n_prm[ordr_id][1])
							{
								hel = u_prm[ordr_id][2] - u_n_prm[ordr_id][1];
							}
							u_n_prm[ordr_id][1] += hel;
							pb_str[0] = u_name[ordr_id] + GetLng((byte)9, (byte)1) + hel + GetLng((byte)9, (byte)2);
							scn[2]++;
						}
						else
						{
							fnd[ordr_id / 24] -= 5;
							pb_str[0] = GetLng((byte)9, (byte)3);
							scn[1] = 13;
							s_chng = true;
							scn[2] = 0;
						}
					}
					break;
				case 10: //10,0装備変更
					{
						scn[3] = 22;
						scn[4] = 10;
						scn[5] = scn[2];
						s_chng = true;
						scn[0] = 25;
						scn[2] = 0;
						if(mn_key[5] == 0)
						{
							scn[0] = 22;
							scn[1] = 5;
						}
						if(mn_key[5] == 1)
						{
							SetM((byte)10);
							pb_str[0] = GetLng((byte)10, (byte)6);
						}
						if(mn_key[5] == 2)
						{
							pb_str[2] = "1=" + i_name[u_prm[ordr_id][8]] + "\n2=" + i_name[u_prm[ordr_id][9]];
							mn_hlp_arr = new String[2];
							mn_hlp_arr[0] = GetLng((byte)10, (byte)8) + i_name[u_prm[ordr_id][8]] + GetLng((byte)10, (byte)9) + i_lst[mn_key[1]];
							mn_hlp_arr[1] = GetLng((byte)10, (byte)10) + i_name[u_prm[ordr_id][9]] + GetLng((byte)10, (byte)11) + i_lst[mn_key[1]];
							if(mn_key[2] < mn_hlp_arr.length)
							{
								pb_str[0] = GetLng((byte)10, (byte)7);
							}
						}
						if(mn_key[5] == 3)
						{
							int m = 0;
							byte b = mn_key[1];
							//所持アイテムの中での順番をアイテム番号に変換
							for(int n = 0; n < i_stck_max; n++)
							{
								if(i_m_flg[n])
								{
									if(b == m)
									{
										b = (byte)n;
										break;
									}
									m++;
								}
							}
								byte b2 = u_prm[ordr_id][8 + ((1 - mn_key[2]))];
								byte cls = (byte)(i_prm[b][1] + (i_prm[b][2] << 1) + (i_prm[b][3] << 2));
								pb_str[0] = null;
								if(i_prm[b][0] != 2)
								{
									if(u_prm[ordr_id][0] == 1 && (cls & 1) == 0)
									{
										pb_str[0] = uc_str[u_prm[ordr_id][0]] + GetLng((byte)10, (byte)2);
									}
									if(u_prm[ordr_id][0] == 2 && cls != 2)
									{
										pb_str[0] = uc_str[u_prm[ordr_id][0]] + GetLng((byte)10, (byte)2);
									}
									if(u_prm[ordr_id][0] == 3 && cls != 4)
									{
										pb_str[0] = uc_str[u_prm[ordr_id][0]] + GetLng((byte)10, (byte)2);
									}
									if(u_prm[ordr_id][0] == 4 && (cls & 1) == 0)
									{
										pb_str[0] = uc_str[u_prm[ordr_id][0]] + GetLng((byte)10, (byte)2);
									}
									if(u_prm[ordr_id][0] == 5 && cls != 1)
									{
										pb_str[0] = uc_str[u_prm[ordr_id][0]] + GetLng((byte)10, (byte)2);
									}
								}
								if(i_prm[b][4] + i_prm[b2][4] > u_prm[ordr_id][5]) //重量
								{
									pb_str[0] = i_name[b] + GetLng((byte)10, (byte)3);
								}
								if(pb_str[0] == null)
								{
									u_prm[ordr_id][8 + mn_key[2]] = b;
									pb_str[0] = i_name[b] + GetLng((byte)10, (byte)4);
								}
							mn_key[5] = 2;
							mn_key[8] = 1;
						}
						PrgMainFlw((byte)12);
					}
					break;
				case 11: //11,0設定メニュー
					{
						scn[3] = 22;
						scn[4] = 11;
						scn[5] = scn[2];
						s_chng = true;
						scn[0] = 25;
						scn[2] = 0;
						if(mn_key[5] == 0)
						{
							scn[0] = 22;
							scn[1] = 5;
						}
						if(mn_key[5] == 1)
						{
							pb_str[2] = GetLng((byte)20, (byte)45);
							mn_hlp_arr = new String[3];
							mn_hlp_arr[0] = GetLng((byte)20, (byte)6);
							mn_hlp_arr[1] = GetLng((byte)20, (byte)7);
							mn_hlp_arr[2] = GetLng((byte)20, (byte)35);
							if(scn[2] != 4 && mn_key[1] < mn_hlp_arr.length)
							{
								pb_str[0] = mn_hlp_arr[mn_key[1]];
							}
						}
						if(mn_key[5] == 2)
						{
							if(mn_key[1] == 0)
							{
								pb_str[2] = GetLng((byte)20, (byte)10);
								mn_hlp_arr = new String[2];
								mn_hlp_arr[0] = GetLng((byte)20, (byte)11);
								mn_hlp_arr[1] = GetLng((byte)20, (byte)12);
							}
							if(mn_key[1] == 1)
							{
								pb_str[2] = GetLng((byte)20, (byte)15);
								mn_hlp_arr = new String[2];
								mn_hlp_arr[0] = GetLng((byte)20, (byte)16);
								mn_hlp_arr[1] = GetLng((byte)20, (byte)17);
								mn_key[2] = key_stat[5];
							}
							if(mn_key[1] == 2)
							{
								pb_str[2] = GetLng((byte)20, (byte)36);
								mn_hlp_arr = new String[4];
								mn_hlp_arr[0] = GetLng((byte)20, (byte)37);
								mn_hlp_arr[1] = GetLng((byte)20, (byte)38);
								mn_hlp_arr[2] = GetLng((byte)20, (byte)39);
								mn_hlp_arr[3] = GetLng((byte)20, (byte)40);
								mn_key[2] = key_stat[6];
							}
							if(mn_key[2] < mn_hlp_arr.length)
							{
								pb_str[0] = mn_hlp_arr[mn_key[2]].substring(1);
							}
						}
						if(mn_key[5] == 3)
						{
							if(mn_key[1] == 0)
							{
								if(mn_key[2] == 0)
								{
									//移動前の位置で保存する
									byte b1 = u_n_prm[ordr_id][2];
									byte b2 = u_n_prm[ordr_id][3];
									u_n_prm[ordr_id][2] = pos[8];
									u_n_prm[ordr_id][3] = pos[9];
									MkSaveData(true);
									u_n_prm[ordr_id][2] = b1;
									u_n_prm[ordr_id][3] = b2;
								}
								pb_str[0] = GetLng((byte)20, (byte)(13 + mn_key[2]));
							}
							if(mn_key[1] == 1)
							{
								key_stat[5] = mn_key[2];
								pb_str[0] = GetLng((byte)20, (byte)(19 + mn_key[2]));
							}
							if(mn_key[1] == 2)
							{
								key_stat[6] = mn_key[2];
								pb_str[0] = GetLng((byte)20, (byte)(41 + mn_key[2]));
							}
							mn_key[5] = 2;
							mn_key[8] = 1;
						}
						PrgMainFlw((byte)12);
					}
					break;
				case 12: //12,0攻撃対象選択
					{
						if(scn[2] == 0)
						{
							//カーソル移動（マップは20x15）
							if(key_code == 3 && pos[10] > 0)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[10]--;
							}
							if(key_code == 4 && pos[10] + 1 < 20)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[10]++;
							}
							if(key_code == 1 && pos[11] > 0)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[11]--;
							}
							if(key_code == 2 && pos[11] + 1 < 15)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[11]++;
							}
							if(key_code == 3 || key_code == 4 || key_code == 1 || key_code == 2 || key_code == 11 || key_code == 12)
							{
								pb_str[0] = GetLng((byte)12, (byte)0);
								SetM((byte)4);
							}
							if(key_code == 9)
							{
								pb_str[0] = GetLng((byte)12, (byte)1);
								if(can_sq[pos[10]][pos[11]] > 0)
								{
									CalcRngUnt();
									if(tgt_ordr_max > 0)
									{
										s_chng = true;
										scn[0] = 23;
										scn[1] = 1;
										pb_str[0] = GetLng((byte)23, (byte)0);
										pb_str[1] = "";
										Slt();
									}
									else
									{
										pb_str[0] = GetLng((byte)12, (byte)5);
										byte b1 = pos[10], b2 = pos[11];
										MkRng((byte)1);
										pos[10] = b1;
										pos[11] = b2;
									}
								}
							}
							if(key_code == 10)
							{
								s_chng = true;
								scn[1] = 5;
								scn[2] = 0;
								SetKeyBuf((byte)12);
							}
						}
						if(scn[0] == 23 || scn[2] > 0)
						{
							//戦闘開始時のイベントを探す
							for(int n = 0; n < ev_max; n++)
							{
								if(ev_key[n][0] == 0 && ev_key[n][1] == 5 && ev_key[n][2] == ordr_id && ev_key[n][3] == 0)
								{
									ev_key[n][0] = 1;
									ev_tmp[0] = 0;
									ev_tmp[2] = ordr_id;
									scn[0] = 24;
									scn[1] = 5;
									pb_str[0] = "";
									s_mes_arr = SpltStr(null, '\u0001');
									s_mes_arr[0] = u_pic_arr[ev_key[n][2]] + GetLng((byte)24, (byte)12) + ev_arr[n];
									SetKeyBuf((byte)12);
									break;
								}
							}
						}
					}
					break;
				case 13: //13,0戦闘結果
					{
						FlwBtlRes(key_code);
					}
					break;
				}
			}
			break;
		case 23: //23,0本番バトル
			{
				FlwBtlBtl(key_code);
			}
			break;
		case 24: //24,0メッセージ表示
			{
				if(key_code == 10)
				{
					scn[2] = (byte)s_mes_arr.length;
				}
				if(scn[2] < s_mes_arr.length && s_mes_arr[scn[2]].length() > 0)
				{
					pb_str[4] = GetStr(s_mes_arr, scn[2], 0);
					pb_str[0] = GetStr(s_mes_arr, scn[2], 1).replace('\\', '\n');
					scn[2]++;
				}
				else
				{
					s_chng = true;
					scn[2] = 0;
					s_mes_arr = SpltStr(null, '@');
					pb_str[5] = null;
					gkey_bf = new byte[8];
					if(scn[1] == 1)
					{
						scn[0] = 22;
						scn[1] = 1;
						pb_str[0] = GetLng((byte)1, (byte)0) + fnd[0];
						MkMvLst();
						ordr_id = 8;
						pos[10] = u_n_prm[8][2];
						pos[11] = u_n_prm[8][3];
						pos[12] = -1;
						pos[13] = -1;
					}
					else if(scn[1] == 2) //ゲームタイトル帰還
					{
						scn[0] = 21;
						scn[1] = 0;
					}
					else if (scn[1] == 4)
					{
						scn[0] = 22;
						scn[1] = 13;
						tmp_itm = ev_tmp[0];
						SetM((byte)5);
					}
					else if (scn[1] == 3)
					{
						scn[0] = 22;
						scn[1] = 13;
						pb_str[0] = GetLng((byte)24, (byte)5);
						pb_str[0] += fnd[ordr_id / 24] + GetLng((byte)24, (byte)6);
					}
					else if(scn[1] == 5) //本番バトル再開
					{
						scn[0] = 23;
						scn[1] = 1;
						pb_str[0] = GetLng((byte)23, (byte)0);
						if(ev_tmp[0] == 1)
						{
							scn[0] = 23;
							scn[1] = ev_tmp[1];
							pb_str[0] = u_name[ev_tmp[2]] + GetLng((byte)24, (byte)7);
						}
					}
				}
			}
			break;
		case 25: //25,0メニュー処理
			{
				//mn_key[6] メニューの選択内容を表す

				if(scn[2] == 0)
				{
					scn[2]++;
					mn_key[6] = mn_key[mn_key[5]];
				}
				if(scn[2] == 1) //操作待ち
				{
					int lbl = 0;

					if(pb_str[6].length() > 0)
					{
						pb_str[0] = pb_str[6];
						pb_str[6] = "";
					}
					if(mn_key[8] == 1 && key_code != 0)
					{
						mn_key[8] = 0;
						key_code = 10;
						pb_str[6] = pb_str[0];
					}
					if(key_code == 13)
					{
						SpltStr(pb_str[2], '\n');
						if(line_sz > 6)
						{
							mn_key[6] = (byte)(((mn_key[6] + 6 - 2) / 4) * 4);
							if(mn_key[6] >= line_sz)
							{
								mn_key[6] = 0;
							}
						}
						lbl = 1;
					}
					if(key_code == 14)
					{
						SpltStr(pb_str[2], '\n');
						if(line_sz > 6)
						{
							mn_key[6] -= 4;
							if(mn_key[6] < 0)
							{
								SpltStr(pb_str[2], '\n');
								mn_key[6] = (byte)((line_sz / 4) * 4);
								if(mn_key[6] >= line_sz)
								{
									mn_key[6] = (byte)(((line_sz / 4)- 1) * 4);
								}
							}
							else
							{
								mn_key[6] = (byte)((mn_key[6] / 4) * 4);
							}
						}
						lbl = 1;
					}
					if(key_code == 1)
					{
						mn_key[6]--;
						if(mn_key[6] < 0)
						{
							SpltStr(pb_str[2], '\n');
							mn_key[6] = (byte)(line_sz - 1);
						}
						lbl = 1;
					}
					if(key_code == 2)
					{
						SpltStr(pb_str[2], '\n');
						mn_key[6] = (byte)((mn_key[6] + 1) % line_sz);
						lbl = 1;
					}
					if(lbl == 1 && mn_hlp_arr != null && mn_key[6] < mn_hlp_arr.length && mn_hlp_arr[mn_key[6]] != null)
					{
						if(!mn_hlp_arr[mn_key[6]].startsWith("@"))
						{
							pb_str[0] = mn_hlp_arr[mn_key[6]];
						}
						else
						{
							pb_str[0] = mn_hlp_arr[mn_key[6]].substring(1);
						}
					}
					if(key_code == 10 || (key_code == 3 && mn_key[5] > 0)) //一つ前の階層へ戻る
					{
						s_chng = true;
						scn[0] = scn[3];
						scn[1] = scn[4];
						scn[2] = scn[5];
						mn_key[mn_key[5]] = mn_key[6];
						if(mn_key[5] >= 1)
						{
							mn_key[6] = mn_key[mn_key[5] - 1];
						}
						mn_key[5]--;
						mn_key[7] = 1;
						if(mn_key[5] < 0) //Cancel時
						{
							mn_key = new byte[9];
							mn_key[5] = -1;
							scn[3] = -1;
							scn[4] = -1;
							scn[5] = -1;
						}
						PrgMainFlw((byte)12);
					}
					if((key_code == 4 && mn_hlp_arr != null && mn_key[6] < mn_hlp_arr.length && mn_hlp_arr[mn_key[6]] != null && !mn_hlp_arr[mn_key[6]].startsWith("@")) || key_code == 9) //次の階層へ進む
					{
						s_chng = true;
						scn[0] = scn[3];
						scn[1] = scn[4];
						scn[2] = scn[5];
						if(mn_key[mn_key[5]] != mn_key[6])
						{
							for(int n = mn_key[5] + 1; n < 4; n++)
							{
								mn_key[n] = 0;
							}
						}
						mn_key[mn_key[5]] = mn_key[6];
						mn_key[5]++;
						mn_key[7] = 2;
						PrgMainFlw((byte)12);
					}
					if(key_code == 11 && scn[3] == 22)
					{
						mn_key = new byte[9];
						scn[2] = 10;
						scn[6] = scn[3];
						scn[7] = 1;
						scn[8] = scn[5];
						if(scn[4] != 1)
						{
							scn[7] = 5;
						}
					}
				}
				if(scn[2] == 10) //詳細メニュー呼び出し
				{
					scn[3] = 25;
					scn[4] = 0;
					scn[5] = 10;
					s_chng = true;
					scn[0] = 25;
					scn[2] = 0;
					if(mn_key[5] == -1)
					{
						scn[0] = scn[6];
						scn[1] = scn[7];
						scn[2] = scn[8];
						mn_key[5] = -1;
					}
					if(mn_key[5] == 0)
					{
						pb_str[2] = GetLng((byte)20, (byte)22);
						mn_hlp_arr = new String[2];
						mn_hlp_arr[0] = GetLng((byte)20, (byte)23);
						mn_hlp_arr[1] = GetLng((byte)20, (byte)24);
					}
					if(mn_key[5] == 1)
					{
						pb_str[0] = GetLng((byte)20, (byte)(25 + mn_key[2]));
						if(mn_key[0] == 0) //タイトルへ戻る
						{
							anim[14] = 2;
							s_chng = true;
							scn[0] = 21;
							scn[1] = 0;
							scn[2] = 0;
							mn_key[6] = 0;
							mn_key = new byte[9];
							return;
						}
						mn_key[5] = -1;
						scn[2] = 10;
					}
					PrgMainFlw((byte)12);
				}
			}
			break;
		}
	}




  public static void FlwBtlRes(byte key){
    // level up of a player unit once it has gathered enough experience
    if(scn[2]==0&&ordr_id<8){
      // A unit levels up once its experience reaches 10 plus twice its level, or 99 at any level.
      // For example, level 5 needs 20, and the count restarts at 0.
      if(u_prm[ordr_id][7]>=10+u_prm[ordr_id][6]*2||u_prm[ordr_id][7]>=99){
        u_prm[ordr_id][7]=0;
        u_prm[ordr_id][6]= (byte)(u_prm[ordr_id][6]+1);
        if(u_prm[ordr_id][6]>=100)u_prm[ordr_id][6]=99;
        lv_up=true;
        scn[2]++;
        pb_str[0]=u_name[ordr_id]+GetLng((byte)13,(byte)0)+u_prm[ordr_id][6]+GetLng((byte)13,(byte)1);
        s_mes_arr = SpltStr(null,'@');
        // Gains fill entries from 1 upward, because scn[2] is already 1 and the next calls show
        // s_mes_arr[scn[2]] until they reach an empty entry.
        byte mes_n=1;
        for(int i=0;i<5;i++){
          // Each stat gains (level + u_prm[id][0] + i) modulo its entry in grth_arr, which holds
          // five entries per u_prm[id][0] value. For example, with level 6, [0]=2, i=1 and a
          // divisor of 4, the gain is 9 % 4 = 1. A zero divisor throws.
          byte up = (byte)((u_prm[ordr_id][6]+u_prm[ordr_id][0]+i)%grth_arr[u_prm[ordr_id][0]*5+i]);
          if(up>0){
            u_prm[ordr_id][1+i] += up;
            if(u_prm[ordr_id][1+i]>99){
              // The gain is reduced by any amount lost to the cap, so the message shows the real
              // increase.
              up -= (u_prm[ordr_id][1+i]-99);
              u_prm[ordr_id][1+i] = 99;
            }
            // The third stat, u_prm[id][3], has a lower cap of 15.
            if(i==2&&u_prm[ordr_id][1+i]>15){
              up -= (u_prm[ordr_id][1+i]-15);
              u_prm[ordr_id][1+i] = 15;
            }
            s_mes_arr[mes_n]=grth_str[i]+GetLng((byte)13,(byte)2)+up+GetLng((byte)13,(byte)3)+u_prm[ordr_id][1+i]+GetLng((byte)13,(byte)4);
            mes_n++;
          }
        }
        return;
      }
    }
    if(lv_up){
      if(s_mes_arr[scn[2]].length()>0){
        pb_str[0]=s_mes_arr[scn[2]];
        scn[2]++;
        return;
      }else{
        lv_up=false;
        scn[2]=0;
      }
    }

    if(scn[2]==0){
      for(int i = 0;i<ev_max;i++){
        // An event fires only while ev_key[i][0] is 0 and the unit stands on its coordinates. It
        // is marked 1 or 3 afterwards so it never repeats.
        if(ev_key[i][0] == 0 && ev_key[i][2] == u_n_prm[ordr_id][2] && ev_key[i][3] == u_n_prm[ordr_id][3]){
          if(ev_key[i][1] == 4&&ordr_id<24){
            ev_key[i][0] = 1;
            i_m_flg[ev_key[i][4]] = true;
            ev_tmp[0] = (byte)ev_key[i][4];
            s_chng = true;
            scn[0] = 24;
            scn[1] = 4;
            pb_str[0] = u_name[ordr_id]+GetLng((byte)24,(byte)1);
            s_mes_arr = SpltStr(null,'\1');
            s_mes_arr[0] = ","+i_name[ev_key[i][4]]+GetLng((byte)24,(byte)8);
            return;
          }else if(ev_key[i][1] == 3){
            ev_key[i][0] = 3;
            // ordr_id/24 picks side 0 for ids 0 to 23 and side 1 for ids 24 to 39.
            fnd[ordr_id/24] += ev_key[i][4];
            s_chng = true;
            scn[0] = 24;
            scn[1] = 3;
            pb_str[0] = GetLng((byte)24,(byte)2);
            s_mes_arr = SpltStr(null,'\1');
            s_mes_arr[0] = ","+GetLng((byte)24,(byte)9)+ev_key[i][4]+GetLng((byte)24,(byte)10);
            return;
          }
        }
      }
    }

    // victory or defeat check, then the result messages
    if(scn[2]==0){
      if(fnd[0]<=0){
        pb_str[0] = GetLng((byte)13,(byte)5);
        scn[2]++;
        win = -1;
        return;
      }else if (fnd[1]<=0){
        pb_str[0] = GetLng((byte)13,(byte)6);
        scn[2]++;
        win = 1;
        return;
      }else{
        // The loop breaks on the first living unit. Reaching the last index means the whole side
        // is down.
        for(int i = 0 ;i <24;i++){
          if(u_n_prm[i][0]>0)break;
          if(i+1 == 24){
            pb_str[0] = GetLng((byte)13,(byte)7);
            scn[2]++;
            win = -1;
            return;
          }
        }
        for(int i = 24 ;i <40;i++){
          if(u_n_prm[i][0]>0)break;
          if(i+1 == 40){
            pb_str[0] = GetLng((byte)13,(byte)8);
            scn[2]++;
            win = 1;
            return;
          }
        }
      }
    }else if(scn[2]==1&&win!=0){
      if(win!=1)pb_str[0] = GetLng((byte)13,(byte)10);
      else {
        pb_str[0] = GetLng((byte)13,(byte)9);
        if(stg_clr[stg_n]!=2){
          stg_clr[stg_n] = 2;
          for(int i=0;i<stg_max;i++){
            // Stages that follow this one and are in state 3 become state 1.
            if(stg_flw[i]==stg_n&&stg_clr[i]==3){
              stg_clr[i] = 1;
            }
          }
        }
        // Only a positive fnd[3] is recorded, and only when no record exists yet (0) or the new
        // value is lower.
        if(stg_rnd[stg_n]==0||fnd[3]<stg_rnd[stg_n]){
          if(fnd[3]>0){
            stg_rnd[stg_n] = fnd[3];
          }
        }
      }
      scn[2]++;
      return;
    }else if(scn[2]==2&&win!=0){
      pb_str[0] = GetLng((byte)13,(byte)11);
      scn[2]++;
      MkSaveData(false);
      return;
    }else if(scn[2]==3&&win!=0){
      if(win==1){
        scn[0] = 24;
        scn[1] = 2;
        pb_str[0] = GetLng((byte)24,(byte)3);
      }else {
        scn[0] = 21;
        scn[1] = 0;
      }
      s_chng = true;
      scn[2] = 0;
      return;
    }

    // move on to the next living unit in the turn order
    ordr_n++;

    while(ordr_n<40){
      ordr_id = ordr_arr[ordr_n];
      if(u_n_prm[ordr_id][0]>0){
        break;
      }
      ordr_n++;
    }


    // When the order runs past all 40 entries, the turn ends and the count increases.
    if(ordr_n>=40){
      scn[1] = 2;
      turn++;
      pb_str[0] = turn+GetLng((byte)2,(byte)0);
    }else{
      MkRng((byte)0);
      pos[10] = pos[6];
      pos[11] = pos[7];
      pos[12] = -1;
      pos[13] = -1;
      scn[1] = 3;
      s_chng = true;
      pb_str[0] = u_name[ordr_id]+GetLng((byte)3,(byte)0);

    }
  }

  public static void FlwBtlBtl(byte key){
    if(scn[1] == 1){
      if(key != 9)return;
      s_chng = true;
      scn[1] = 4;
      // If a counter is possible, the flow goes through step 2 (announce) and step 3 (counter).
      // Otherwise it jumps to step 4.
      if(ChckCntrAt())scn[1]=2;

      byte atc = GetMapEf(ordr_id,(byte)-1,(byte)-1,(byte)2);
      byte prc = GetMapEf(tgt_ordr_id,(byte)-1,(byte)-1,(byte)3);
      // Flag slt_arr[5] cancels only a positive defence bonus. A negative one still applies.
      if(slt_arr[5]==1&&prc >0)prc=0;

      if(slt_arr[4]==1){
        // The conflict table value is in tenths, so 10 leaves damage unchanged. For example,
        // (12+1-5-0)*15/10 = 12. The result is at least 1.
        byte dmg = (byte)((slt_arr[2]+atc-slt_arr[3]-prc)*u_cnflct_arr[u_prm[ordr_id][0]][u_prm[tgt_ordr_id][0]]/10);
        if(dmg<=0)dmg=1;
        pb_str[0]="";
        if(slt_arr[5]==1)pb_str[0] += GetLng((byte)23,(byte)1);
        pb_str[0] += u_name[tgt_ordr_id]+GetLng((byte)23,(byte)2)+dmg+GetLng((byte)23,(byte)3);

        u_n_prm[tgt_ordr_id][0] -=dmg;
        u_n_prm[tgt_ordr_id][15] = dmg;
        if(u_n_prm[tgt_ordr_id][0]<=0){
          u_n_prm[tgt_ordr_id][0]=0;
          u_prm[ordr_id][7]+=3;
          // A defeated target cannot counter, so any step 2 set above is overridden.
          scn[1] = 4;
          cntr_itm = -1;
          for(int i=0;i<ev_max;i++){
            if(ev_key[i][0]==0&&ev_key[i][1]==5&&ev_key[i][2]==tgt_ordr_id&&ev_key[i][3]==1){
              ev_key[i][0] = 1;
              ev_tmp[0] = 1;
              // The step to resume after the event is stored before scn switches to the event
              // scene.
              ev_tmp[1] = scn[1];
              ev_tmp[2] = tgt_ordr_id;
              scn[0] = 24;
              scn[1] = 5;
              pb_str[0] = dmg + GetLng((byte)24,(byte)11) + u_name[tgt_ordr_id]+GetLng((byte)24,(byte)4);
              s_mes_arr = SpltStr(null,'\1');
              s_mes_arr[0] = u_pic_arr[ev_key[i][2]]+GetLng((byte)24,(byte)13)+ev_arr[i];
              break;
            }
          }
        }
      }
      if(slt_arr[4]==2){
        byte heal = (byte)((slt_arr[2]+atc)*u_cnflct_arr[u_prm[ordr_id][0]][u_prm[tgt_ordr_id][0]]/10);
        if(heal<=0)heal=1;
        pb_str[0] = u_name[tgt_ordr_id]+GetLng((byte)23,(byte)4)+heal+GetLng((byte)23,(byte)5);
        u_n_prm[tgt_ordr_id][0] +=heal;
        u_n_prm[tgt_ordr_id][15] = heal;
        // Healing is capped at the maximum in u_prm[id][1]. Experience is given only when the cap
        // is reached.
        if(u_n_prm[tgt_ordr_id][0]>=u_prm[tgt_ordr_id][1]){
          u_n_prm[tgt_ordr_id][0]=u_prm[tgt_ordr_id][1];
          u_prm[ordr_id][7]+=1;
        }
      }
    }else if(scn[1] == 2){
      s_chng = true;
      scn[1] = 3;
      pb_str[0] = u_name[tgt_ordr_id]+GetLng((byte)23,(byte)6);
    }else if(scn[1] == 3){
      // counter attack of the target
      if(key != 9)return;
      byte atc = GetMapEf(tgt_ordr_id,(byte)-1,(byte)-1,(byte)2);
      byte prc = GetMapEf(ordr_id,(byte)-1,(byte)-1,(byte)3);
      if(slt_arr[5]==1&&prc >0)prc=0;
      byte dmg = (byte)((slt_arr[2]+atc-slt_arr[3]-prc)*u_cnflct_arr[u_prm[tgt_ordr_id][0]][u_prm[ordr_id][0]]/10);
      if(dmg<=0)dmg=1;
      pb_str[0]="";
      if(slt_arr[5]==1)pb_str[0] += GetLng((byte)23,(byte)1);
      pb_str[0] += u_name[ordr_id]+GetLng((byte)23,(byte)7)+dmg+GetLng((byte)23,(byte)8);
      s_chng = true;
      scn[1] = 4;

      u_n_prm[ordr_id][0] -=dmg;
      // A value of -1 marks "no amount yet". The counter damage is added to the amount already
      // recorded for this action.
      if(u_n_prm[ordr_id][15]== -1)u_n_prm[ordr_id][15] = 0;
      u_n_prm[ordr_id][15] +=dmg;

      if(u_n_prm[ordr_id][0]<=0){
        u_n_prm[ordr_id][0]=0;
        for(int i=0;i<ev_max;i++){
          if(ev_key[i][0]==0&&ev_key[i][1]==5&&ev_key[i][2]==ordr_id&&ev_key[i][3]==1){
            ev_key[i][0] = 1;
            ev_tmp[0] = 1;
            ev_tmp[1] = scn[1];
            ev_tmp[2] = ordr_id;
            scn[0] = 24;
            scn[1] = 5;
            pb_str[0] = dmg + GetLng((byte)24,(byte)11) + u_name[ordr_id]+GetLng((byte)24,(byte)4);
            s_mes_arr = SpltStr(null,'\1');
            s_mes_arr[0] = u_pic_arr[ev_key[i][2]]+GetLng((byte)24,(byte)13)+ev_arr[i];
            return;
          }
        }
      }
    }else if(scn[1] == 4){
      s_chng = true;
      tgt_ordr_n++;

      // Further targets are skipped once the acting unit has fallen to its counter.
      if(tgt_ordr_n<tgt_ordr_max&&u_n_prm[ordr_id][0]>0){
        tgt_ordr_id = tgt_ordr_arr[tgt_ordr_n];
        scn[1] = 1;
        pb_str[0] = GetLng((byte)23,(byte)0);
      }else{
        scn[0] = 22;
        scn[1] = 13;
        fnd[ordr_id/24]--;
        pb_str[0] = GetLng((byte)23,(byte)9);
        if(sel_ac_typ==7){
          pb_str[0] += GetLng((byte)23,(byte)11);
          u_n_prm[ordr_id][2]=pos[8];
          u_n_prm[ordr_id][3]=pos[9];
        }
        int dcrs =i_prm[sel_itm][4];
        // Action type 7 moves the unit to pos[8],pos[9] and costs twice the item value. The result
        // is clamped at 0.
        if(sel_ac_typ==7)dcrs*=2;
        u_n_prm[ordr_id][1] -=dcrs;
        if(u_n_prm[ordr_id][1]<0)u_n_prm[ordr_id][1]=0;
        u_prm[ordr_id][7]++;
        // Only ids 0 to 7 keep experience, which matches the level-up check.
        if(ordr_id>=8)u_prm[ordr_id][7]=0;

        anim[17] = 1;
        anim[18] = 1;
      }
    }
  }
	

	
	






	


	
	


	

	
	//ステージ読み込み処理
	public static void SetStage( ) {
		
		// anim[9] counts loading steps and rises after each file read.
		anim[ 8 ] = 7;
		anim [ 9] = 0;
		anim [ 13] = 1;
		
		// ステージ読み込み
		PntDl();
		stg_b_arr = LoadF( GetLng( (byte)31, (byte)9 ) + stg_n + GetLng( (byte)31, (byte)10 ) );
		anim [ 9] ++;

		PntDl();
		try {
			stg_m_arr = SpltStr( new String( LoadF( GetLng( (byte)31, (byte)9 ) + stg_n + GetLng( (byte)31, (byte)11 ) ), "sjis"),'\n');
		} catch( Exception e ) {}
		anim [ 9] ++;
		PntDl();
		// Returns before turn, win and the maps are reset when a stage file is empty.
		if( stg_b_arr.length <= 0 )	return;
		if( stg_m_arr.length <= 0 )	return;
		
		turn = 1;
		win = (byte)0;
		
		//ステージデータから初期値を設定
		fnd[ 0 ] = (short)( 100 * stg_b_arr[ (byte)0 ] + stg_b_arr[ (byte)1 ] );
		fnd[ 1 ] = (short)( 100 * stg_b_arr[ (byte)3 ] + stg_b_arr[ (byte)4 ] );
		fnd[ 3 ] = (short)0;
		ordr_arr = new byte[  40 ];
		ordr_n = 0;

		map_back	= stg_b_arr[ 6 ];

		int n_x = 8;

		//バトルフィールドの画像読み込み
		map_vw = new byte[ 20 ][ 15 ];
		// Each map row spans 21 bytes but only 20 are read; 15 rows take 315 bytes, so map_ty
		// starts at 8 + 315 = 323. Indexed [x][y].
		for( byte i = 0; i < 15 ; i++ ) for( byte j = 0; j < 20; j++ ) map_vw[ j ][ i ] = stg_b_arr[ n_x + i * 21 + j ];
		n_x +=315;
		map_ty = new byte[ 20 ][ 15 ];
		for( byte i = 0; i < 15 ; i++ ) for( byte j = 0; j < 20; j++ ) map_ty[ j ][ i ] = stg_b_arr[ n_x + i * 21 + j ];
		n_x +=315;
		
		//ユニットの設定
		u_prm = new byte[ 40 ][ 10 ];
		// With a null string SpltStr returns as many empty strings as the separator's char code,
		// so '(' gives 40 slots, one per unit, and 'd' below gives 100.
		u_name = SpltStr( null, '(' );
		u_n_prm = new byte[ 40 ][ 16 ];
		u_pic_arr = SpltStr( null, '(' );

		n_x = 33; //ユニット最初の項目

		// Same as the first value plus 3.
		int n_ef = 30 + GetBytFrmBArr( stgc_b_arr, 0, 0 ) - 27;
		n_unt_strt = (byte)n_ef;
		n_unt_max = GetBytFrmBArr( stgc_b_arr, n_ef - 1,0 );

		for( byte i = 0; i < 40; i++ ){
			byte u_n = 0;
			if( ( u_n = GetBytFrmBArr( stg_b_arr, n_x + i, (byte)0 ) )!=-1 ){
				//ユニット情報の設定
				if( i < 8 ) u_name[ i ] = GetStr( stgc_m_arr, (byte)(1 + u_n), (byte)0 );
				else u_name[ i ] = GetStr( stgc_m_arr, (byte)(u_n + n_ef), (byte)0 );
				
				for( byte j = 0; j < 10 ; j++ ) {
					if( i < 8 ) u_prm[ i ][ j ] = GetBytFrmBArr( stgc_b_arr, (byte)(1 + u_n),j );
					else u_prm[ i ][ j ] = GetBytFrmBArr( stgc_b_arr, (byte)(u_n + n_ef), j );
				}

				//キャラクターデータの行番号（先頭8体は固定位置）
				byte c_n = ( i < 8 ) ? (byte)(1 + u_n) : (byte)(u_n + n_ef);
				
				u_n_prm[ i ][ 0 ] = GetBytFrmBArr( stgc_b_arr, c_n, (byte)10 );
				u_n_prm[ i ][ 1 ] = GetBytFrmBArr( stgc_b_arr, c_n, (byte)11 );
				u_n_prm[ i ][ 2 ] = GetBytFrmBArr( stg_b_arr, n_x + i, (byte)1 );
				u_n_prm[ i ][ 3 ] = GetBytFrmBArr( stg_b_arr, n_x + i, (byte)2 );

				//カラー画像制御
				u_n_prm[ i ][ 5 ] = (byte)0;
				u_n_prm[ i ][ 4 ] = (byte)8;

				//24番以降のユニットはステージデータから追加の値を読み込む
				if( i >= 24 ) {
					u_n_prm[ i ][ 5 ] = (byte)1;
					for( byte j = 0; j <= 6; j++ ) u_n_prm[ i ][ j + 7 ] = GetBytFrmBArr( stg_b_arr, n_x + i, (byte)( j + 3) );
				} else {
					if( i >= 8 ) u_n_prm[ i ][ 6 ] = (byte)( c_n - n_ef );		//仲間ユニットのNoを保持
				}
				
				u_pic_arr[ i ] = GetStr( stgc_m_arr, c_n, (byte)(1 + u_n_prm[ i ][ 5 ]) );		//グラフィック文字列の設定
			}
		}
		
		//アイテムの設定
		i_name = SpltStr( null, 'd' );
		i_prm = new byte[ 100 ][ 10 ];
		i_m_flg = new boolean[ 100 ];
		n_x = n_ef - 1;
		n_ef = n_x + GetBytFrmBArr( stgc_b_arr, n_x, (byte)0 ) + 2;
		i_stck_max = GetBytFrmBArr( stgc_b_arr, n_ef, (byte)0 );
		i_get_max = GetBytFrmBArr( stgc_b_arr, ++n_ef, (byte)0 );
		n_ef++;
		// i_stck_max must not exceed 100, the size of i_prm.
		for( byte i = 0; i < i_stck_max; i++ ){
			i_name[ i ] = GetStr( stgc_m_arr, n_ef + i, (byte)0 );
			for( byte j = 0; j < 10 ; j++ ) i_prm[ i ][ j ] = GetBytFrmBArr( stgc_b_arr, n_ef + i, j );
		}
		//初期装備（アイテムの設定）フラグてさせておく
		for( byte i = 0; i < 8; i++ ) {
			// Stops at the first empty slot among the first eight. Both equipped item numbers must
			// lie in 0..99.
			if( u_name[ i ].length( )<= 0 ) break;
			i_m_flg[ (short)( u_prm[ i ][ 8 ] ) ] = true;
			i_m_flg[ (short)( u_prm[ i ][ 9 ] ) ] = true;
		}

		//アイテムデータの後ろへ移動
		n_ef += i_stck_max + 1;

		//敗北メッセージの設定
		mes_lose= new String[ 2 ][ 8 ];
		for( byte i = 0; i < 8; i++ ) mes_lose[ 0 ][ i ] = stgc_m_arr[ n_ef + i ];
		n_ef += 8;
		for( byte i = 0; i < 8; i++ ) mes_lose[ 1 ][ i ] = stgc_m_arr[ n_ef + i ];

		//共通能力値のアイテム効果の設定
		u_m_ef_arr = new byte[ 2 ][ 8 ][ 8 ];
		u_mv_arr = new byte[ 8 ][ 8 ];
		u_cnflct_arr = new byte[ 8 ][ 8 ];
		u_slt_rate = new byte[ 8 ][ 16 ];
		grth_arr = new byte[ 40 ];

		// Six tables of eight rows each, nine rows apart: offsets 0, 9, 18, 27, 36 and 45.
		n_x = n_ef - 5;		//共通効果の読み込み開始位置
		for( byte i = 0; i < 8; i++ ){
			for( byte j = 0; j <=7 ; j++ ){
				u_m_ef_arr[ 0 ][ i ][ j ] = GetBytFrmBArr( stgc_b_arr, n_x + i, j );
				u_m_ef_arr[ 1 ][ i ][ j ] = GetBytFrmBArr( stgc_b_arr, n_x + i + 9, j );
				u_mv_arr[ i ][ j ] = GetBytFrmBArr( stgc_b_arr, n_x + i + 18, j );
			}
			for( byte j = 0; j < 8 ; j++ ) u_cnflct_arr[ i ][ j ] = GetBytFrmBArr( stgc_b_arr, n_x + i + 27, j );
			for( byte j = 0; j < 16 ; j++ ) u_slt_rate[ i ][ j ] = GetBytFrmBArr( stgc_b_arr, n_x + i + 36, j );
			// Five growth values per character: 8 × 5 fills all 40 entries.
			for( byte j = 0; j < 5 ; j++ ) grth_arr[ i * 5 +j ] = GetBytFrmBArr( stgc_b_arr, n_x + i + 45, j );

		}

		//イベント配列の設定（区切り行ごとに種類が3,4,5と進む）
		n_x = 73;
		ev_max = (short)GetBytFrmBArr( stg_b_arr, n_x, (byte)0 );
		// The char code ev_max + 40 sizes the array; the 40 extra slots hold the defeat events
		// appended below, at most one per unit.
		ev_arr = SpltStr( null, (char)(ev_max + 40) );
		ev_key = new byte[ ev_max + 40 ][ 5 ];
		byte sv_n = 0,ev_n = 0;
		int n_count = 0;
		byte d = 2;
		// Rows with -1 in column 1 separate groups and advance d. Rows before the first separator
		// still use up an event slot but stay zero. A fourth separator ends the loop early.
		for( int i = 0; n_count < ev_max; i++ ) {
			if( GetBytFrmBArr( stg_b_arr, n_x + 1 + i, (byte)1 ) == -1 ){
				sv_n = 0;
				d = (byte)( d + 1 );
				if( d > 5 ) break;
			} else {
				//ユニット到着場所の制御情報
				if( d == 3 ){
					ev_key[ n_count ][ 1 ] = 3;
					ev_key[ n_count ][ 2 ] = GetBytFrmBArr( stg_b_arr, n_x + 1 + i, (byte)1 );
					ev_key[ n_count ][ 3 ] = GetBytFrmBArr( stg_b_arr, n_x + 1 + i, (byte)2 );
					ev_key[ n_count ][ 4 ] = GetBytFrmBArr( stg_b_arr, n_x + 1 + i, (byte)0 );
				}
				//アイテム処理　このステージのアイテムを順に割り当てる
				if( d == 4 ){
					ev_key[ n_count ][ 1 ] = 4;
					ev_key[ n_count ][ 2 ] = GetBytFrmBArr( stg_b_arr, n_x + 1 + i, (byte)0 );
					ev_key[ n_count ][ 3 ] = GetBytFrmBArr( stg_b_arr, n_x + 1 + i, (byte)1 );
					ev_key[ n_count ][ 4 ] = 0;
					byte g_n = 0;
					for( byte j = 0; j < i_stck_max; j++ ) {
						if( i_prm[ j ][ 8 ] == stg_n ) {
							// Picks the sv_n-th item belonging to this stage; without a match the
							// event keeps item 0.
							if( g_n == sv_n ) {
								ev_key[ n_count ][ 4 ] = j;
								break;
							}
							g_n++;
						}
					}
					sv_n++;
				}
				//会話イベント
				if( d == 5 ){
					ev_key[ n_count ][ 1 ] = 5;
					ev_key[ n_count ][ 2 ] = GetBytFrmBArr( stg_b_arr, n_x + 1 + i, (byte)0 );
					ev_key[ n_count ][ 3 ] = GetBytFrmBArr( stg_b_arr, n_x + 1 + i, (byte)1 );
					//会話文章保存
					ev_arr[ n_count ] = "," + stg_m_arr[ sv_n + 3 ];
					sv_n++;
				}
				n_count++;
			}
		}

		//味方の敗北条件追加
		for( byte i = 0; i < 40; i++ ){
			if( u_n_prm[ i ][ 0 ] > 0 ){
				
				// Adds a type-5 event with value 1 for each unit with a positive [0], unless the
				// stage events already hold one.
				for( int j = 0; ; j++ ) {
					//追加
					if( j >= ev_max ) {
						ev_key[ ev_n + ev_max ][ 1 ] = 5;
						ev_key[ ev_n + ev_max ][ 2 ] = i;
						ev_key[ ev_n + ev_max ][ 3 ] = 1;
						// Row 0 of the defeat messages for slots below 24, row 1 for slots 24 and
						// up.
						ev_arr[ ev_n + ev_max ] = "," + mes_lose[ u_n_prm[ i ][ 5 ] ][ i % 8 ];
						ev_n++;
						break;
					}
					if( ev_key[ j ][ 1 ] == 5 ) {
						if( ev_key[ j ][ 2 ] == i && ev_key[ j ][ 3 ] == (byte)1 ) break;
					}
				}
			}
		}

		// From here ev_max also counts the reserved slots, so the saved event file must hold
		// ev_max * 5 bytes.
		ev_max += (short)( 40 );

		//セーブデータの読み込み
		byte[ ] svfile;
		svfile = LoadF( GetLng( (byte)31, (byte)4 ) );				//ユーザーデータ
		anim [ 9] ++;
		PntDl();
		// Ten bytes per unit. A row replaces the unit's values only when its byte 1 is positive,
		// while sv_u_prm takes every row.
		if( svfile.length > 0 ){
			n_x = svfile.length / 10;
			for( byte i = 0; i < n_x; i++ ) {
				for( byte j = 0; j < 10 ; j++ ) {
					if ( svfile[ i * 10 + (byte)1 ] > 0 ) u_prm[ i ][ j ] = svfile[ i * 10 + j ];
					sv_u_prm[ i ][ j ] = svfile[ i * 10 + j ];
				}
				if( u_n_prm[ i ][ 0 ] > 0 ) {
					u_n_prm[ i ][ 0 ] = u_prm[ i ][ 1 ];
					u_n_prm[ i ][ 1 ] = u_prm[ i ][ 2 ];
				}
			}
		}
		
		svfile = LoadF( GetLng( (byte)31, (byte)5 ) );				//アイテムリスト
		anim [ 9] ++;
		PntDl();
	
		if( svfile.length > 0 ){
			// Only sets flags, so items marked by the starting equipment stay owned.
			for( int i = 0; i < svfile.length; i++ ) if( svfile[ i ] == 1 ) i_m_flg[ i ] = true;
		}
		
		// The remaining files are read only when continuing.
		if( !strt_cntn )	return;

		svfile = LoadF( GetLng( (byte)31, (byte)6 ) );				//ユニット情報、現在のフィールド(56byte)
		anim [ 9] ++;
		PntDl();
		// Any other size is ignored. A save from another stage returns here and also skips the
		// unit and event files below.
		if( svfile.length == 56 ){
			byte buf = 0;
			//保存したデータが違うステージの場合には終わる
			buf = GetBytFrmBArr( svfile, 0, 0 );
			if( buf == -1 ) return;
			if( buf != stg_n ) return;
			for( byte i = 0; i < 40 ; i++ ) ordr_arr[ i ] = GetBytFrmBArr( svfile, 1, i );
			ordr_n = GetBytFrmBArr( svfile, 2, 0 );
			ordr_id = GetBytFrmBArr( svfile, 2, 1 );
			fnd[ 0 ] = (short)( 100 * GetBytFrmBArr( svfile, 2, 2 ) + GetBytFrmBArr( svfile, 2, 3 ) );
			fnd[ 1 ] = (short)( 100 * GetBytFrmBArr( svfile, 2, 4 ) + GetBytFrmBArr( svfile, 2, 5 ) );
			turn = (short)( 100 * GetBytFrmBArr( svfile, 2, 6 ) + GetBytFrmBArr( svfile, 2, 7 ) );
			fnd[ 3 ] = (short)( 100 * GetBytFrmBArr( svfile, 2, 8 ) + GetBytFrmBArr( svfile, 2, 9 ) );
			pos[ 8 ] = GetBytFrmBArr( svfile, 2, 10 );
			pos[ 9 ] = GetBytFrmBArr( svfile, 2, 11 );
		}

		svfile = LoadF( GetLng( (byte)31, (byte)7 ) );				//キャラクター設定、暫定能力値
		anim [ 9] ++;
		PntDl();
		
		// 40 units × 7 bytes. For slots 8 to 23 the seventh byte is the companion number; when it
		// differs, name, image and values are reloaded from that row.
		if( svfile.length == 280 ){
			for( byte i = 0; i < 40 ; i++ ) {
				for( byte j = 0; j < 6 ; j++ ) u_n_prm[ i ][ j ] = svfile[ i * 7 + j ];
				if( i >= 8  &&  i < 24 ){
					if( svfile[ i * 7 + 6 ] != u_n_prm[ i ][ 6 ] ) {
						u_n_prm[ i ][ 6 ] = svfile[ i * 7 + 6 ];
						u_name[ i ] = GetStr( stgc_m_arr, n_unt_strt + u_n_prm[ i ][ 6 ], (byte)0 );
						u_pic_arr[ i ] = GetStr( stgc_m_arr, n_unt_strt + u_n_prm[ i ][ 6 ], (byte)1 );
						for( byte k = 0; k < 10 ; k++ ) u_prm[ i ][ k ] = GetBytFrmBArr( stgc_b_arr, n_unt_strt + u_n_prm[ i ][ 6 ],k );
					}
				}
			}
		}

		svfile = null;
		
		svfile = LoadF( GetLng( (byte)31, (byte)13 ) );				//イベント設定、座標設定
		if( svfile.length > 0 ){
			for( int i = 0; i < ev_max * 5 ; i++ ) ev_key[ i / 5 ][ i % 5 ] = svfile[ i ];
			for( int i = 0; i < ev_max ; i++ ) {
				// Item events with flag 1 put value 10 on their map cell.
				if( ev_key[ i ][ 1 ] == 4 && ev_key[ i ][ 0 ] == (byte)1 ) map_vw[ ev_key[ i ][ 2 ] ][ ev_key[ i ][ 3 ] ] = (byte)10;
			}
		}

	}

	/**
	 * n separators give n + 1 parts, so "a\nb\n" gives "a", "b" and "". Consecutive separators
	 * give empty parts, and an empty s gives a single "". line_sz keeps the part count.
	 */
	public static String[ ] SpltStr( String s, char refr ) {
		
		int spt_mx	= 0;
		String[ ] stg_spt_arr = { "" };
		line_sz = (short)refr;
		
		if( s!= null ) {
			line_sz = (byte)1;
			if( s.length( ) <= 0 ) return stg_spt_arr;
			char[ ] char_s = s.toCharArray( );
			for( char c : char_s ) 	if ( c == refr )	line_sz++;			//行数の確認
		}
		stg_spt_arr = new String[ line_sz ];
		
		//ヌル文字列の設定
		for( int i = 0; i < line_sz; i++ ) {
			stg_spt_arr[ i ] = "";
		}
		
		if( s == null ) return stg_spt_arr;
		
		for( int i = 0; i < line_sz; i++ ) {
			int spt_end = s.indexOf( refr, spt_mx );
			if( spt_end < 0 ) {
				stg_spt_arr[ i ] = s.substring( spt_mx, s.length( )  );
				break;
			}
			stg_spt_arr[ i ] = s.substring( spt_mx, spt_end );
			spt_mx = spt_end + 1;
		}
		
		return stg_spt_arr;
	}
	
	
	
	/**
	ゲーム初期設定
	*/
	public static void InitGame( ) {
		String s;
		try {
			s = new String( LoadF( GetLng( (byte)31, (byte)0 ) ), "sjis" );
		} catch( Exception e ) {
			s = "";
		}
		// An unreadable or empty setting file leaves all stage arrays unset.
		if( s.length( ) <= 0 )	return;
		String[ ] arr_s = SpltStr( s, '\n' );
		stg_max = GetByt( arr_s, (byte)0, (byte)0 );
		// At least one stage, even when the first value is 0 or negative.
		if( stg_max <= 0 ) stg_max = 1;
		stg_n =0;

		stg_name = new String[ stg_max ];
		stg_flw = new byte[ stg_max ];
		stg_clr = new byte[ stg_max ];
		stg_rnd = new short[ stg_max ];
		for( byte i = 0; i < stg_max; i++ ){
			// Stage i is described on line i + 1, after the count line.
			stg_flw[ i ] = GetByt( arr_s, i + 1, (byte)1 );
			stg_clr[ i ] = GetByt( arr_s, i + 1, (byte)2 );
			stg_name[ i ] = GetStr( arr_s, i + 1, (byte)3 );
		}
		
		//プレイヤーユーザーデータの読み込み
		sv_usr_dat = LoadF( GetLng( (byte)31, (byte)3 ) );
		// Clear flags sit at 0..stg_max-1, score pairs start at stg_max + 1, and settings follow
		// at 3 × stg_max + 2 and + 3. With 5 stages: flags 0-4, scores 6-15, settings 17 and 18.
		if( sv_usr_dat.length >= 3 * stg_max + 4 ) {

			//クリア情報
			for( byte i = 0; i < stg_max; i++ ) stg_clr[ i ] = sv_usr_dat[ i ];

			//クリアスコア情報
			for( byte i = 0; i < stg_max; i++ ) stg_rnd[ i ] = (short)( 100 * sv_usr_dat[ stg_max + 1 + 2 * i ] + sv_usr_dat[ stg_max + 2 + 2 * i ] );

			//設定情報
			key_stat[ 5 ] = sv_usr_dat[ 3 * stg_max+2 ];
			key_stat[ 6 ] = sv_usr_dat[ 3 * stg_max+3 ];
		}

		s_chng = true;
		scn[ 0 ] = 21;

	}
	
	




    //  1 命令形式 2,3起動地点(x,y) 4取扱数値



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
        // 56 bytes: stage, -128, 40 turn-order entries, -128, ordr_n, ordr_id, then fnd[0],
        // fnd[1], turn and fnd[3]-1 as hundreds/remainder pairs, pos[8], pos[9], -128.
        byte[] ordr_bytes = new byte[52 + 4];
        ordr_bytes[0] = stg_n;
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
        int spd = 0;
        int prev_spd = 0;
        byte tmp_ord;
        byte hp;
        byte prev_hp;
        for (int i = 0; i < 40; i++)
        {
            for (int j = i; j > 0; j--)
            {
                hp = u_n_prm[ordr_arr[j]][0];
                prev_hp = u_n_prm[ordr_arr[j - 1]][0];
                if (hp > 0 && prev_hp <= 0)
                {
                    tmp_ord = ordr_arr[j];
                    ordr_arr[j] = ordr_arr[j - 1];
                    ordr_arr[j - 1] = tmp_ord;
                    continue;
                }
                if (hp > 0 && prev_hp > 0)
                {
                    spd = u_prm[ordr_arr[j]][4];
                    prev_spd = u_prm[ordr_arr[j - 1]][4];
                    if (spd > prev_spd)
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
            if (pos[6] > 0 && can_sq[pos[6] - 1][pos[7]] > 0) pos[10]--;
            else if (pos[7] > 0 && can_sq[pos[6]][pos[7] - 1] > 0) pos[11]--;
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
                ev_tmp[0] = unit;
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
                    if (sTmp.length() == 0) sTmp.append(i_name[i]);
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

    //────────────────────────────────────────
    //攻撃値・防御値の算出
    public static void Slt(){
        byte sel_itm=iCanvas.sel_itm;
        byte ordr_id=iCanvas.ordr_id;
        byte tgt_ordr_id=iCanvas.tgt_ordr_id;
        //反撃時は攻守を入れ替え
        if(scn[1]!=1){
            sel_itm=cntr_itm;
            ordr_id=iCanvas.tgt_ordr_id;
            tgt_ordr_id=iCanvas.ordr_id;
        }
        // Item fields 1..3 are packed as bits 0..2. A guard item blocks only when it shares a bit
        // with the attack.
        byte atkType=(byte)(i_prm[sel_itm][1]+(i_prm[sel_itm][2]<<1)+(i_prm[sel_itm][3]<<2));
        slt_arr[5]=1;
        byte grd=0;
        if(i_prm[iCanvas.sel_itm][0]==3){
            slt_arr[4]=2;
        }else{
            slt_arr[4]=1;
            byte grdType1=(byte)(i_prm[u_prm[tgt_ordr_id][8]][1]+(i_prm[u_prm[tgt_ordr_id][8]][2]<<1)
                    +(i_prm[u_prm[tgt_ordr_id][8]][3]<<2));
            if(i_prm[u_prm[tgt_ordr_id][8]][0]==2){
                if((atkType&grdType1)>0){
                    grd=i_prm[u_prm[tgt_ordr_id][8]][5];
                    slt_arr[5]=0;
                }else{
                    slt_arr[5]=1;
                }
            }
            byte grdType2=(byte)(i_prm[u_prm[tgt_ordr_id][9]][1]+(i_prm[u_prm[tgt_ordr_id][9]][2]<<1)
                    +(i_prm[u_prm[tgt_ordr_id][9]][3]<<2));
            // The second slot counts only if its value is strictly above the first slot's guard.
            if(i_prm[u_prm[tgt_ordr_id][9]][0]==2&&i_prm[u_prm[tgt_ordr_id][9]][5]>grd){
                if((atkType&grdType2)>0){
                    grd=i_prm[u_prm[tgt_ordr_id][9]][5];
                    slt_arr[5]=0;
                }else{
                    slt_arr[5]=1;
                }
            }
            // A target marked 9 loses all guard, whatever its items are.
            if(u_n_prm[tgt_ordr_id][4]==9){
                grd=0;
                slt_arr[5]=1;
            }
        }
        // Example: item power 10 and rate 20 give 10*20/20+1 = 11. The rate column comes from a
        // cursor.
        slt_arr[2]=(byte)(i_prm[sel_itm][5]*u_slt_rate[u_prm[ordr_id][0]][slt_arr[0]]/20+1);
        slt_arr[3]=0;
        if(grd!=0){
            slt_arr[3]=(byte)(grd*u_slt_rate[u_prm[tgt_ordr_id][0]][slt_arr[1]]/20+1);
        }
        // Both cursors advance on every call and wrap within 0..15.
        slt_arr[0]++;
        slt_arr[0]=(byte)(slt_arr[0]%16);
        slt_arr[1]++;
        slt_arr[1]=(byte)(slt_arr[1]%16);
    }

    //反撃判定
    public static boolean ChckCntrAt(){
        // Reset first so a refused counter never leaves an old item behind.
        cntr_itm=-1;
        if(u_n_prm[tgt_ordr_id][4]!=8){
            return false;
        }
        if(slt_arr[4]==2){
            return false;
        }
        // Ids below 24 and ids 24 and up form opposite sides. Same-side pairs never counter.
        if(ordr_id<24&&tgt_ordr_id<24){
            return false;
        }
        if(ordr_id>=24&&tgt_ordr_id>=24){
            return false;
        }
        short dist=GetDstns(u_n_prm[ordr_id][2],u_n_prm[ordr_id][3],u_n_prm[tgt_ordr_id][2],u_n_prm[tgt_ordr_id][3]);
        byte itm1=u_prm[tgt_ordr_id][8];
        if(i_prm[itm1][0]==1&&i_prm[itm1][6]>=dist){
            cntr_itm=itm1;
        }
        byte itm2=u_prm[tgt_ordr_id][9];
        if(i_prm[itm2][0]==1&&i_prm[itm2][6]>=dist){
            if(cntr_itm!=-1){
                // On equal power the first slot is kept.
                if(i_prm[itm2][5]>i_prm[cntr_itm][5]){
                    cntr_itm=itm2;
                }
            }else{
                cntr_itm=itm2;
            }
        }
        if(cntr_itm!=-1){
            return true;
        }
        return false;
    }

    //地形効果（座標が負ならユニットの現在位置、lv>=2なら周囲4マスも合算）
    public static byte GetMapEf(byte unit,byte x,byte y,byte lv){
        byte map_back=iCanvas.map_back;
        if(x<20&&y<15){
            // lv 2 or 3 sums the centre and its four neighbours at lv-2. Negative coordinates mean
            // the unit's own position.
            if(lv>=2){
                if(x>=0&&y>=0){
                    return (byte)(GetMapEf(unit,x,y,(byte)(lv-2))
                            +GetMapEf(unit,(byte)(x-1),y,(byte)(lv-2))
                            +GetMapEf(unit,(byte)(x+1),y,(byte)(lv-2))
                            +GetMapEf(unit,x,(byte)(y-1),(byte)(lv-2))
                            +GetMapEf(unit,x,(byte)(y+1),(byte)(lv-2)));
                }
                return (byte)(GetMapEf(unit,u_n_prm[unit][2],u_n_prm[unit][3],(byte)(lv-2))
                        +GetMapEf(unit,(byte)(u_n_prm[unit][2]-1),u_n_prm[unit][3],(byte)(lv-2))
                        +GetMapEf(unit,(byte)(u_n_prm[unit][2]+1),u_n_prm[unit][3],(byte)(lv-2))
                        +GetMapEf(unit,u_n_prm[unit][2],(byte)(u_n_prm[unit][3]-1),(byte)(lv-2))
                        +GetMapEf(unit,u_n_prm[unit][2],(byte)(u_n_prm[unit][3]+1),(byte)(lv-2)));
            }
            if(x>=0&&y>=0){
                // Tile values above 7 fall back to map_back.
                if(map_vw[x][y]<=7){
                    map_back=map_vw[x][y];
                }
                return u_m_ef_arr[lv][u_prm[unit][0]][map_back];
            }
            // Off-map squares add 0 to a sum.
            return 0;
        }
        return 0;
    }

    public static String GetMapEfS(byte unit,byte x,byte y,byte lv){
        byte ef=GetMapEf(unit,x,y,lv);
        // Zero is shown as "+0".
        if(ef>=0){
            return new StringBuffer().append("+").append(ef).toString();
        }
        return new StringBuffer().append("").append(ef).toString();
    }

    public static byte[] tgt_flg={1,1};
    public static byte tgt_no=0;

    //COM思考（phase 0:移動先決定、それ以外:行動決定）
    public static void Com(byte phase){
        int[] work=new int[3];
        byte[] rate=new byte[2];
        byte[] tgt={-1,127};
        short[] ally={127,127};
        short[] best={-1,-1,32767};
        if(phase==0){
            // The sign product picks the opposing side: 1 targets ids 24 and up, -1 targets ids
            // below 24. Behaviour 4 flips it.
            tgt_flg[0]=-1;
            if(ordr_id<24){
                tgt_flg[0]=1;
            }
            tgt_flg[1]=1;
            if(u_n_prm[ordr_id][13]==4){
                tgt_flg[1]=-1;
            }
            pos[8]=u_n_prm[ordr_id][2];
            pos[9]=u_n_prm[ordr_id][3];
            short sumX=0;
            short sumY=0;
            tgt_no=0;
            for(int i=0;i<40;i++){
                if(i!=ordr_id&&u_n_prm[i][0]>0){
                    short dist=GetDstns(pos[8],pos[9],u_n_prm[i][2],u_n_prm[i][3]);
                    if(dist<=u_n_prm[ordr_id][7]){
                        rate[0]=1;
                        rate[1]=1;
                        if(u_n_prm[i][4]==9){
                            rate[0]=2;
                        }
                        if(i_prm[u_prm[i][8]][0]!=2&&i_prm[u_prm[i][9]][0]!=2){
                            rate[0]=2;
                        }
                        if(u_n_prm[i][4]==8){
                            rate[1]=2;
                        }
                        // Lower value means a preferred target. Example: value 20, terrain sum 8,
                        // rates 1 and 1, conflict 3 gives (20+8/4)*1*3/1/3 = 22. A target marked 9
                        // or holding no type-2 item has its value halved; one marked 8 has it
                        // doubled.
                        u_n_prm[i][14]=(byte)((u_n_prm[i][0]+GetMapEf((byte)i,(byte)-1,(byte)-1,(byte)3)/4)
                                *rate[1]*3/rate[0]/u_cnflct_arr[u_prm[ordr_id][0]][u_prm[i][0]]);
                        // Clamped to at least 1 so the value can still be compared against tgt[1]
                        // in the action phase.
                        if(u_n_prm[i][14]<=0){
                            u_n_prm[i][14]=1;
                        }
                        if(tgt_flg[0]*tgt_flg[1]==1&&i>=24||tgt_flg[0]*tgt_flg[1]==-1&&i<24){
                            if(u_n_prm[i][14]<tgt[1]){
                                tgt[0]=(byte)i;
                                tgt[1]=u_n_prm[i][14];
                            }
                            tgt_no++;
                            sumX+=u_n_prm[i][2];
                            sumY+=u_n_prm[i][3];
                        }else if(dist<ally[1]){
                            ally[0]=(short)i;
                            ally[1]=dist;
                        }
                    }
                }
            }
            if(tgt_no>0){
                sumX/=tgt_no;
                sumY/=tgt_no;
            }
            // Setting tgt_no to -1 switches to retreat scoring, and that value is kept for the
            // action phase. It happens when [1] is below the first item's [4], or below twice that
            // for behaviour 1.
            if(u_n_prm[ordr_id][1]<i_prm[u_prm[ordr_id][8]][4]){
                tgt_no=-1;
            }
            if(u_n_prm[ordr_id][13]==1&&u_n_prm[ordr_id][1]<i_prm[u_prm[ordr_id][8]][4]*2){
                tgt_no=-1;
            }
            // Squares are scored and the lowest score wins. A strict less-than keeps the first
            // square in x-then-y order on ties. If no square has can_sq>0, pos[10] and pos[11] end
            // up as -1.
            for(int x=0;x<20;x++){
                for(int y=0;y<15;y++){
                    if(can_sq[x][y]>0){
                        short score=0;
                        if(tgt_no>0&&u_n_prm[ordr_id][8]>0){
                            work[2]=GetDstns((byte)x,(byte)y,u_n_prm[tgt[0]][2],u_n_prm[tgt[0]][3])
                                    -u_n_prm[ordr_id][8];
                            if(work[2]<0){
                                work[2]*=-1;
                            }
                            score+=work[2]*3/2;
                        }
                        if(tgt_no<0){
                            if(u_n_prm[ordr_id][8]>0){
                                // Moving away from the targets' centroid lowers the score. Being
                                // next to an opposing unit adds 10.
                                score+=(0-GetDstns((byte)x,(byte)y,(byte)sumX,(byte)sumY))*2;
                            }
                            work[0]=0;
                            for(int k=0;k<40;k++){
                                if((tgt_flg[0]*tgt_flg[1]==1&&k>=24
                                        ||tgt_flg[0]*tgt_flg[1]==-1&&k<24)&&(x-u_n_prm[k][2])
                                        *(x-u_n_prm[k][2])+(y-u_n_prm[k][3])*(y-u_n_prm[k][3])==1){
                                    work[0]=1;
                                }
                            }
                            if(work[0]>0){
                                score+=10;
                            }
                        }
                        if(u_n_prm[ordr_id][9]>0&&ally[0]!=127){
                            work[2]=GetDstns((byte)x,(byte)y,u_n_prm[ally[0]][2],u_n_prm[ally[0]][3])
                                    -u_n_prm[ordr_id][9];
                            if(work[2]<0){
                                work[2]*=-1;
                            }
                            score+=work[2]/2;
                        }
                        // Keeps the unit within radius [12] of point ([10],[11]). Every square
                        // beyond the radius costs 10 extra.
                        if(u_n_prm[ordr_id][10]>=0){
                            work[2]=GetDstns((byte)x,(byte)y,u_n_prm[ordr_id][10],u_n_prm[ordr_id][11])
                                    -u_n_prm[ordr_id][12];
                            if(work[2]>0){
                                work[2]+=10;
                            }
                            score+=work[2];
                        }
                        work[0]=0;
                        for(int k=0;k<40;k++){
                            if((tgt_flg[0]*tgt_flg[1]==1&&k<24||tgt_flg[0]*tgt_flg[1]==-1&&k>=24)
                                    &&(x-u_n_prm[k][2])*(x-u_n_prm[k][2])
                                    +(y-u_n_prm[k][3])*(y-u_n_prm[k][3])==1){
                                work[0]++;
                            }
                        }
                        if(work[0]>=2){
                            score+=10;
                        }
                        short val;
                        if(u_n_prm[ordr_id][13]!=2&&u_n_prm[ordr_id][13]!=4&&tgt_no>=0){
                            val=(short)(score-GetMapEf(ordr_id,(byte)x,(byte)y,(byte)2)/5);
                        }else{
                            val=(short)(score-GetMapEf(ordr_id,(byte)x,(byte)y,(byte)3)/5);
                        }
                        if(val<best[2]){
                            best[0]=(short)x;
                            best[1]=(short)y;
                            best[2]=val;
                        }
                    }
                }
            }
            pos[10]=(byte)best[0];
            pos[11]=(byte)best[1];
            return;
        }
        // Action phase. It relies on tgt_no, tgt_flg and the [14] values left by phase 0. com_act
        // is clamped to 0..4.
        com_act=u_n_prm[ordr_id][13];
        if(com_act<0){
            com_act=0;
        }
        if(com_act>4){
            com_act=0;
        }
        // Only targets on squares with can_sq>0 qualify. If there are none, com_act becomes 2.
        if(tgt_no>=0){
            for(int i=0;i<40;i++){
                if((tgt_flg[0]*tgt_flg[1]==1&&i>=24||tgt_flg[0]*tgt_flg[1]==-1&&i<24)
                        &&u_n_prm[i][0]>0&&can_sq[u_n_prm[i][2]][u_n_prm[i][3]]>0&&u_n_prm[i][14]<tgt[1]){
                    tgt[0]=(byte)i;
                    tgt[1]=u_n_prm[i][14];
                }
            }
            if(tgt[0]==-1){
                com_act=2;
                return;
            }
            pos[10]=u_n_prm[tgt[0]][2];
            pos[11]=u_n_prm[tgt[0]][3];
            return;
        }
        // This retreat check uses tgt_flg[0] alone, so it ignores the behaviour-4 flip.
        for(int i=0;i<40;i++){
            if((tgt_flg[0]==1&&i>=24||tgt_flg[0]==-1&&i<24)&&(u_n_prm[ordr_id][2]-u_n_prm[i][2])
                    *(u_n_prm[ordr_id][2]-u_n_prm[i][2])
                    +(u_n_prm[ordr_id][3]-u_n_prm[i][3])*(u_n_prm[ordr_id][3]-u_n_prm[i][3])==1){
                com_act=2;
                return;
            }
        }
        com_act=3;
    }

    //マンハッタン距離
    public static short GetDstns(byte x1,byte y1,byte x2,byte y2){
        short[] d=new short[2];
        d[0]=(short)(x1-x2);
        if(d[0]<0){
            d[0]*=-1;
        }
        d[1]=(short)(y1-y2);
        if(d[1]<0){
            d[1]*=-1;
        }
        return (short)(d[0]+d[1]);
    }


    public static String GetLng(byte no,byte idx){
        String str="";
        if(lng_arr==null){
            return str;
        }
        // no is 1-based, and its entry holds a row number as text. Any parse or index error yields
        // "".
        if(no-1>=lng_arr.length){
            return str;
        }
        try{
            int top=Integer.parseInt(lng_arr[no-1]);
            if(top+idx>=lng_arr.length){
                return str;
            }
            // A backslash in the text becomes a line break.
            str=lng_arr[top+idx].replace('\\','\n');
        }catch(Exception e){}
        return str;
    }

    public static String GetStr(String[] arr,int row,int col){
        if(arr!=null&&row>=0&&col>=0&&row<arr.length){
            String[] cols=SpltStr(arr[row],',');
            if(col>=cols.length){
                return "";
            }
            return cols[col];
        }
        return "";
    }

    public static byte GetByt(String[] arr,int row,int col){
        // The value is truncated to a byte, so 300 becomes 44.
        return (byte)GetInt(arr,row,col);
    }

    public static int GetInt(String[] arr,int row,int col){
        try{
            // Missing or non-numeric cells read as 0.
            return Integer.parseInt(GetStr(arr,row,col));
        }catch(Exception e){
            return 0;
        }
    }

    public static byte[] cache_srch_arr=null;
    public static int[] cache_srch={0,0};

    //-128区切りの配列からgrpNo番目の組のidx番目を取得（前回の検索位置をキャッシュ）
    public static byte GetBytFrmBArr(byte[] arr,int grpNo,int idx){
        byte ret=-1;
        int grp=0;
        int cnt=0;
        if(arr!=null&&grpNo>=0&&idx>=0&&grpNo<=arr.length){
            int p=0;
            // The scan resumes from the cached group start only for the same array object and a
            // group that is not earlier.
            if(iCanvas.cache_srch_arr==arr&&grpNo>=cache_srch[0]){
                grp=cache_srch[0];
                p=cache_srch[1];
            }
            // The cache is cleared before scanning, so a failed search leaves it at the array
            // start.
            iCanvas.cache_srch_arr=arr;
            cache_srch[0]=0;
            cache_srch[1]=0;
            for(;p<arr.length;p++){
                if(arr[p]==-128){
                    grp++;
                }else{
                    if(grp==grpNo){
                        if(cnt==0){
                            cache_srch[0]=grp;
                            cache_srch[1]=p;
                        }
                        if(cnt==idx){
                            return arr[p];
                        }
                        cnt++;
                    }
                    if(grp>grpNo||cnt>idx){
                        return ret;
                    }
                }
            }
            return ret;
        }
        return ret;
    }
}
