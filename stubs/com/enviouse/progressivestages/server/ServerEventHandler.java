// Stand-in for Progressive Stages' ServerEventHandler: only what elsatec_core calls.
package com.enviouse.progressivestages.server;

public class ServerEventHandler {
}
