// Stand-in for Atmosphere's SableWeatherProxy: only what elsatec_core calls.
package com.possible_triangle.atmosphere.neoforge.compat;

public final class SableWeatherProxy {
}
