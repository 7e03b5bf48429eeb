// Stand-in for Atmosphere's WeatherCondition: only what elsatec_core calls.
package com.possible_triangle.atmosphere.api.v1;

public final class WeatherCondition {
}
