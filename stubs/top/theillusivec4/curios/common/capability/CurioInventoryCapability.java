// Stand-in for Curios' CurioInventoryCapability: only what elsatec_core calls.
package top.theillusivec4.curios.common.capability;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public abstract class CurioInventoryCapability implements ICuriosItemHandler {
}
