// Stand-in for ViaVersion.
package com.viaversion.viaversion.api;

import java.util.HashMap;
import java.util.UUID;

/**
 * Filled by hand, unlike ViaVersion.
 */
public class Via extends HashMap<UUID, Integer> {
    private static final Via API = new Via();

    public static Via getAPI() {
        return API;
    }

    public int getPlayerVersion(UUID uuid) {
        return getOrDefault(uuid, -1);
    }
}
