package net.mellavex.render;

import java.lang.reflect.Field;

/**
 * Optional compatibility with the mod that owns DispatcherStorage, reached by reflection so there
 * is no compile-time dependency on it. Its static handRenderPass flag is switched off while the
 * outline geometry is collected. When the class or field doesn't resolve, every call is a no-op.
 */
public final class HmiCompat {
    private HmiCompat() {}

    private static Field handRenderPass;
    private static boolean resolved;

    private static Field field() {
        if (!resolved) {
            // Set before the lookup, so a failed lookup is not retried on every call.
            resolved = true;
            try {
                Class<?> dispatcher = Class.forName("com.holdmylua.source.global.DispatcherStorage");
                // getField finds public fields only. The field is static, so reads and writes pass
                // null.
                handRenderPass = dispatcher.getField("handRenderPass");
            } catch (Throwable ignored) {
                handRenderPass = null; // mod absent: nothing to suspend
            }
        }
        return handRenderPass;
    }

    /** Suspend the hand flag (if set); returns the prior value, or null if nothing was changed. */
    public static Boolean suspendHandPass() {
        Field f = field();
        if (f == null) return null;
        try {
            boolean prior = f.getBoolean(null);
            // A flag that is already false returns null, so restore never writes it.
            if (!prior) return null;
            f.setBoolean(null, false);
            return prior;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** Restore the flag. No-op if nothing was suspended. */
    public static void restoreHandPass(Boolean suspended) {
        if (suspended == null) return;
        Field f = field();
        if (f == null) return;
        try {
            f.setBoolean(null, suspended);
        } catch (Throwable ignored) {
            // best-effort restore
        }
    }
}
