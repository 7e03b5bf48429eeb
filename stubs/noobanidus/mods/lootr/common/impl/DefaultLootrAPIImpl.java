// Stand-in for Lootr's DefaultLootrAPIImpl: only what elsatec_core calls.
package noobanidus.mods.lootr.common.impl;

public class DefaultLootrAPIImpl {
}
