package com.prirovan;
import com.ixvano.ui.Canvas;
import com.ixvano.ui.Font;
import com.ixvano.ui.Graphics;
import com.ixvano.ui.Image;

public class iCanvas extends Canvas{
public static int[] anim	= new int[21];
// 7 = ロード画面の描画回数
// 8,9 = 進捗バー(上) 最大値,現在値
// 10,11 = 進捗バー(下) 最大値,現在値
// 13 = 0より大きい間はキー入力を無視
// 19 = 隠しキー操作の長押しカウンタ
// 20 = タイトルでのバージョン情報リセット用長押しカウンタ

public static Graphics g_this = null;
public static byte[] pos		= new byte[14];
// 10,11 = 現在対象マス 横,縦
// 12,13 = セット前の位置

public static byte[] key_stat	= new byte[8];
// 0 = 押し続け中の方向キー
// 1 = キーリピート用カウンタ

public static String[] mn_itm_arr;
// メニュー項目配列

public static byte[] gkey_bf	= new byte[8];
public static byte[] map_rv;
public static byte[][] u_prm	= null;
public static byte[][] u_n_prm	= null;
public static byte[][] i_prm	= null;
public static boolean[] i_m_flg = null;// アイテム持ってたらtrue
public static byte[] ordr_arr	= new byte[40];
public static byte ordr_id		= 0;	// 行動中のキャラIdx

public static short[] fnd	= new short[4];

public static byte[] scn	= new byte[9];
//0 = 現在画面ID
//1 = 現在画面サブID

public static String[] pb_str;
public static byte[] mn_key = new byte[9];
//5 = メニュー数
//6 = 最後のメニューのカーソル位置

public static short ev_max;
public static byte[][] ev_key;

public static short line_sz = 0;	// 分割された行数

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
// @param		p7p	0なら左側に所持数の枠も描く
	public static void MkDwMes(String str,byte p7p){
		if(str==null || str.length()<1) return;
		Graphics	dw_img_g	= GetImg((byte)0).getGraphics();
		//背景のクリア
		DwGrp(dw_img_g, (short)(0), (short)(168), (short)(240), (short)(72), (byte)0);
		int	t_x_off		= 0;
		// The 66 px panel leaves (220-66)/24 = 6 characters per line, against 9 without it.
		if(p7p==0){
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
		if (type != 0)	return;
		if(param==22){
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
		if(param==21 && (scn[0]!=22 || ordr_id<24)){
			SetKeyBuf((byte)10);
			key_stat[0]=0;
			key_stat[1]=0;
		}
		if(param==16 || param==4){
			SetKeyBuf((byte)3);
			key_stat[0]=3;
			key_stat[1]=0;
		}
		if(param==18 || param==6){
			SetKeyBuf((byte)4);
			key_stat[0]=4;
			key_stat[1]=0;
		}
		if(param==19 || param==8){
			SetKeyBuf((byte)2);
			key_stat[0]=2;
			key_stat[1]=0;
		}
		if(param==17 || param==2){
			SetKeyBuf((byte)1);
			key_stat[0]=1;
			key_stat[1]=0;
		}
		if(param==20 || param==5){
			SetKeyBuf((byte)9);
			key_stat[0]=0;
			key_stat[1]=0;
		}
		if(scn[0]==22 && (scn[1]==4 || scn[1]==12 || scn[1]==1)){
			// 四隅へ移動
			if(param==1){
				pos[10]=0;pos[11]=0;
				SetKeyBuf((byte)12);
				pos[12]=pos[10];pos[13]=pos[11];
			}
			if(param==3){
				pos[10]=19;pos[11]=0;
				SetKeyBuf((byte)12);
				pos[12]=pos[10];pos[13]=pos[11];
			}
			if(param==7){
				pos[10]=0;pos[11]=14;
				SetKeyBuf((byte)12);
				pos[12]=pos[10];pos[13]=pos[11];
			}
			if(param==9){
				pos[10]=19;pos[11]=14;
				SetKeyBuf((byte)12);
				pos[12]=pos[10];pos[13]=pos[11];
			}
			// 行動中のキャラへ移動
			if(param==10){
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
			if(param==11){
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
			if(param==0){
				key_stat[2]=0;
				key_stat[3]=0;
				SetKeyBuf((byte)12);
			}
		}
		if(scn[0]==25){
			if(param==1){
				SetKeyBuf((byte)14);
			}
			if(param==3){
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
}
