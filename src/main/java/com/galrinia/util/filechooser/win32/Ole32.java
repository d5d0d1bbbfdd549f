/*
 * JNA direct mapping binds these two native functions, OleInitialize and CoTaskMemFree, when the
 * class first loads.
 */
package com.galrinia.util.filechooser.win32;

import com.sun.jna.Native;
import com.sun.jna.Pointer;

public class Ole32 {
    static {
        Native.register("");
    }

    public static native Pointer OleInitialize(Pointer reserved);

    public static native void CoTaskMemFree(Pointer memory);
}
