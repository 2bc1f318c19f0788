#version 450
// Stand-in for a terrain vertex shader that reads its vertices per face from a buffer, written
// for the host stand-ins; not the host's source. Vulkan-style GLSL (gl_VertexIndex).

layout(std140) uniform Globals {
    ivec3 CameraBlockPos;
    float GlintAlpha;
    vec3 CameraOffset;
    float GameTime;
    vec2 ScreenSize;
    int MenuBlurRadius;
    int UseRgss;
};

layout(std140) uniform Section {
    mat4 ModelViewMat;
    mat4 ProjMat;
    ivec4 BufferStartOffsets;
    vec3 SectionOffset;
};

uniform usamplerBuffer TerrainVertexBuffer;

#define PER_FACE_INCREMENT 2

layout(location = 0) out vec4 vertexColor;
layout(location = 1) out vec2 texCoord0;

struct Vertex {
    vec3 position;
    vec4 color;
    vec2 UV0;
    vec2 UV2;
};

vec3 unpackPosition(int word) {
    return vec3(word & 255, (word >> 8) & 255, (word >> 16) & 255) / 16.0;
}

Vertex decodeVertex(int index) {
    int at = BufferStartOffsets.x + (index >> 2) * PER_FACE_INCREMENT;
    uvec4 face = texelFetch(TerrainVertexBuffer, at);
    uvec4 data = texelFetch(TerrainVertexBuffer, at + 1);
    Vertex v;
    v.position = unpackPosition(int(face.x & 0xFFFFFFu)) + vec3(index & 1, 0, (index >> 1) & 1);
    v.color = unpackUnorm4x8(data.x);
    v.UV0 = unpackUnorm2x16(data.y);
    v.UV2 = unpackUnorm4x8(data.z).xy;
    return v;
}

void main() {
    Vertex vertexData = decodeVertex(gl_VertexIndex);
    vec3 pos = vertexData.position + SectionOffset;
    gl_Position = ProjMat * ModelViewMat * vec4(pos, 1.0);
    vertexColor = vertexData.color;
    texCoord0 = vertexData.UV0;
}
