// Stand-in for Cosy Critters' CosyCritters: only what elsatec_core calls.
package pigcart.cosycritters;

public final class CosyCritters {
}
