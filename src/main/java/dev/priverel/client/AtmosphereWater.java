/*
 * Holds a table of effect shaders that should follow the wave surface. Each entry names the
 * effect, lists source lines that identify its shader, gives a pattern for the statement that
 * places a vertex, and gives a GLSL line that raises that vertex. CODE supplies the
 * `priverel_lift` helper those lines call.
 */
package dev.priverel.client;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Lifts far-water effect shaders with the wave surface. */
final class AtmosphereWater {
    private static final Logger LOGGER = LogManager.getLogger("priverel");
    static final String APPLIED = "atmosphere-water";

    /**
     * The lift text ends in a newline plus indent, so it reads as its own statement set ahead of
     * the anchor match.
     */
    private record Effect(String name, List<String> markers, Pattern anchor, String lift) {}

    /**
     * Matches `gl_Position = Transform * vec4(p, 1.0);` with any spacing around each token.
     */
    private static final Pattern PLACE = Pattern.compile(
            "gl_Position\\s*=\\s*Transform\\s*\\*\\s*vec4\\s*\\(\\s*p\\s*,\\s*1\\.0\\s*\\)\\s*;");
    /**
     * Adds the wave height sampled at the offset position to the vertex's y before it is
     * transformed.
     */
    private static final String LIFT_P = "p.y += priverel_lift(p + Offset);\n    ";
    /**
     * Entries listing two markers need both lines to identify the shader, so a shader with only
     * one of them is not taken for that effect.
     */
    private static final List<Effect> EFFECTS = List.of(
            new Effect("shore foam",
                    List.of("uniform vec4 Origin;", "a.y + 0.004"),
                    PLACE, LIFT_P),
            new Effect("ripples",
                    List.of("uniform vec4 RippleFog;"),
                    PLACE, LIFT_P),
            new Effect("wakes",
                    List.of("uniform vec4 WakeFog;"),
                    PLACE, LIFT_P),
            new Effect("glints",
                    List.of("uniform vec4 Sun;", "uniform vec4 Screen;"),
                    Pattern.compile("vec3\\s+rel\\s*=\\s*a\\.xyz\\s*\\+\\s*Offset\\s*;"),
                    "a.y += priverel_lift(a.xyz + Offset);\n    "));

    /**
     * The helper returns 0 unless PriverelInfo.z holds exactly 4321.5; otherwise it gives the y
     * of priverel_water at the vertex's xz shifted by PriverelCamera.xz.
     */
    private static final String CODE = """

            float priverel_lift(vec3 pos) {
                if (PriverelInfo.z != 4321.5) {
                    return 0.0;
                }
                return priverel_water(pos.xz + PriverelCamera.xz, 1.0).y;
            }
            """;

    private AtmosphereWater() {}

    /**
     * Lifts the first effect whose markers are all in the source: the lift goes just ahead of the
     * anchor, and the raw uniforms, Priverel's GLSL and CODE ahead of main. Returns null when no
     * effect matches, or, with a warning, when the anchor or main is missing or out of order.
     */
    static String patch(String source) throws IOException {
        for (Effect effect : EFFECTS) {
            if (!effect.markers().stream().allMatch(source::contains)) {
                continue;
            }
            // Indices are found with comments blanked, which keeps them valid in the source.
            String clean = ShaderPatches.blankComments(source);
            Matcher anchor = effect.anchor().matcher(clean);
            int main = clean.indexOf("void main()");
            if (main < 0 || !anchor.find(main)) {
                LOGGER.warn("Priverel could not lift the {} shader; it will not follow the waves", effect.name());
                return null;
            }
            String lifted = source.substring(0, main) + ShaderPatches.RAW + ShaderPatches.code() + CODE + "\n"
                    + source.substring(main, anchor.start()) + effect.lift() + source.substring(anchor.start());
            ShaderPatches.APPLIED.add(APPLIED);
            RawUniforms.shadersChanged();
            LOGGER.info("Priverel lifted the {} shader", effect.name());
            return lifted;
        }
        return null;
    }

}
