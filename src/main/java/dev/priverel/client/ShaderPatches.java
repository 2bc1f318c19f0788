/*
 * Rewrites shader sources in two stages from patch(). First, globals() finds a std140 block
 * matching a known squashed layout, inserts padding plus Priverel's vec4 fields before its
 * closing brace, and puts a PRIVEREL_GLOBALS define ahead of the block. Then terrain() finds the
 * position assignment in a recognised terrain vertex shader and splices in Priverel's GLSL and a
 * call that moves the vertex and reshades its colour. Each patch that lands is recorded by name in
 * APPLIED, and a matched Sodium block's pad start is kept for SodiumHook; any failure returns the
 * source unchanged.
 */
package dev.priverel.client;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/// Rewrites shader sources so that plants move: widens known globals uniform blocks with
/// Priverel's fields and injects Priverel's GLSL into recognised terrain shaders.
public final class ShaderPatches {
    /**
     * These names are what APPLIED records; a guest tag or "-raw" may be added to them as a
     * suffix.
     */
    public static final String VANILLA_GLOBALS = "vanilla-globals";
    public static final String SODIUM_GLOBALS = "sodium-globals";
    public static final String VANILLA_TERRAIN = "vanilla-terrain";
    public static final String SODIUM_TERRAIN = "sodium-terrain";

    private static final Logger LOGGER = LogManager.getLogger("priverel");

    // Priverel's fields appended to a globals block.
    private static final String FIELDS =
        "\n    vec4 PriverelInfo;\n    vec4 PriverelCamera;\n    vec4 PriverelWind;\n    vec4 PriverelMore;\n    vec4 PriverelPress[48];";
    // 16-byte slots reserved before Priverel's fields, less whatever a known guest already takes.
    private static final int GAP = 65;

    /// Fields another mod appends to the same globals block, and how many slots they take.
    private record Guest(String fields, int slots, String tag) {
    }

    /**
     * Fields are given in squashed form and compared with endsWith against the squashed block; the
     * first guest that matches is used.
     */
    private static final List<Guest> GUESTS = List.of(
        new Guest("vec4FirelightInfo;vec4FirelightSources[64];", 65, "-firelight"),
        new Guest("vec4ColoredLightInfo;vec4ColoredLightBox;vec4ColoredLightSize;", 3, "-coloredlight")
    );

    /**
     * Placed just before the patched block so later code can test for the widened globals.
     */
    private static final String DEFINE = "#define PRIVEREL_GLOBALS\n";
    /// Plain uniforms, for shaders whose globals block is not patched.
    static final String RAW = "uniform vec4 PriverelInfo;\nuniform vec4 PriverelCamera;\nuniform vec4 PriverelWind;\nuniform vec4 PriverelMore;\nuniform vec4 PriverelPress[48];\n"
        + DEFINE;

    /// A known globals block: its squashed declaration and where the padding starts in it.
    private record Block(String name, String layout, int padStart) {
        /**
         * Vanilla blocks use this constructor, so their pad start is 0 and only Sodium entries
         * carry 192 or 208.
         */
        Block(String name, String layout) {
            this(name, layout, 0);
        }
    }

    /// Known globals blocks; 'layout' is the declaration with whitespace and line comments removed.
    private static final List<Block> BLOCKS = List.of(
        new Block(VANILLA_GLOBALS, """
            layout(std140)uniformGlobals{\
            ivec3CameraBlockPos;floatGlintAlpha;vec3CameraOffset;floatGameTime;\
            vec2ScreenSize;intMenuBlurRadius;intUseRgss;"""),
        new Block(VANILLA_GLOBALS, """
            layout(std140)uniformGlobals{\
            ivec3CameraBlockPos;vec3CameraOffset;vec2ScreenSize;\
            floatGlintAlpha;floatGameTime;intMenuBlurRadius;intUseRgss;"""),
        new Block(SODIUM_GLOBALS, """
            layout(std140)uniformu_Globals{\
            mat4u_ProjectionMatrix;mat4u_ModelViewMatrix;vec4u_FogColor;\
            vec2u_EnvironmentFog;vec2u_RenderFog;vec2u_TexelSize;\
            vec2u_TexCoordShrink;floatu_FadePeriodInv;boolu_UseRGSS;""", 16 * 12),
        new Block(SODIUM_GLOBALS, """
            layout(std140)uniformu_Globals{\
            mat4u_ProjectionMatrix;mat4u_ModelViewMatrix;vec4u_FogColor;vec3u_CameraOffset;\
            vec2u_EnvironmentFog;vec2u_RenderFog;vec2u_TexelSize;\
            vec2u_TexCoordShrink;floatu_FadePeriodInv;boolu_UseRGSS;""", 16 * 13)
    );
    /// The largest pad start among the known blocks.
    public static final int MAX_SODIUM_PAD_START = BLOCKS.stream().mapToInt(Block::padStart).max().orElse(0);

    /// A recognised terrain shader: its colour input, colour variable, position assignment and
    /// sky light expression.
    private record Terrain(String name, Pattern input, String color, Pattern position,
                           String sky, boolean sodium) {
    }

    /**
     * The vanilla entry also needs an "in vec4 Color;" input and a terrain-like source; the Sodium
     * entry has no input pattern and is only tried when the source mentions _vert_tex_light_coord.
     * Group 1 of each position pattern captures the variable to move, pos or position.
     */
    private static final List<Terrain> TERRAINS = List.of(
        new Terrain(VANILLA_TERRAIN, Pattern.compile("\\bin\\s+vec4\\s+Color\\s*;"), "priverel_Color",
            Pattern.compile("vec3\\s+(pos)\\s*=\\s*Position\\b[^;]*;"),
            "float(UV2.y) / 240.0", false),
        new Terrain(SODIUM_TERRAIN, null, "_vert_color",
            Pattern.compile("vec3\\s+(position)\\s*=[^;]*\\b_vert_position\\b[^;]*;"),
            "_vert_tex_light_coord.y * 256.0 / 240.0", true)
    );

    /**
     * Inserted just after the Color input: the function is declared before the #define, so it
     * still returns the real input, while every later use of Color becomes the global
     * priverel_Color that main fills first.
     */
    private static final String COLOR = """

        vec4 priverel_rawColor() {
            return Color;
        }
        vec4 priverel_Color;
        #define Color priverel_Color
        """;

    /**
     * Matches "vec3 pos = vertexData.position ... ;" in buffer-fed shaders and captures the
     * variable name.
     */
    private static final Pattern FACE_POSITION =
        Pattern.compile("vec3\\s+(pos)\\s*=\\s*vertexData\\.position\\b[^;]*;");
    // Rebuilds the alpha code for a face from the tag packed into the face data.
    private static final String FACE_CODE = """
        float priverel_faceAlpha(uint tag, float y) {
            float kind = float((tag >> 13u) & 3u);
            float base = float((tag >> 7u) & 63u) / 63.0;
            if ((tag & 127u) == 127u) {
                float ride = base > 0.5 ? 1.0 : (y > 0.02 && y <= 0.97 ? min(1.0, (y - 0.02) / 0.5) : 0.0);
                return (254.0 - (80.0 + floor(ride * 15.0 + 0.5))) / 255.0;
            }
            float slope = float(tag & 127u) / 127.0 * 4.0 - 1.0;
            float w = clamp(base + slope * clamp(y, 0.0, 1.0), 0.0, 1.0);
            return (254.0 - (kind * 16.0 + floor(w * 15.0 + 0.5))) / 255.0;
        }
        """;
    /**
     * Per vertex, fetches its face (gl_VertexIndex >> 2, four vertices per face) and builds a
     * 16-bit tag from the top byte of x and the low byte of y; only a set bit 15 moves the vertex.
     * priverel_faceAlpha reads kind from bits 13–14, base from bits 7–12 and slope from bits 0–6.
     * Example: kind 1 and w = 0.5 give 254 − (16 + 8) = 230, so alpha is 230/255. %1$s becomes the
     * position variable.
     */
    private static final String FACE_MOVE = """

        {
            uvec4 priverel_face = texelFetch(TerrainVertexBuffer, BufferStartOffsets.x + (gl_VertexIndex >> 2) * PER_FACE_INCREMENT);
            uint priverel_tag = ((priverel_face.x >> 24u) << 8u) | (priverel_face.y & 0xFFu);
            if ((priverel_tag & 0x8000u) != 0u) {
                float priverel_y = vertexData.position.y - unpackPosition(int(priverel_face.x & 0xFFFFFFu)).y;
                vec4 priverel_code4 = vec4(vertexData.color.rgb, priverel_faceAlpha(priverel_tag, priverel_y));
                %1$s += priverel_move(%1$s, priverel_code4, clamp(vertexData.UV2.y * 255.0 / 240.0, 0.0, 1.0));
                vertexData.color.rgb *= priverel_shade;
            }
        }""";

    /**
     * Position plus a chunk, model or chunk-position offset, with an optional opening parenthesis.
     */
    private static final Pattern CHUNK =
        Pattern.compile("\\bPosition\\s*\\+\\s*\\(?\\s*(ChunkOffset|ModelOffset|ChunkPosition)\\b");
    private static final Pattern LIGHT = Pattern.compile("\\bin\\s+ivec2\\s+UV2\\s*;");

    /// Names of the patches that have been applied.
    static final Set<String> APPLIED = ConcurrentHashMap.newKeySet();

    /// Priverel's GLSL, loaded once.
    private static String code;
    /**
     * -1 until a Sodium block is patched, then 192 or 208; volatile because SodiumHook reads it.
     */
    private static volatile int sodiumPadStart = -1;

    private ShaderPatches() {
    }

    public static boolean applied(String name) {
        return APPLIED.contains(name);
    }

    /// Where the padding starts in the patched Sodium globals block, or -1 when none was patched.
    public static int sodiumPadStart() {
        return sodiumPadStart;
    }

    /** Rewrites a shader source; returns it unchanged when nothing applies or patching fails. */
    public static String patch(String name, String source) {
        // A null source passes through as null.
        if (source == null) {
            return null;
        }
        try {
            // Sources with a DataSampler and no Priverel fields go to AtmosphereWater first; a
            // null result falls through to the normal patching.
            if (source.contains("uniform sampler2D DataSampler;") && !source.contains("PriverelInfo")) {
                var surface = AtmosphereWater.patch(source);
                if (surface != null) {
                    return surface;
                }
            }
            // "PriverelInfo;" already present means the globals are widened or RAW is in place,
            // so globals() is skipped.
            String patched = source.contains("PriverelInfo;") ? source : globals(source);
            // Already instrumented sources are left alone.
            return patched.contains("priverel_offset(") ? patched : terrain(name, patched);
        } catch (RuntimeException | IOException e) {
            LOGGER.warn("Priverel could not patch {}", name, e);
            return source;
        }
    }

    private static String globals(String source) {
        // search moves past each examined block, so each std140 block is checked once; the loop
        // ends at the first match or when no further "layout(std140)" or "};" is found.
        int search = 0;
        while (true) {
            int start = source.indexOf("layout(std140)", search);
            if (start < 0) {
                return source;
            }
            // The first "};" after the layout keyword is taken as the block's end.
            int close = source.indexOf("};", start);
            if (close < 0) {
                return source;
            }
            String squashed = squash(source.substring(start, close));
            search = close + 2;

            // Strip a known guest's fields before comparing against the known layouts.
            var guest = GUESTS.stream()
                .filter(g -> squashed.endsWith(g.fields()))
                .findFirst().orElse(null);
            // Example: a block ending in the ColoredLight fields is compared without them and gets
            // pad = 65 − 3 = 62.
            String own = guest == null ? squashed : squashed.substring(0, squashed.length() - guest.fields().length());
            int pad = GAP - (guest == null ? 0 : guest.slots());
            for (var block : BLOCKS) {
                if (!own.equals(block.layout())) {
                    continue;
                }
                // Trailing whitespace is trimmed and the new lines go just before "};", so guest
                // fields stay ahead of the padding and Priverel's fields come last.
                String withFields = source.substring(0, close).stripTrailing()
                    + (pad > 0 ? "\n    vec4 PriverelPad[" + pad + "];" : "") + FIELDS
                    + "\n" + source.substring(close);
                // Only a Sodium match stores a pad start; the vanilla blocks leave it unchanged.
                if (block.name().equals(SODIUM_GLOBALS)) {
                    sodiumPadStart = block.padStart();
                }
                APPLIED.add(block.name());
                if (guest != null) {
                    APPLIED.add(block.name() + guest.tag());
                }
                // Setting the priverel.debug system property logs the rewritten source.
                if (Boolean.getBoolean("priverel.debug")) {
                    LOGGER.info("Priverel patched globals:{}{}",
                        System.lineSeparator(), withFields.substring(0, start) + DEFINE + withFields.substring(start));
                }
                // start lies before the insertion point, so it is still valid in withFields and
                // the define lands just ahead of the layout.
                return withFields.substring(0, start) + DEFINE + withFields.substring(start);
            }
            // Make an unknown layout of a globals block visible in the logs.
            if (squashed.startsWith("layout(std140)uniformGlobals{")
                || squashed.startsWith("layout(std140)uniformu_Globals{")) {
                LOGGER.warn("Priverel does not know this layout of the shader globals; plants will not move: {}",
                    squashed);
            }
        }
    }

    private static String terrain(String name, String source) throws IOException {
        // Shaders that read their vertices per face from a buffer take a separate path.
        if (source.contains("TerrainVertexBuffer") && source.contains("decodeVertex(")) {
            return faceTerrain(name, source);
        }
        // Matching is done on a copy with comments blanked, so commented-out code is not matched.
        String clean = blankComments(source);
        for (var terrain : TERRAINS) {
            if (terrain.sodium() && !source.contains("_vert_tex_light_coord")) {
                continue;
            }
            Matcher position = terrain.position().matcher(clean);
            if (!position.find()) {
                continue;
            }
            Matcher input = terrain.input() == null ? null : terrain.input().matcher(clean);
            // For the vanilla entry, both the Color input and a terrain-like name or body are
            // required.
            if (input != null && (!input.find() || !terrainLike(name, clean))) {
                continue;
            }
            int main = clean.indexOf("void main()");
            int body = main < 0 ? -1 : clean.indexOf('{', main);
            // The position assignment must lie inside main's body, and the Color input, when there
            // is one, must come before main.
            if (body < 0 || position.start() < body || input != null && input.start() > main) {
                continue;
            }
            // Sodium shaders without Sodium's globals get plain uniforms instead.
            boolean raw = terrain.sodium() && !usesSodiumGlobals(source);
            // Without Priverel's fields or plain uniforms the wind code cannot compile: leave it.
            if (!raw && !source.contains("PriverelInfo")) {
                return source;
            }
            String variable = position.group(1);
            String alpha = terrain.color() + ".a";
            // When the lightmap is sampled from u_LightTex the coordinate is read without the 256
            // factor; otherwise the default expression applies, e.g. a coordinate of 0.9375 gives
            // 0.9375 × 256 / 240 = 1.0.
            String sky = terrain.sodium() && source.contains("_sample_lightmap(u_LightTex")
                ? "float(_vert_tex_light_coord.y) / 240.0" : terrain.sky();
            // Example for vanilla: "pos += priverel_move(pos, priverel_Color, clamp(float(UV2.y)
            // / 240.0, 0.0, 1.0));", then the rgb is multiplied by priverel_shade and alpha goes
            // through priverel_alpha.
            String move = "\n    " + variable + " += priverel_move(" + variable
                + ", " + terrain.color() + ", clamp(" + sky + ", 0.0, 1.0));\n    "
                + terrain.color() + ".rgb *= priverel_shade;\n    "
                + terrain.color() + ".a = priverel_alpha(" + alpha + ");";
            String header = (raw ? RAW : "") + code() + "\n";
            StringBuilder out = new StringBuilder(source);
            // Inserted from the back to the front so that earlier indices stay valid.
            out.insert(position.end(), move);
            if (input != null) {
                out.insert(body + 1, "\n    priverel_Color = priverel_rawColor();");
            }
            out.insert(main, header);
            if (input != null) {
                out.insert(input.end(), COLOR);
            }
            // A raw patch is recorded with a "-raw" suffix and RawUniforms is told that shaders
            // changed.
            APPLIED.add(terrain.name());
            if (raw) {
                APPLIED.add(terrain.name() + "-raw");
                RawUniforms.shadersChanged();
            }
            if (Boolean.getBoolean("priverel.debug")) {
                LOGGER.info("Priverel patched {}:{}{}", name, System.lineSeparator(), out);
            }
            return out.toString();
        }
        // No recognised terrain shape: the source is returned as it came.
        return source;
    }

    /** Patches a terrain shader that reads its vertices per face from a buffer. */
    private static String faceTerrain(String name, String source) throws IOException {
        String clean = blankComments(source);
        Matcher position = FACE_POSITION.matcher(clean);
        int main = clean.indexOf("void main()");
        if (main < 0 || !position.find() || position.start() < main || !source.contains("PriverelInfo")) {
            LOGGER.warn("Priverel does not know this terrain shader ({}); plants will not move", name);
            return source;
        }

        boolean raw = false;
        StringBuilder out = new StringBuilder(source);
        // The move block goes after the position statement before the header goes in front of
        // main, so main's index is still correct.
        out.insert(position.end(), String.format(FACE_MOVE, position.group(1)));
        out.insert(main, (raw ? RAW : "") + code() + "\n" + FACE_CODE + "\n");
        // Recorded under the vanilla terrain name.
        APPLIED.add(VANILLA_TERRAIN);
        if (raw) {
            APPLIED.add(VANILLA_TERRAIN + "-raw");
            RawUniforms.shadersChanged();
        }
        if (Boolean.getBoolean("priverel.debug")) {
            LOGGER.info("Priverel patched {}:{}{}", name, System.lineSeparator(), out);
        }
        return out.toString();
    }

    /// Builds a complete terrain shader from a version line and a body, with plain uniforms
    /// and Priverel's GLSL in between.
    public static String legacyTerrain(String version, String body) throws IOException {
        // Always recorded as a raw vanilla patch; nothing is matched, the uniforms and GLSL go
        // between the version line and the body.
        APPLIED.add(VANILLA_TERRAIN);
        APPLIED.add(VANILLA_TERRAIN + "-raw");
        return version + RAW + code() + "\n" + body;
    }

    /// Whether the shader is named like terrain or adds a chunk offset to the position and
    /// reads the light coordinates.
    private static boolean terrainLike(String name, String source) {
        // && binds tighter than ||: a name containing "terrain" is enough, otherwise both CHUNK
        // and LIGHT must match.
        return name.contains("terrain") || CHUNK.matcher(source).find() && LIGHT.matcher(source).find();
    }

    /// Whether the source takes its globals from Sodium's globals block.
    private static boolean usesSodiumGlobals(String source) {
        // Any one of the three markers counts as using Sodium's globals.
        return source.contains("sodium:include/globals.glsl") || source.contains("sodium:globals.glsl")
            || source.contains("uniform u_Globals");
    }

    static String code() throws IOException {
        // Read once and cached; later calls return the same text, and a missing resource raises
        // IOException for the caller.
        if (code == null) {
            try (InputStream in = ShaderPatches.class.getResourceAsStream("/assets/priverel/glsl/wind.glsl")) {
                if (in == null) {
                    throw new IOException("wind.glsl is missing from the jar");
                }
                code = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return code;
    }

    /// Replaces comments with spaces, keeping newlines, so that indices found in the result are
    /// valid in the original.
    static String blankComments(String source) {
        // Example: "a // b\nc" becomes "a     \nc", the same length with the newline kept.
        char[] out = source.toCharArray();
        int i = 0;
        // Stops one short of the end because each step also reads out[i + 1].
        while (i < out.length - 1) {
            if (out[i] == '/' && out[i + 1] == '/') {
                while (i < out.length && out[i] != '\n') {
                    out[i++] = ' ';
                }
            } else if (out[i] == '/' && out[i + 1] == '*') {
                // An unterminated block comment is blanked up to the end of the source.
                int end = source.indexOf("*/", i + 2);
                end = end < 0 ? out.length : end + 2;
                for (; i < end; i++) {
                    if (out[i] != '\n') {
                        out[i] = ' ';
                    }
                }
            } else {
                i++;
            }
        }
        return new String(out);
    }

    private static String squash(String text) {
        // Removes line comments, then all whitespace; block comments stay in, so a block
        // containing one will not match any known layout.
        return text.replaceAll("//[^\n]*", "").replaceAll("\\s+", "");
    }
}
