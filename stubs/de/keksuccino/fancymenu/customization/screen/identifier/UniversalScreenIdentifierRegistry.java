// Stand-in for FancyMenu's UniversalScreenIdentifierRegistry: only what elsatec_core calls.
package de.keksuccino.fancymenu.customization.screen.identifier;

public final class UniversalScreenIdentifierRegistry {
}
