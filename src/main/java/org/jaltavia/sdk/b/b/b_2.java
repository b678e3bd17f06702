package org.jaltavia.sdk.b.b;

import java.util.ArrayList;

/**
 * The engine's statistics under their short names: c upload loss, d download loss (percent), g the
 * local streams, h the remote ones.
 */
public class b_2 {
    public int c;
    public int d;
    public ArrayList<a_2> g = new ArrayList<>();
    public ArrayList<b_3> h = new ArrayList<>();

    /** A local stream: a width, b height, c frame rate, d video and f audio bitrate. */
    public static class a_2 {
        public int a;
        public int b;
        public int c;
        public int d;
        public int f;
    }

    /** A remote stream: a user id, b loss, c width, d height, e frame rate, f video and h audio bitrate. */
    public static class b_3 {
        public String a;
        public int b;
        public int c;
        public int d;
        public int e;
        public int f;
        public int h;
    }
}
