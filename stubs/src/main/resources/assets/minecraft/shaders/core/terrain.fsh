#version 330
// Stand-in for the host's terrain fragment shader, written for the host stand-ins; not the host's source.

uniform sampler2D Sampler0;

in vec4 vertexColor;
in vec2 texCoord0;

out vec4 fragColor;

void main() {
    fragColor = texture(Sampler0, texCoord0) * vertexColor;
}
