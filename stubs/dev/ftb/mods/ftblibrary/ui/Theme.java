// Stand-in for FTB Library's Theme: only what elsatec_core calls.
package dev.ftb.mods.ftblibrary.ui;

public class Theme {
}
