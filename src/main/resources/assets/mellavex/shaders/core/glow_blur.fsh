#version 150

// One direction of a separable Gaussian blur: nine taps, Spread source texels apart.
uniform sampler2D Sampler0;
uniform vec2 Texel;
uniform vec2 Direction;
uniform float Spread;

in vec2 texCoord;

out vec4 fragColor;

const float WEIGHTS[5] = float[](0.2270270270, 0.1945945946, 0.1216216216, 0.0540540541, 0.0162162162);

void main() {
    vec2 step = Direction * Texel * Spread;
    vec4 sum = texture(Sampler0, texCoord) * WEIGHTS[0];
    for (int i = 1; i < 5; i++) {
        sum += (texture(Sampler0, texCoord + step * float(i)) + texture(Sampler0, texCoord - step * float(i))) * WEIGHTS[i];
    }
    fragColor = sum;
}
