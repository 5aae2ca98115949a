#version 150

// A full-screen quad in clip space; z is the window depth to draw at.
in vec3 Position;

out vec2 texCoord;

void main() {
    gl_Position = vec4(Position.xy, Position.z * 2.0 - 1.0, 1.0);
    texCoord = Position.xy * 0.5 + 0.5;
}
