#version 150
// Stand-in fragment shader for the far-water effect stand-ins.

out vec4 fragColor;

void main() {
    fragColor = vec4(1.0);
}
