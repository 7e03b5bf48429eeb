// Stand-in for FancyMenu's CustomGuiHandler: only what elsatec_core calls.
package de.keksuccino.fancymenu.customization.customgui;

public final class CustomGuiHandler {
}
