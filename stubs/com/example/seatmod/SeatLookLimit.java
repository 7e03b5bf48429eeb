// Stand-in for the seat mod's SeatLookLimit: only what elsatec_core calls.
package com.example.seatmod;

public final class SeatLookLimit {
}
