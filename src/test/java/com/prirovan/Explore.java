package com.prirovan;

import java.awt.event.KeyEvent;
import static com.prirovan.iCanvas.*;

public class Explore {
    static void st(String m) {
        System.out.println(m + " scn=" + scn[0] + "/" + scn[1] + "/" + scn[2] + " mn=" + java.util.Arrays.toString(mn_key)
            + " pos10=" + pos[10] + "," + pos[11] + " ordr_id=" + ordr_id + " pb0=" + (pb_str == null ? null : String.valueOf(pb_str[0]).replace("\n","|")) + " pb2=" + (pb_str == null ? null : String.valueOf(pb_str[2]).replace("\n","|")));
    }
    public static void main(String[] a) throws Exception {
        Game.start();
        st("start");
        Game.frames(60); st("after60");
        for (String k : a) {
            int code;
            switch (k.charAt(0)) {
                case 'E': code = KeyEvent.VK_ENTER; break;
                case 'U': code = KeyEvent.VK_UP; break;
                case 'D': code = KeyEvent.VK_DOWN; break;
                case 'L': code = KeyEvent.VK_LEFT; break;
                case 'R': code = KeyEvent.VK_RIGHT; break;
                case 'A': code = KeyEvent.VK_A; break;
                case 'S': code = KeyEvent.VK_S; break;
                case 'W': Game.frames(Integer.parseInt(k.substring(1))); st("wait"); continue;
                case 'P': javax.imageio.ImageIO.write((java.awt.image.RenderedImage) pcPF.img, "png", new java.io.File(k.substring(1) + ".png")); continue;
                default: code = KeyEvent.VK_0 + (k.charAt(0) - '0');
            }
            Game.key(code); Game.frames(6);
            st(k);
        }
        System.exit(0);
    }
}
