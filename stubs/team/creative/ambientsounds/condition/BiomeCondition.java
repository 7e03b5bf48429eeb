// Stand-in for Ambient Sounds' BiomeCondition: only what elsatec_core calls.
package team.creative.ambientsounds.condition;

public class BiomeCondition {
}
