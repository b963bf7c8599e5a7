package cn.veldera.core;

public final class R {
    private R() {
    }

    public static final class id {
        public static int container = 0x7f0a0081;
        public static int imageView = 0x7f0a0119;
        public static int textureView = 0x7f0a0219;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_loop_player = 0x7f0d001c;

        private layout() {
        }
    }
}
