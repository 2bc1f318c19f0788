// Priverel's wind, spliced ahead of main() into patched shaders. The patch declares the inputs
// PriverelInfo, PriverelCamera, PriverelWind, PriverelMore and PriverelPress[48]. Nothing moves,
// and the shade stays 1.0, unless PriverelInfo.z holds the live marker 4321.5. Positions come in
// camera relative; adding PriverelCamera.xyz gives the frame-local world position. Spatial phases
// use fixed directions, so a turning wind never sweeps the phase of far vertices.

// What the shader multiplies the vertex rgb by; set by priverel_move.
float priverel_shade = 1.0;

bool priverel_live() {
    return PriverelInfo.z == 4321.5;
}

// Wind displacement at a frame-local world position for a vertex of the given weight: a lean
// along the wind, a sway around it and a little cross flutter, all stronger in rolling gusts.
vec3 priverel_offset(vec3 world, float weight) {
    if (!priverel_live() || weight <= 0.0) {
        return vec3(0.0);
    }
    float t = PriverelInfo.x;
    vec2 dir = PriverelWind.xy;
    vec2 side = vec2(-dir.y, dir.x);
    float front = 0.5 + 0.5 * sin(world.x * 0.083 + world.z * 0.061 - t * 1.3);
    float gust = max(0.0, 1.0 + clamp(PriverelWind.w, 0.0, 2.0)
        * (PriverelWind.z * (0.4 + 1.2 * front) - 0.5));
    float s = PriverelInfo.y * gust;
    float phase = world.x * 0.37 + world.z * 0.29 - t * 1.9;
    float sway = 0.6 * sin(phase) + 0.25 * sin(phase * 2.3 + world.y * 0.5);
    float flutter = sin(t * 4.7 + world.x * 1.7 + world.z * 1.3 + world.y);
    vec2 xz = (dir * (0.35 + sway) * 0.12 + side * flutter * 0.025) * s * weight;
    return vec3(xz.x, 0.0, xz.y);
}

// Wave at a world xz: x is the crest value in -1..1, y the height for weight w.
vec2 priverel_water(vec2 xz, float w) {
    float amp = PriverelMore.z;
    if (!priverel_live() || amp <= 0.0 || w <= 0.0) {
        return vec2(0.0);
    }
    float t = PriverelInfo.x;
    float wave = 0.55 * sin(xz.x * 0.47 + xz.y * 0.29 - t * 1.4)
        + 0.3 * sin(xz.y * 0.41 - xz.x * 0.23 - t * 1.05 + 1.7)
        + 0.15 * sin(xz.x * 0.93 - xz.y * 0.71 - t * 2.1);
    return vec2(wave, amp * (0.5 * wave - 0.2) * w);
}

// The strongest press on a blade column standing at base; dir gets its bend direction.
float priverel_press(vec3 base, out vec2 dir) {
    dir = vec2(1.0, 0.0);
    float best = 0.0;
    int n = int(min(PriverelMore.y, 48.0));
    for (int i = 0; i < 48; i++) {
        if (i >= n) {
            break;
        }
        vec4 press = PriverelPress[i];
        int bits = int(press.w + 0.5);
        float radius = float(bits >> 18) / 8.0;
        float amount = float(bits & 1023) / 1023.0;
        float dy = base.y - press.y;
        float reach = amount * (1.0 - smoothstep(radius * 0.6, radius, length(base.xz - press.xz)))
            * step(-1.0, dy) * step(dy, 0.5);
        if (reach > best) {
            float angle = float((bits >> 10) & 255) * (6.2831853 / 256.0);
            best = reach;
            dir = vec2(cos(angle), sin(angle));
        }
    }
    return best;
}

// The offset to add to a camera-relative vertex position, from the wind code in its colour
// alpha; sky is the sky light, 0..1. Also sets priverel_shade.
vec3 priverel_move(vec3 pos, vec4 color, float sky) {
    priverel_shade = 1.0;
    float code = 254.0 - floor(color.a * 255.0 + 0.5);
    if (!priverel_live() || code < 0.0 || code >= 96.0) {
        return vec3(0.0);
    }
    float kind = floor(code / 16.0);
    float weight = mod(code, 16.0) / 15.0;
    vec3 world = pos + PriverelCamera.xyz;
    float open = mix(0.3, 1.0, clamp(sky, 0.0, 1.0));
    float t = PriverelInfo.x;
    if (kind == 5.0) {
        // Water surfaces and floating plants ride the waves.
        vec2 wave = priverel_water(world.xz, weight * open);
        priverel_shade = 1.0 + 0.06 * wave.x * min(1.0, weight * open);
        return vec3(0.0, wave.y, 0.0);
    }
    if (kind == 3.0) {
        // Water plants drift in a slow current.
        float drift = t * 0.8 + world.x * 0.3 + world.z * 0.25;
        vec2 xz = vec2(sin(drift), cos(drift * 0.7 + 1.0)) * 0.07 * weight
            * (0.6 + 0.4 * clamp(PriverelInfo.y, 0.0, 2.0));
        return vec3(xz.x, 0.0, xz.y);
    }
    if (kind == 4.0) {
        // Blades: the low two bits of r, g and b hold the offset from the column centre, and
        // twice the weight is the height above the column's foot.
        ivec3 bits = ivec3(floor(color.rgb * 255.0 + 0.5)) & 3;
        int centre = bits.r * 16 + bits.g * 4 + bits.b;
        vec2 off = (vec2(float(centre >> 3), float(centre & 7)) - 3.5) / 7.0;
        vec3 rel = vec3(off.x, 2.0 * weight, off.y);
        vec3 base = world - rel;
        vec2 lean = priverel_offset(base, 1.0).xz * open * rel.y;
        vec2 dir = vec2(1.0, 0.0);
        float pressed = PriverelMore.x > 0.5 ? priverel_press(base, dir) : 0.0;
        // Fold the blade about its foot, across dir, by up to 75 degrees.
        float along = dot(rel.xz, dir);
        float c = cos(pressed * 1.3);
        float s = sin(pressed * 1.3);
        vec3 bent = vec3(0.0, rel.y * (c - 1.0) - along * s, 0.0);
        bent.xz = dir * (along * (c - 1.0) + rel.y * s);
        lean *= 1.0 - pressed;
        priverel_shade = 1.0 - 0.15 * pressed;
        return bent + vec3(lean.x, -0.5 * dot(lean, lean) / max(rel.y, 0.1), lean.y);
    }
    vec3 move = priverel_offset(world, weight) * open;
    float bow = dot(move.xz, move.xz);
    if (kind == 1.0) {
        // Leaves: a smaller sway plus a flutter that also lifts; smooth in position, so the
        // corners that neighbouring blocks share stay together.
        move *= 0.35;
        move.y = 0.02 * weight * open * clamp(PriverelInfo.y, 0.0, 3.0)
            * sin(t * 3.3 + world.x * 2.1 + world.y * 1.7 + world.z * 1.9);
        priverel_shade = 1.0 - 0.05 * weight * (0.5 + 0.5 * sin(t * 2.2 + world.x + world.z));
    } else if (kind == 2.0) {
        // Hanging plants swing, rising a little at the ends of the swing.
        move *= 0.8;
        move.y = 0.64 * bow;
    } else {
        // Plants bow, dropping a little so they keep their length.
        move.y = -1.2 * bow;
    }
    return move;
}

// The vertex alpha with a wind code turned back into 1.0; any other alpha is kept.
float priverel_alpha(float a) {
    float code = 254.0 - floor(a * 255.0 + 0.5);
    return code >= 0.0 && code < 96.0 ? 1.0 : a;
}
