// Stand-in for FancyMenu's ScreenIdentifierHandler: only what elsatec_core calls.
package de.keksuccino.fancymenu.customization.screen.identifier;

public final class ScreenIdentifierHandler {
}
