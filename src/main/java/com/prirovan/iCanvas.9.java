package com.prirovan;
import com.ixvano.ui.Canvas;

public class iCanvas extends Canvas {
	

	//処理用パラメータ
	public static int[ ] anim 				= new int[ 21 ];	//アニメーション用カウンタ　｜　8,9起動準備・ローディングステップ
	public static byte[ ]  pos  			= new byte[ 14 ];	//位置換算用配列　｜　8,9選択キャラ現在座標（マップ）
	public static byte[ ]  key_stat		= new byte[ 8 ];	//キー操作の状態保持　｜　5,6はユーザーデータから復元
	
	// マップ用データ
	public static byte map_back			= 0;				// マップの背景画像フラグ
	public static byte[ ][ ] map_vw 		= null;				// マップ上オブジェクトの描画制御情報
	public static byte[ ][ ] map_ty 		= null ;			// マップ上地形の制御情報
	
	// 敵味方のユニットデータ
	public static byte[ ][ ] u_prm 		= null;				// ユニット１体ごとの各種能力値
	public static String[ ]  u_name 		= null;				// ユニット名称
	public static String[ ]  u_pic_arr;						// ユニットカラー画像名ファイル保持用

	// ユニット状況
	public static byte[ ][ ][ ] u_m_ef_arr;					// アイテム効果
	public static byte[ ][ ] u_mv_arr;							// 地形タイプ別の移動力ペナルティ
	public static byte[ ][ ] u_cnflct_arr;						// キャラごと戦力補正
	public static byte[ ][ ] u_slt_rate;						// 各キャラのLVUP処理
	public static byte[ ] grth_arr;							// 各キャラの成長率

	//ユニット状況
	public static byte[ ][ ] u_n_prm 		= null;			

	// アイテムデータ
	public static byte i_stck_max		= 1;				// アイテム数
	public static byte i_get_max		= 1;
	public static String[ ] i_name		= null;				// アイテム名称
	public static byte[ ][ ] i_prm		= null;				// アイテム能力値
	public static boolean[ ] i_m_flg	= null;				// アイテム所持フラグ

	//味方ユニットの所有列番号（昇順）
	public static byte[ ] ordr_arr 			= new byte[ 40 ];

	//ordr_arrの最後のポインタ
	public static byte ordr_n 			= 0;				// 登録数
	public static byte ordr_id 		= 0;				// 移動するユニット

	public static short[ ] fnd		= new short[ 4 ];
	
	public static short turn			= 0;				// ターン数
	public static byte stg_max			= 0;				// 全ステージ数
	public static String[ ] stg_name	= null;				// ステージ名称
	public static byte[ ] stg_flw		= null;				// ステージ対応ファイルNo
	public static byte[ ] stg_clr		= null;				// クリアステージフラグ
	public static short[ ] stg_rnd		= null;				// 各ゲームのクリアターン数
	public static byte stg_n			= 0;				// 現在のステージ数
	public static byte win				= 0;				// 勝敗
	public static boolean strt_cntn;						// コンティニュー開始フラグ

	// ユーザー軍データ
	public static byte[ ] sv_usr_dat	= null;				// ユーザーデータ保存用
	public static byte n_unt_strt		= 0;				// 登場ユニット開始位置
	public static byte n_unt_max		= 0;

	
	//ステージデータ
	public static byte[ ] stgc_b_arr 			= null;
	public static String[ ] stgc_m_arr			= null;
	public static byte[ ] stg_b_arr			= null;			// マップ設定ファイル(Byte)
	public static String[ ]  stg_m_arr			= null;
	public static byte[ ][ ] sv_u_prm = new byte[ 40 ][ 10 ];
	
	//システムデータ
	public static byte[ ] scn = new byte [9];

	//画像描画変更フラグ
	public static boolean s_chng = false;

	// イベント配列
	public static short ev_max; //イベント配列用
	public static String[ ] ev_arr;
	public static byte[ ][ ] ev_key;
	public static String[ ][ ] mes_lose;
	

	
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
			for( byte i = 0; i < 40 ; i++ ) ordr_arr[ i ] = GetBytFrmBArr( svfile, 1, (byte)i );
			ordr_n = GetBytFrmBArr( svfile, 2, 0 );
			ordr_id = GetBytFrmBArr( svfile, 2, 1 );
			fnd[ 0 ] = (short)( 100 * GetBytFrmBArr( svfile, 2, 2 ) + GetBytFrmBArr( svfile, 2, 3 ) );
			fnd[ 1 ] = (short)( 100 * GetBytFrmBArr( svfile, 2, 4 ) + GetBytFrmBArr( svfile, 2, 5 ) );
			// The turn is the plain sum of the two bytes, unlike the 100-based pairs around it.
			turn = (short)( GetBytFrmBArr( svfile, 2, 6 ) + GetBytFrmBArr( svfile, 2, 7 ) );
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
	文字列を区切り文字を基準に分割
	*/
	public static short line_sz	= 0;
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
		if( sv_usr_dat.length >= stg_max ) {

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
	
	
}
