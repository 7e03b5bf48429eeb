// Stand-in for Atmosphere's LocalWeatherProvider: only what elsatec_core calls.
package com.possible_triangle.atmosphere.api.v1;

public interface LocalWeatherProvider {
}
