/*
 * Forwards render, click and header calls to static methods of a class looked up by name, so the
 * mod runs with or without it. The lookup runs once and is cached; while the class is absent each
 * call returns false, and reflective failures are rethrown unchecked.
 */
package com.obtarel.mentorbook.client;

import net.minecraft.client.gui.GuiGraphics;

/** Calls the optional repair book by reflection when it is installed. */
public final class RepairBookBridge {
    private static Class<?> type;
    /**
     * Records that the lookup was tried, so a missing class is not searched for again.
     */
    private static boolean checked;

    private static boolean call(String name, Class<?>[] parameterTypes,
            Object... arguments) {
        // The flag is set before the lookup, so even a failed lookup is never repeated.
        if (!checked) {
            checked = true;
            try {
                type = Class.forName(
                        "com.obtarel.oryncore.repair.client.RepairBook");
            } catch (ClassNotFoundException missing) {
                // The repair book is optional; without it every call returns false.
            }
        }
        if (type == null) return false;
        try {
            // Invokes with a null receiver, so the target must be static, and its result is cast
            // to boolean.
            return (boolean) type.getMethod(name, parameterTypes)
                    .invoke(null, arguments);
        } catch (ReflectiveOperationException error) {
            // A class that is present but lacks a matching method fails loudly instead of
            // returning false.
            throw new IllegalStateException("Cogsworth repair book integration", error);
        }
    }

    public static boolean render(BookController controller, GuiGraphics graphics,
            double mouseX, double mouseY) {
        // The parameter types must match the target signature exactly, including primitive
        // doubles.
        return call("render",
                new Class<?>[] { BookController.class, GuiGraphics.class,
                        double.class, double.class },
                controller, graphics, mouseX, mouseY);
    }

    public static boolean click(BookController controller, double mouseX,
            double mouseY) {
        return call("click",
                new Class<?>[] { BookController.class, double.class,
                        double.class },
                controller, mouseX, mouseY);
    }

    public static boolean nativeHeader(BookController controller,
            GuiGraphics graphics) {
        return call("nativeHeader",
                new Class<?>[] { BookController.class, GuiGraphics.class },
                controller, graphics);
    }

    private RepairBookBridge() {}
}
