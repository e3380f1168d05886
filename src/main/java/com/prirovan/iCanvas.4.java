package com.prirovan;
import com.ixvano.ui.Canvas;
import com.ixvano.ui.Graphics;

public class iCanvas extends Canvas
{
	public static int[] anim = new int[21];		//アニメーション

	public static byte[] pos	= new byte[14];	//マップ位置位置管理変数//byte型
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
	public static byte[][] map_vw;		//MAPビュー情報保住
	public static byte[][][] M_TP_TBL;
	public static byte map_back = 0;
	public static byte[] map_rv;
	public static byte[][] can_sq = null;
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

	public static String[] u_pic_arr;				//使用画像保住変数
	public static byte[][] u_cnflct_arr;			//戦闘相性表

	public static byte[][] u_n_prm = null;			//現在パラ
	public static byte[][] i_prm = null;
	/*	移動管理系変数	*/
	public static byte ordr_id = 0;					//処理位置ID
	public static byte tgt_ordr_id = 0;
	public static byte sel_itm = 0;					//選択中の武装
	public static byte cntr_itm = 0;

	public static byte[] slt_arr = new byte[6];		//選択リスト

	public static byte[] scn = new byte[9];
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

}
