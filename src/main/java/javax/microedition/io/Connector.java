/*
 * Maps MIDP-style connections onto local files: a scratchpad of pcPF.SP_SIZE bytes is cached in
 * buf_sp and persisted to pcPF.sp_path, while other names are read as file paths. Init must run
 * before a scratchpad stream is opened, since both stream methods copy from buf_sp. LoadByte and
 * SaveByte turn "/" into the platform separator.
 */
package javax.microedition.io;

import com.prirovan.pcPF;
import com.ixvano.io.HttpConnection;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import alroza.tool.Assist;

public class Connector {

	public static final int READ = 0;

	public static final int WRITE = 1;

	public static final int READ_WRITE = 2;

	public String f_name = "";

	public static byte[] buf_sp = null;

	public static Assist as = new Assist();

	/**
	 * Creates a zero-filled scratchpad file when it is missing or empty; a shorter file is copied
	 * in with the rest left zero, and a longer one is cut to SP_SIZE.
	 */
	public static void Init() {
		byte[] buf = LoadByte(pcPF.sp_path);
		if( buf == null || buf.length <= 0 ) {
			buf = new byte[pcPF.SP_SIZE];
			SaveByte(pcPF.sp_path, buf);
		}

		buf_sp = new byte[pcPF.SP_SIZE];
		System.arraycopy(buf, 0, buf_sp, 0, Math.min(buf.length, pcPF.SP_SIZE));
	}

	public static HttpConnection open(String name) {
		// Returns a connection that only records the name; the mode overload ignores mode.
		HttpConnection con = new HttpConnection();
		con.f_name = name;

		return con;
	}

	public static HttpConnection open(String name, int mode) {
		return open(name);
	}

	public static DataInputStream openDataInputStream(String str) throws IOException {
		byte[] buf; 
		int pos = 0;

		// Drops one trailing carriage-return byte before the name is matched.
		byte[] lastC = str.getBytes();
		if( lastC[lastC.length - 1] == '\r' ) {
			str = new String(lastC, 0, lastC.length - 1);
		}

		if( str.startsWith("scratchpad:") ) {
			buf = new byte[pcPF.SP_SIZE];
			System.arraycopy(buf_sp, 0, buf, 0, pcPF.SP_SIZE);
			try {
				String pos_str = str.substring("scratchpad:///0;pos=".length());
				pos = Integer.parseInt(pos_str);
			}
			catch (Exception e) {	// 変換できず
			}
		}
		else {	// ファイル
			buf = LoadByte(str);
			if( buf == null ) throw new IOException("cannot read " + str);
		}

		InputStream is = new ByteArrayInputStream(buf);
		try {
			is.skip(pos);
		}
		catch (Exception e) {	// skip失敗
		}

		DataInputStream dis = new DataInputStream(is);

		return dis;
	}

	public static DataOutputStream openDataOutputStream(String str) {
		DataOutputStream dos = null;

		if( str.startsWith("scratchpad:") == false ) return null;	// 無理

		byte[] buf = new byte[pcPF.SP_SIZE];
		System.arraycopy(buf_sp, 0, buf, 0, pcPF.SP_SIZE);

		int pos = 0;
		try {
			String pos_str = str.substring("scratchpad:///0;pos=".length());
			pos = Integer.parseInt(pos_str);
		}
		catch (Exception e) {
		}

		try {
			FileOutputStream os = new FileOutputStream(pcPF.sp_path);
			dos = new DataOutputStream(os) {
				public void close() throws IOException {
					super.close();
					byte[] buf = LoadByte(pcPF.sp_path);

					System.arraycopy(buf, 0, buf_sp, 0, buf.length);

					SaveByte(pcPF.sp_path, buf_sp);
				}
			};
			// Opening the stream truncates the file, so the first pos bytes are rewritten to keep
			// them. On close, the written bytes are copied over the front of buf_sp and the whole
			// buffer is saved, so bytes past the write keep their old values. Errors are
			// swallowed, which may leave null returned.
			dos.write(buf, 0, pos);
		}
		catch (Exception e) {	// 失敗
		}

		return dos;
	}

	public static byte[] LoadByte(String filepas) {
		FileInputStream in = null;
		byte[] buf = null;
		if( filepas == null || filepas.length() == 0 ) return buf;

		filepas = as.RepStr(filepas, "/", File.separator);

		// ファイル読み込み
		File file = new File(filepas);
		if (file.exists() == false) return buf;
		if (file.isFile() == false) return buf;
		// Sized from the file length when checked; a read error prints a message and returns null,
		// as do empty paths, missing paths and non-files.
		buf = new byte[(int) file.length()];

		try {
			in = new FileInputStream(file);
			int l_read = 0;
			int read;
			byte[] buf_tmp = new byte[1024];
			while ((read = in.read(buf_tmp)) > 0) {
				System.arraycopy(buf_tmp, 0, buf, l_read, read);
				l_read += read;
			}
			in.close();
		} catch (IOException e) {
			System.out.println("Read Data Error : " + e.getMessage());
			return null;
		}
		
		return buf;
	}

	public static void SaveByte(String filepas, byte[] data) {
		FileOutputStream out = null;

		if( filepas == null || filepas.length() == 0 ) return;
		// Empty data is not written, so an existing file keeps its content.
		if( data == null || data.length == 0 ) return;
		filepas = as.RepStr(filepas, "/", File.separator);

		// ファイル書き込み
		File selectFile = new File(filepas);
		try {
			out = new FileOutputStream(selectFile);
			out.write(data);
			out.close();
		} catch (IOException e) {
			System.out.println("Write Data Error : " + e.getMessage());
		}
		return;
	}
}
