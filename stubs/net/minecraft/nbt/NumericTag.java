// Stand-in for Minecraft's NumericTag: only what elsatec_core calls.
package net.minecraft.nbt;

/**
 * One class for the byte, short, int, long, float and double tags, told apart by their id.
 */
public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String getAsString() {
        return value.toString();
    }

    public Number getAsNumber() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag other && id == other.id && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode() * 31 + id;
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
