#version 150
// Stand-in for a far-water shore foam effect vertex shader, written for the host stand-ins.

uniform sampler2D DataSampler;
uniform mat4 Transform;
uniform vec3 Offset;
uniform vec4 Origin;

out float foam;

void main() {
    vec4 a = texelFetch(DataSampler, ivec2(gl_VertexID, 0), 0);
    vec3 p = vec3(a.x, a.y + 0.004, a.z) - Origin.xyz;
    foam = a.w;
    gl_Position = Transform * vec4(p, 1.0);
}
