/*
 * Collects general helpers: random integers (uniform and normal), fixed-width number formatting,
 * padding with full-width spaces, strict integer parsing, tokenising, substring replacement, and a
 * small INI-style store. The store keeps two parallel Vectors that are read and written at
 * matching indexes. A key of "[" marks a section header, and the section name sits at the same
 * index in the value vector; a key of "" holds a line without "=". InitIni must fill the store
 * before GetIni, SetIni or IniToStr do anything, and IniToStr writes text that InitIni reads back.
 * The D_ methods print histograms of the random helpers to standard output.
 */
package alroza.tool;

import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class Assist {

	Random rnd = new Random();

	/**
	 * Entry keys stay index-aligned with ini_prm; InitIni and SetIni add or insert into both
	 * vectors at the same position.
	 */
	Vector ini_key;
	Vector ini_prm;

	// ガウス分布の乱数を発生させる。sigma:標準偏差 mean:正規分布の平均値
	public int CalcRndNormalDistribut(double sigma, double mean) { 
		// Box-Muller transform: 6.28318 approximates 2π and the int cast cuts toward zero, so with
		// sigma 10 and mean 50 roughly two thirds of the values land between 40 and 60.
		double x1=rnd.nextDouble();
		double x2=rnd.nextDouble();
		return (int)(sigma * Math.sqrt(-2*Math.log(x1)) * Math.cos(6.28318*x2) + mean);
	}

	// 正規分布の乱数の発生傾向を表示するテスト
	public void D_CalcRndNormalDistribut() {  // ガウス分布発生テスト
		// Tallies 4000 draws into 100 bins and prints one star per 8 hits, so each draw must land
		// in 0..99.
		int num = 100;
		int roop = 4000;
		int i;
		int[] dis = new int[num];
		for(i=0; i<num; i++) dis[i] = 0;
		for(i=0; i<roop; i++) dis[CalcRndNormalDistribut(10,50)]++;
		for(i=0; i<num; i++){
			System.out.print(""+i+" : I ");
			for(int j=0; j<(dis[i]/8); j++) System.out.print("*");
			System.out.println("");
		}
	}

	// abs(rnd(0-(nd-1))+(基準値)-半分
	public int CalcRnd(int nd,int kijun) {
		// x4 % (2*nd) lies in -(2nd-1)..2nd-1 and abs folds it into 0..2nd-1, so the result spans
		// kijun-nd to kijun+nd-1; nd 10 and kijun 50 give 40..59. nd must be nonzero or the modulo
		// throws ArithmeticException.
		int x4=rnd.nextInt();
		return (Math.abs(x4 % (nd*2))+kijun)-nd;
	}

	// 乱数の発生傾向を表示するテスト
	public void D_CalcRnd() {
		int num = 100;
		int roop = 4000;
		int i;
		int[] dis = new int[num];
		for(i=0; i<num; i++) dis[i] = 0;
		for(i=0; i<roop; i++) dis[CalcRnd(10,50)]++;
		for(i=0; i<num; i++){
			System.out.print(""+i+" : I ");
			for(int j=0; j<(dis[i]/8); j++) System.out.print("*");
			System.out.println("");
		}
	}

	// abs(rnd(min - max)+min
	public int CalcRndMinToMax(int min, int max) {
		// Same folding with width max-min+1, giving min..max inclusive: 2 and 10 give width 9, so
		// 0..8 shifted to 2..10. max-min+1 must not be zero.
		int x4=rnd.nextInt();
		return (Math.abs(x4 % (max-min+1))+min);
	}

	// 乱数の発生傾向を表示するテスト
	public void D_CalcRndMinToMax() {
		int num = 100;
		int roop = 4000;
		int i;
		int[] dis = new int[num];
		for(i=0; i<num; i++) dis[i] = 0;
		for(i=0; i<roop; i++) dis[CalcRndMinToMax(2,10)]++;
		for(i=0; i<num; i++){
			System.out.print(""+i+" : I ");
			for(int j=0; j<(dis[i]/8); j++) System.out.print("*");
			System.out.println("");
		}
	}

	// 文字列の後ろを全角スペースで埋めてiCol文字にする
	public String InsStrLastSpace(String inString, int iCol) {
		StringBuffer sb = new StringBuffer();
		int i;
		int iAddCnt = 0;
		// inString must not be null, since its length is read before any check.
		int iStrNum = inString.length();

		if( iCol < 0 ) return inString;
		if( iStrNum >= iCol ) return inString;

		// Pads one U+3000 per missing char, so "ab" at width 5 gains three; a negative width or
		// one already reached returns the input unchanged.
		iAddCnt = iCol - iStrNum;
		sb.append(inString);
		for( i = 0; i < iAddCnt; i++ ){
			sb.append("\u3000");
		}
		return sb.toString();
	}

	// inをinDigit桁の文字列にする。上位の0は空白で埋める。
	public String ChngNoToStr(int in, int inDigit) {
		int n = 0;
		boolean bIsFigure = false;
		StringBuffer sb = new StringBuffer();
		int iIn = in;
		int[] iDgt = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};
		int d;
		// 桁数計算
		for (int i = 0; i < iDgt.length; i++) {
			n = i;
			if ((in / iDgt[i]) < 1) {
				break;
			}
		}
		// A width above 8, or a value with more digits than inDigit, yields "err"; inDigit 0 with
		// in 0 yields an empty string.
		if (inDigit < 0) {
			// エラー 桁数不正
			return "err";
		} else if (inDigit > 8) {
			// エラー 桁数オーバー
			return "err";
		} else if (n > inDigit) {
			// エラー 桁数オーバー
			return "err";
		}

		// 文字形成
		for (int i = inDigit; i > 0; i--) {
			// Peels digits from the highest place: d is the digit at 10^(i-1) and the subtraction
			// below removes it, so 42 at width 5 gives 0,0,0,4,2.
			d = iIn / iDgt[i - 1];
			switch (d) {
			case 1:
				sb.append("1");
				break;
			case 2:
				sb.append("2");
				break;
			case 3:
				sb.append("3");
				break;
			case 4:
				sb.append("4");
				break;
			case 5:
				sb.append("5");
				break;
			case 6:
				sb.append("6");
				break;
			case 7:
				sb.append("7");
				break;
			case 8:
				sb.append("8");
				break;
			case 9:
				sb.append("9");
				break;
			case 0:
				// Leading zeros become spaces until the first nonzero digit sets bIsFigure, but
				// the units place always prints "0", so 42 at width 5 is "   42" and 0 at width 3
				// is "  0".
				if ((bIsFigure == false) && (i >1)) {
					sb.append(" ");
				} else {
					sb.append("0");
				}
				break;
			default:
				sb.append("err");
				break;
			}
			if ((bIsFigure == false) && (d != 0))
				bIsFigure = true;
			iIn = iIn - (d * iDgt[i - 1]);
		}

		return sb.toString();
	}
	// inをinDigit桁の文字列にする。上位の0は0で埋める。
	public String ChngNoToZeroStr(int in, int inDigit) {
		int n = 0;
		boolean bIsFigure = false;
		StringBuffer sb = new StringBuffer();
		int iIn = in;
		int[] iDgt = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};
		int d;
		// 桁数計算
		for (int i = 0; i < iDgt.length; i++) {
			n = i;
			if ((in / iDgt[i]) < 1) {
				break;
			}
		}
		if (inDigit < 0) {
			// エラー 桁数不正
			return "err";
		} else if (inDigit > 8) {
			// エラー 桁数オーバー
			return "err";
		} else if (n > inDigit) {
			// エラー 桁数オーバー
			return "err";
		}

		// 文字形成
		for (int i = inDigit; i > 0; i--) {
			d = iIn / iDgt[i - 1];
			switch (d) {
			case 1:
				sb.append("1");
				break;
			case 2:
				sb.append("2");
				break;
			case 3:
				sb.append("3");
				break;
			case 4:
				sb.append("4");
				break;
			case 5:
				sb.append("5");
				break;
			case 6:
				sb.append("6");
				break;
			case 7:
				sb.append("7");
				break;
			case 8:
				sb.append("8");
				break;
			case 9:
				sb.append("9");
				break;
			case 0:
				// Both branches append "0", so leading zeros are kept: 42 at width 5 gives
				// "00042".
				if ((bIsFigure == false) && (i >1)) {
					sb.append("0");
				} else {
					sb.append("0");
				}
				break;
			default:
				sb.append("err");
				break;
			}
			if ((bIsFigure == false) && (d != 0))
				bIsFigure = true;
			iIn = iIn - (d * iDgt[i - 1]);
		}

		return sb.toString();
	}

	// たまに0が除数に来る
	public int DivSkip(int div1, int div2) {
		// Returns 0 when the divisor is 0 instead of throwing; a zero dividend gives 0 just as
		// integer division would.
		if( div1 == 0 || div2 == 0 ) return 0;
		return div1 / div2;
	}

	// 数値文字列→数値 
	public int StrToInt(String s) {
		int iRet = -1;

		// Null and empty input give 0, the same as "0", so callers cannot tell them apart.
		if( s == null ) {
			return 0;
		}
		else {
			if( s.length() <= 0 ) {
				return 0;
			}
		}

		iRet = 0;
		char[] car = s.toCharArray();
		int iDgt;
		// Collects every decimal digit and skips everything else, so "-12" accumulates 12 here.
		for( char c: car ) {
			iDgt = Character.digit(c, 10);
			if( iDgt >= 0 ) {	// 0-9か
				iRet *= 10;
				iRet += iDgt;
			}
		}
		Character chaC;
		chaC = new Character(car[0]);
		if( chaC.equals(new Character('-')) ) {
			// マイナスでした
			iRet *= -1;
		}

		// Keeps the value only if printing it reproduces s exactly: "-12" survives, while "+5",
		// "007", " 3", "1a" and strings beyond int range all print differently and give 0.
		if( (""+iRet).equals(s) == false ) {
			iRet = 0;
		}
		
		return iRet;
	}

	/**
	 * Returns the onNo-th token counting from 0, where every char of search0 is a delimiter and
	 * runs of delimiters yield no empty tokens, so GetToken("a,b,,c", ",", 2) gives "c"; missing
	 * input, negative onNo or too few tokens give "".
	 */
	public String GetToken(String instr, String search0, int onNo) {
		String buf = null;
		int iCnt = 0;

		if( instr == null ) {
			return "";
		}
		else {
			if( instr.length() <= 0 ) {
				return "";
			}
		}

		if( onNo < 0 ) return "";
		
		StringTokenizer nen = new StringTokenizer(instr, search0);
		int buflenH;
		while(nen.hasMoreTokens() == true) {
			buf = nen.nextToken();
			buflenH = buf.length();
			if( buflenH <= 0 ) {
				continue;
			}
			else{
				// tokenあり
				if( iCnt == onNo ) {
					// 成功
					return buf;
				}
				iCnt++;
			}
		}

		// 失敗
		return "";
	}

	/**
	 * Replaces each occurrence of Old left to right; scanning resumes after each match, so
	 * inserted text is never rescanned and matches never overlap: "aaa" with "aa"→"b" gives "ba".
	 * Null or empty in or Old, or a null New, give "".
	 */
	public String RepStr(String in, String Old, String New) {
		StringBuffer sb = new StringBuffer();
		int idx;
		int lenOld = 0;
		int lenStr = 0;
		int iStrCnt = 0;

		if( in == null ) return "";
		else if( in.length() <= 0 ) return "";
		else if( Old == null ) return "";
		else if( Old.length() <= 0 ) return "";
		else if( New == null ) return "";
				
		lenOld = Old.length();
		lenStr = in.length();

		while(true){
			idx = in.indexOf(Old, iStrCnt);
			if( idx < 0 ) {
				// もうない
				sb.append(in.substring(iStrCnt, lenStr));
				break;
			}
			else{
				// Oldあるよ
				sb.append(in.substring(iStrCnt, idx));
				sb.append(New);
				iStrCnt = idx + lenOld;	// 次からスタート位置
			}
		}
		
		return sb.toString();
	}

	/**
	 * Matches on lowercased copies but copies the unmatched stretches from the original, so
	 * "Ab-aB" with "ab"→"x" gives "x-x".
	 */
	public String RepStrI(String in, String Old, String New) {
		StringBuffer sb = new StringBuffer();
		int idx;
		int lenOld = 0;
		int lenStr = 0;
		int iStrCnt = 0;

		if( in == null ) return "";
		else if( in.length() <= 0 ) return "";
		else if( Old == null ) return "";
		else if( Old.length() <= 0 ) return "";
		else if( New == null ) return "";
				
		lenOld = Old.length();
		lenStr = in.length();

		String inLow = in.toLowerCase();
		String oldLow = Old.toLowerCase();

		while(true){
			idx = inLow.indexOf(oldLow, iStrCnt);
			if( idx < 0 ) {
				// もうない
				sb.append(in.substring(iStrCnt, lenStr));
				break;
			}
			else{
				// Oldあるよ
				sb.append(in.substring(iStrCnt, idx));
				sb.append(New);
				iStrCnt = idx + lenOld;	// 次からスタート位置
			}
		}
		
		return sb.toString();
	}

	/**
	 * Rebuilds the store from text; both vectors are nulled first, so a null str leaves the store
	 * empty and later lookups return early.
	 */
	public void InitIni(String str) {
		String name = "";
		String value;
		int sikiri;
		ini_key = null;
		ini_prm = null;

		if( str == null ) return;

		ini_key = new Vector(0, 1);
		ini_prm = new Vector(0, 1);

		String buf = null;
		// 改行・タブで切り分け
		StringTokenizer nen = new StringTokenizer(str.trim(), "\r\n\t");
		int buflenH;
		while(nen.hasMoreTokens() == true) {
			buf = nen.nextToken(); buf = buf.trim();
			buflenH = buf.length();
			if( buflenH <= 0 ) continue;

			// "["から始まる範囲名か
			sikiri = buf.indexOf('[');
			// A piece that starts with "[" and is at least 3 chars long becomes a section, with
			// its first and last chars dropped whatever they are, so "[abc]" names section "abc";
			// "[a" is too short and is stored as a plain line.
			if( sikiri == 0 && buf.length() >= 3 ) {
				ini_key.addElement("[");
				ini_prm.addElement(buf.substring(1, buf.length() -1));
			}
			else{
				// Splits at the first "=" without trimming the parts, so "x=1=2" gives key "x" and
				// value "1=2", and "x = 1" gives key "x " and value " 1".
				sikiri = buf.indexOf('=');
				if( sikiri >= 0 ) {
					// 有効パラメータです
					name = buf.substring(0, sikiri);
					value = buf.substring(sikiri + 1, buf.length());

					ini_key.addElement(name);
					ini_prm.addElement(value);
				}
				else{	// とりあえず入れます
					// Lines without "=" get key "" so that GetIni(int, ...) can still reach them
					// by position.
					buf = buf.trim();

					ini_key.addElement("");
					ini_prm.addElement(buf);
				}
			}
		}
		return;
	}

	/**
	 * Looks only in the first section whose name equals region, scanning its entries up to the
	 * next header; returns the first matching value, or "" if the region or key is absent. Entries
	 * before the first header are never found.
	 */
	public String GetIni(String key, String region) {
		int iRange = -1;
		String value = "";
		String keyBuf;

		if( key == null || key.length() <= 0 ) return value;
		if( region == null || region.length() <= 0 ) return value;
		if( ini_key == null ) return value;
		if( ini_prm == null ) return value;

		// 範囲を捜す
		while(true){
			iRange = ini_key.indexOf("[", iRange + 1);
			if( iRange == -1 ) {
				return value;	// 範囲がない
			}
			// 指定範囲か
			if( ((String)ini_prm.elementAt(iRange)).equals(region) == true ) break;
		}

		int iSize = ini_key.size();
		int iKisuu = iRange + 1;

		// keyを捜す
		for( ; iKisuu < iSize; iKisuu++ ) {
			keyBuf = (String)ini_key.elementAt(iKisuu);
			if( keyBuf.equals("[") == true ) { 
				// 処理終了
				return value;
			}
			else{
				if( keyBuf.equals(key) == true ) {
					// keyあった
					value = (String)ini_prm.elementAt(iKisuu);
					break;
				}
			}
		}

		return value;
	}

	/**
	 * Missing, empty or non-numeric values all read as 0 through StrToInt.
	 */
	public int GetIniN(String key, String region) {
		return StrToInt(GetIni(key, region));
	}

	public String GetIni(int line, String region) {
		int iRange = -1;
		String value = "";

		if( line < 0 ) return null;
		if( region == null || region.length() <= 0 ) return null;
		if( ini_key == null ) return null;
		if( ini_prm == null ) return null;

		// 範囲を捜す
		while(true){
			iRange = ini_key.indexOf("[", iRange + 1);
			if( iRange == -1 ) {
				return null;	// 範囲がない
			}
			// 指定範囲か
			if( ((String)ini_prm.elementAt(iRange)).equals(region) == true ) break;
		}

		int iSize = ini_key.size();
		int iKisuu = iRange + 1;

		// 指定された行は存在せず
		if( (iKisuu + line) >= iSize ) {
			return null;
		}

		// 指定行を捜す
		for( ; iKisuu < iSize; iKisuu++ ) {
			if( ((String)ini_key.elementAt(iKisuu)).equals("[") == true ) { 
				// 処理終了
				return null;
			}
			else{
				if( (iKisuu - (iRange + 1)) == line ) {
					// line指定あった
					value = (String)ini_prm.elementAt(iKisuu);
					break;
				}
			}
		}

		return value;
	}

	/**
	 * A null from GetIni becomes 0 in StrToInt.
	 */
	public int GetIniN(int line, String region) {
		return StrToInt(GetIni(line, region));
	}

	public void SetIni(String key, String region, String value) {
		int iRange = -1;

		// Needs a store from InitIni; a region that is missing is appended as a new section at the
		// end.
		if( key == null || key.length() <= 0 ) return;
		if( region == null || region.length() <= 0 ) return;
		if( value == null ) return;
		if( ini_key == null ) return;
		if( ini_prm == null ) return;

		// 範囲を捜す
		while(true){
			iRange = ini_key.indexOf("[", iRange + 1);
			if( iRange == -1 ) {
				// 範囲新規作成
				ini_key.addElement("[");
				ini_prm.addElement(region);
				iRange = ini_key.size() -1;	// 最後
				break;
			}
			// 指定範囲か
			if( ((String)ini_prm.elementAt(iRange)).equals(region) == true ) break;
		}

		int iSize = ini_key.size();
		int iKisuu = iRange + 1;
		String keyBuf;
		boolean keyExist = false;

		// keyを捜す
		for( ; iKisuu < iSize; iKisuu++ ) {
			keyBuf = (String)ini_key.elementAt(iKisuu);
			if( keyBuf.equals("[") == true ) { 
				// 次の範囲の手前に入れる
				ini_key.insertElementAt(key, iKisuu);
				ini_prm.insertElementAt(value, iKisuu);
				return;
			}
			else{
				if( keyBuf.equals(key) == true ) {
					// keyあった
					keyExist = true;
					ini_prm.setElementAt(value, iKisuu);
					break;
				}
			}
		}

		if( keyExist == false ) {
			ini_key.addElement(key);
			ini_prm.addElement(value);
		}

		return;
	}

	// 整数値→文字列変換して書き込み
	public void SetIniN(String key, String region, int value) {
		// Stores the decimal form, which GetIniN reads back through StrToInt.
		SetIni(key, region, ""+value);
	}

	/**
	 * Serialises in stored order: headers as a blank line and "[name]", entries as "key=value",
	 * and keyless lines as "=value", which InitIni reads back as key "" with the same value.
	 */
	public String IniToStr() {
		String keyBuf;
		String prmBuf;
		StringBuffer sb = new StringBuffer();

		if( ini_key == null ) return "";
		if( ini_prm == null ) return "";

		int iSize = ini_key.size();
		for( int i = 0; i < iSize; i++ ) {
			keyBuf = (String)ini_key.elementAt(i);
			prmBuf = (String)ini_prm.elementAt(i);
			if( keyBuf.equals("[") == true ) { 
				sb.append("\n["+prmBuf+"]\n");
			}
			else{
				sb.append(keyBuf + "=" + prmBuf + "\n");
			}
		}
		return sb.toString();
	}
}
