#version 150

// Averages the 4x4 source texels under each target texel: four bilinear taps, each the mean of 2x2.
uniform sampler2D Sampler0;
uniform vec2 Texel;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    fragColor = (texture(Sampler0, texCoord + Texel * vec2(-1.0, -1.0))
            + texture(Sampler0, texCoord + Texel * vec2(1.0, -1.0))
            + texture(Sampler0, texCoord + Texel * vec2(-1.0, 1.0))
            + texture(Sampler0, texCoord + Texel * vec2(1.0, 1.0))) * 0.25;
}
