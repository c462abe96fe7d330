package widget;

import java.lang.reflect.Method;

// View.computeFitSystemWindows, looked up once through reflection before API 29.
public final class FitWindowsHelper {
    public static boolean lookedUp;
    public static Method computeMethod;
}
