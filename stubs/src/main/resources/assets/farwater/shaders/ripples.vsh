#version 150
// Stand-in for a far-water ripples effect vertex shader, written for the host stand-ins.

uniform sampler2D DataSampler;
uniform mat4 Transform;
uniform vec3 Offset;
uniform vec4 RippleFog;

in vec3 Position;

out float fog;

void main() {
    vec3 p = Position;
    p.y += texelFetch(DataSampler, ivec2(gl_VertexID, 0), 0).r * 0.01;
    fog = clamp(length(p + Offset) * RippleFog.w, 0.0, 1.0);
    gl_Position = Transform * vec4(p, 1.0);
}
