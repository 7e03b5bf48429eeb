// Stand-in for Lootr's ILootrInfoProvider: only what elsatec_core calls.
package noobanidus.mods.lootr.common.api.data;

public interface ILootrInfoProvider {
}
