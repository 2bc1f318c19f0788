#version 330 core
// Stand-in for an older Sodium block vertex shader with plain uniforms and no globals block,
// written for the host stand-ins; not Sodium's source.

uniform mat4 u_ProjectionMatrix;
uniform mat4 u_ModelViewMatrix;
uniform vec3 u_RegionOffset;
uniform sampler2D u_LightTex;

in vec3 a_Position;
in vec4 a_Color;
in ivec2 a_LightCoord;

vec3 _vert_position;
vec4 _vert_color;
ivec2 _vert_tex_light_coord;

vec4 _sample_lightmap(sampler2D lightMap, ivec2 uv) {
    return texelFetch(lightMap, uv / 16, 0);
}

out vec4 v_Color;

void main() {
    _vert_position = a_Position;
    _vert_color = a_Color;
    _vert_tex_light_coord = a_LightCoord;
    vec3 position = _vert_position + u_RegionOffset;
    gl_Position = u_ProjectionMatrix * u_ModelViewMatrix * vec4(position, 1.0);
    v_Color = _vert_color * _sample_lightmap(u_LightTex, _vert_tex_light_coord);
}
