// Stand-in for Atmosphere's LocalWeather: only what elsatec_core calls.
package com.possible_triangle.atmosphere.impl;

public final class LocalWeather {
}
