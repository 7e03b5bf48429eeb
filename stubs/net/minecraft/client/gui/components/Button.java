// Stand-in for Minecraft's Button: only what elsatec_core calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    /**
     * Takes no message or press action here, unlike Minecraft's; the builder supplies both.
     */
    protected Button(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public void onPress() {
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    /**
     * Builds a button showing the message that runs onPress when pressed; 150 by 20 at 0, 0 unless
     * given bounds.
     */
    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(x, y, width, height) {
                @Override
                public void onPress() {
                    onPress.onPress(this);
                }

                @Override
                public Component getMessage() {
                    return message;
                }
            };
        }
    }
}
