// Stand-in for Atmosphere's ServerLevelWeather: only what elsatec_core calls.
package com.possible_triangle.atmosphere.impl;

public final class ServerLevelWeather {
}
