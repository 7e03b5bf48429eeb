// Stand-in for Curios' ICurioStacksHandler: only what elsatec_core calls.
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();
}
