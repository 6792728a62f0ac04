package t2v.app.tools.quninstaller;

public final class BuildConfig
{
    public final static boolean DEBUG = false;
}
