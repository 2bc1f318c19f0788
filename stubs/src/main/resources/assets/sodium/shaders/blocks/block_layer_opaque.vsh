#version 330 core
// Stand-in for Sodium's block vertex shader, written for the host stand-ins; not Sodium's source.
// The globals block stands where #import <sodium:include/globals.glsl> would put it.

layout(std140) uniform u_Globals {
    mat4 u_ProjectionMatrix;
    mat4 u_ModelViewMatrix;
    vec4 u_FogColor;
    vec3 u_CameraOffset;
    vec2 u_EnvironmentFog;
    vec2 u_RenderFog;
    vec2 u_TexelSize;
    vec2 u_TexCoordShrink;
    float u_FadePeriodInv;
    bool u_UseRGSS;
};

uniform vec3 u_RegionOffset;

in vec3 a_Position;
in vec4 a_Color;
in vec2 a_TexCoord;
in vec2 a_LightCoord;

vec3 _vert_position;
vec4 _vert_color;
vec2 _vert_tex_diffuse_coord;
vec2 _vert_tex_light_coord;

void _vert_init() {
    _vert_position = a_Position;
    _vert_color = a_Color;
    _vert_tex_diffuse_coord = a_TexCoord;
    _vert_tex_light_coord = a_LightCoord;
}

out vec4 v_Color;
out vec2 v_TexCoord;

void main() {
    _vert_init();
    vec3 position = _vert_position + u_RegionOffset;
    gl_Position = u_ProjectionMatrix * u_ModelViewMatrix * vec4(position, 1.0);
    v_Color = _vert_color;
    v_TexCoord = _vert_tex_diffuse_coord;
}
