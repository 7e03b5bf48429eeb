// Stand-in for Punchy's VanillaFirstPersonItemLayer: only what elsatec_core calls.
package punchy.client.renderer.layer;

public class VanillaFirstPersonItemLayer {
    public enum ToolKind {
        SWORD,
        AXE,
        PICKAXE,
        SHOVEL,
        HOE,
        SPEAR,
        INGREDIENT
    }
}
