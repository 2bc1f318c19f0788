/* Stand-in for LightSpeedRe's ShaderSourceIdentity: names a shader source by a digest of its text. */
package com.ccr4ft3r.lightspeed.client.cache.assets;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public final class ShaderSourceIdentity {
    private ShaderSourceIdentity() {
    }

    /** SHA-256 of the source's UTF-8 bytes, as lowercase hex. */
    public static String rawDigest(String source) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(sha.digest(source.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
