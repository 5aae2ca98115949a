package com.holdmylua.source.global;

/** Test double of the other mod's flag holder that HmiCompat reaches by reflection. */
public final class DispatcherStorage {
    public static boolean handRenderPass;

    private DispatcherStorage() {
    }
}
