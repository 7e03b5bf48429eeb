// Stand-in for Curios' CurioInventory: only what elsatec_core calls.
package top.theillusivec4.curios.common.capability;

import java.util.LinkedHashMap;
import java.util.Map;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * Slot type identifier to its stacks, in slot order.
 */
public class CurioInventory {
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    public Map<String, ICurioStacksHandler> asMap() {
        return curios;
    }
}
