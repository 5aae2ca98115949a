/* Stand-in for Minecraft 1.21.1's Options: the camera type. */
package net.minecraft.client;

public class Options {
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public void setCameraType(CameraType type) {
        cameraType = type;
    }
}
