// Stand-in for FancyMenu's ScreenCustomization: only what elsatec_core calls.
package de.keksuccino.fancymenu.customization;

public final class ScreenCustomization {
}
