package m6world.fun.numbers;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
