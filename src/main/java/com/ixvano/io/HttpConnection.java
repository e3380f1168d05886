/*
 * Mimics an HTTP connection with a local file named by the inherited f_name. getLength returns
 * that file's size, or 0 when the name is null or empty or no regular file exists there, and
 * openDataInputStream delegates to Connector.
 */
package com.ixvano.io;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;

import javax.microedition.io.Connector;

public class HttpConnection extends Connector {
    public static final String GET = "GET";

    public void setRequestMethod(String method) {

    }

    public void connect() {

    }

    public DataInputStream openDataInputStream() throws IOException {
        return Connector.openDataInputStream(f_name);
    }

    public long getLength() {
        if (f_name == null || f_name.length() == 0) {
            return 0;
        }

        // パスの区切り文字を変換
        f_name = f_name.replace('/', File.separator.toCharArray()[0]);

        File f = new File(f_name);

        if (!f.exists()) {
            return 0;
        }

        if (!f.isFile()) {
            return 0;
        }

        return f.length();
    }

    public void close() {

    }

}
