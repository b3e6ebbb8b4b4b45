package bg.zalvadex.gpsareacalculator;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
