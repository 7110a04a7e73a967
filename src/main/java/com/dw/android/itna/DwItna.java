/*
 * Wraps a native routine loaded once in the static initializer: execute passes a byte buffer, a
 * string and an int, together with the shared itnaParam, to that routine, or returns an empty
 * array when the library failed to load.
 */
package com.dw.android.itna;

import android.content.Context;
import android.util.Log;

public class DwItna
{
    public static String itnaParam;
    public static boolean s_bItna;

    /**
     * The class-wide lock lets concurrent callers reach the native routine one at a time and read
     * a consistent itnaParam.
     */
    public static synchronized byte[] execute(final Context context, final byte[] bytes, final String s, final int n) {
        if (!DwItna.s_bItna) {
            return new byte[0];
        }
        return JavaItnaExec(context, bytes, s, DwItna.itnaParam, n);
    }
    
    public native static byte[] JavaItnaExec(final Context p0, final byte[] p1, final String p2, final String p3, final int p4);
    
    public static void setItnaParam(final String itnaParam) {
        DwItna.itnaParam = itnaParam;
    }
    
    static {
        DwItna.itnaParam = "";
        try {
            System.loadLibrary("androiditna");
            DwItna.s_bItna = true;
        }
        catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            DwItna.s_bItna = false;
            Log.e("ipl", "load itna fail, " + unsatisfiedLinkError);
            unsatisfiedLinkError.printStackTrace();
        }
    }
}
