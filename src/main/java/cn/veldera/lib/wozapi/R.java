package cn.veldera.lib.wozapi;

public final class R {
    private R() {
    }

    public static final class xml {
        public static int file_paths = 2132082688;

        private xml() {
        }
    }
}
