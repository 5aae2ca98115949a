#version 150

// The narrow blur (Sampler0) and the wide one (Sampler1), weighted and added.
uniform sampler2D Sampler0;
uniform sampler2D Sampler1;
uniform vec2 Weights;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec3 glow = texture(Sampler0, texCoord).rgb * Weights.x + texture(Sampler1, texCoord).rgb * Weights.y;
    fragColor = vec4(min(glow, vec3(1.0)), 1.0);
}
