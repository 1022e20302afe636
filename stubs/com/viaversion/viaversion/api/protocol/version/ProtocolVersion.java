// Stand-in for ViaVersion.
package com.viaversion.viaversion.api.protocol.version;

import java.util.Map;

public record ProtocolVersion(String getName) {
    /**
     * Only three names here; ViaVersion knows every supported release.
     */
    private static final Map<Integer, String> NAMES = Map.of(47, "1.8.x", 340, "1.12.2", 774, "1.21.11");

    public static ProtocolVersion getProtocol(int protocol) {
        return new ProtocolVersion(NAMES.getOrDefault(protocol, "Unknown (" + protocol + ")"));
    }
}
