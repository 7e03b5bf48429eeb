// Stand-in for Minecraft's Options: only what elsatec_core calls.
package net.minecraft.client;

public class Options {
    private CameraType cameraType = CameraType.FIRST_PERSON;
    /**
     * Always 70 here; Minecraft's players can change it.
     */
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public OptionInstance<Integer> fov() {
        return fov;
    }
}
