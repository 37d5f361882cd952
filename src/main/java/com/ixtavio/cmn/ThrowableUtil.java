package com.ixtavio.cmn;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtil {
    public static String describe(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
