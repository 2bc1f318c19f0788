#version 330 core
// Stand-in for Sodium's block fragment shader, written for the host stand-ins; not Sodium's source.

uniform sampler2D u_BlockTex;

in vec4 v_Color;
in vec2 v_TexCoord;

out vec4 fragColor;

void main() {
    fragColor = texture(u_BlockTex, v_TexCoord) * v_Color;
}
