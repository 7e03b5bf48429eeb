// Stand-in for Mojang's MeshData: only what elsatec_core calls.
package com.mojang.blaze3d.vertex;

public class MeshData {
}
