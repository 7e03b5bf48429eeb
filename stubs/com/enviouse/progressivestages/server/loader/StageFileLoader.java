// Stand-in for Progressive Stages' StageFileLoader: only what elsatec_core calls.
package com.enviouse.progressivestages.server.loader;

public class StageFileLoader {
}
