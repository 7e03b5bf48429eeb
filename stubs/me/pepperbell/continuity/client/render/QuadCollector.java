// Stand-in for Continuity's QuadCollector: only what elsatec_core calls.
package me.pepperbell.continuity.client.render;

public class QuadCollector {
}
