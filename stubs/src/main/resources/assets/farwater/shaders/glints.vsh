#version 150
// Stand-in for a far-water sun glints effect vertex shader, written for the host stand-ins.

uniform sampler2D DataSampler;
uniform mat4 Transform;
uniform vec3 Offset;
uniform vec4 Sun;
uniform vec4 Screen;

out float glint;

void main() {
    vec4 a = texelFetch(DataSampler, ivec2(gl_VertexID, 0), 0);
    vec3 rel = a.xyz + Offset;
    glint = max(dot(normalize(-rel), Sun.xyz), 0.0) * a.w;
    gl_Position = Transform * vec4(rel, 1.0) + vec4(Screen.zw * 0.0, 0.0, 0.0);
}
