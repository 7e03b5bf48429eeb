/*
 * Inspects and adjusts a quest screen and its widget tree through reflection alone, so classes are
 * matched by name strings and members are looked up by name at run time. Member lookups start at
 * the object's runtime class and walk up the superclass chain. Failed reflective calls and field
 * reads are reported through CeFtbqUiLog.errorOnce and come back as empty or null results, so
 * callers test for absence rather than catch exceptions. The public queries, such as finding the
 * quest screen, checking whether a quest is shown and counting modal panels, are built on the
 * private invokeNoArg, invoke and readField helpers. The describe methods turn fields and widget
 * bounds into capped lists of text lines for diagnostics.
 */
package com.elsatec.ftbq_ui;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;

final class CeFtbqUiReflection {
    /**
     * Compared exactly against each class name in a hierarchy, so a subclass of this screen also
     * counts as a quest screen.
     */
    private static final String QUEST_SCREEN = "dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen";

    private CeFtbqUiReflection() {
    }

    /**
     * Returns what a no-argument getGui yields, or null when the screen is null, no class in its
     * chain declares getGui, the call returns null or the call throws.
     */
    static Object unwrapFtbLibraryGui(Object screen) {
        Object guiProvider = invokeNoArg(screen, "getGui").orElse(null);
        if (guiProvider != null && classHierarchyContains(guiProvider.getClass(), "dev.ftb.mods.ftblibrary.ui.BaseScreen")) {
            return guiProvider;
        }
        return guiProvider;
    }

    /**
     * Tries four sources in a fixed order: the unwrapped screen itself, then the current screen,
     * then a matching field on the current screen, then a matching field on the unwrapped screen;
     * the first non-null hit wins.
     */
    static Object findQuestScreen(Object currentScreen, Object unwrappedScreen) {
        if (isQuestScreen(unwrappedScreen)) {
            return unwrappedScreen;
        }
        if (isQuestScreen(currentScreen)) {
            return currentScreen;
        }

        // Matches on the field's declared type, so a field declared as a broader type such as
        // Object is not found even if it holds a quest screen.
        Object direct = findFieldValueByClassName(currentScreen, QUEST_SCREEN);
        if (direct != null) {
            return direct;
        }
        return findFieldValueByClassName(unwrappedScreen, QUEST_SCREEN);
    }

    static boolean isViewingQuest(Object questScreen) {
        // The view panel is the first non-null field named viewQuestPanel or declared with a type
        // whose simple name is ViewQuestPanel.
        return isViewingQuest(questScreen, findFieldValueByNameOrClass(questScreen, "viewQuestPanel", "ViewQuestPanel"));
    }

    static boolean isViewingQuest(Object questScreen, Object viewPanel) {
        // A Boolean from an isViewingQuest method is taken as the answer; any other result,
        // including a missing method, moves on to the next check.
        Object viewing = invokeNoArg(questScreen, "isViewingQuest").orElse(null);
        if (viewing instanceof Boolean b) {
            return b;
        }

        // invokeNoArg wraps results with ofNullable, so a getViewedQuest that returns null gives
        // an empty Optional and control falls through to the panel check; only a non-null quest
        // returns true here.
        Optional<Object> questMethod = invokeNoArg(questScreen, "getViewedQuest");
        if (questMethod.isPresent()) {
            return questMethod.get() != null;
        }
        return panelHasViewedQuest(viewPanel);
    }

    static boolean panelHasViewedQuest(Object viewPanel) {
        Optional<Object> questMethod = invokeNoArg(viewPanel, "getViewedQuest");
        if (questMethod.isPresent() && questMethod.get() != null) {
            return true;
        }
        // Reads the field named quest from the nearest class that declares it; a non-null value
        // means a quest is open in the panel.
        return findFieldValueByExactName(viewPanel, "quest") != null;
    }

    /**
     * Compares by identity, not equals, and returns false when either argument is null or
     * modalPanels is missing or not Iterable.
     */
    static boolean modalStackContains(Object screen, Object panel) {
        if (screen == null || panel == null) {
            return false;
        }
        Object modalPanels = findFieldValueByExactName(screen, "modalPanels");
        if (modalPanels instanceof Iterable<?> modals) {
            for (Object modal : modals) {
                if (modal == panel) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A Collection reports its size directly; any other Iterable is counted by walking it. A null
     * screen, a missing field or a non-iterable value gives 0.
     */
    static int modalPanelCount(Object screen) {
        Object modalPanels = findFieldValueByExactName(screen, "modalPanels");
        if (modalPanels instanceof Collection<?> collection) {
            return collection.size();
        }
        if (modalPanels instanceof Iterable<?> iterable) {
            int count = 0;
            for (Object ignored : iterable) {
                count++;
            }
            return count;
        }
        return 0;
    }

    /**
     * Stops at the most derived class that declares the name and returns that field's value even
     * when it is null; superclass fields with the same name are never read.
     */
    static Object findFieldValueByExactName(Object owner, String name) {
        if (owner == null) {
            return null;
        }
        Class<?> type = owner.getClass();
        while (type != null && type != Object.class) {
            try {
                Field field = type.getDeclaredField(name);
                return readField(field, owner).orElse(null);
            } catch (NoSuchFieldException ignored) {
                type = type.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Fields are checked in declaration order from the runtime class upward, and a matching field
     * holding null is skipped, so the first non-null match wins.
     */
    static Object findFieldValueByNameOrClass(Object owner, String fieldName, String expectedClassSimpleName) {
        if (owner == null) {
            return null;
        }
        Class<?> type = owner.getClass();
        while (type != null && type != Object.class) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(fieldName) || field.getType().getSimpleName().equals(expectedClassSimpleName)) {
                    Object value = readField(field, owner).orElse(null);
                    if (value != null) {
                        return value;
                    }
                }
            }
            type = type.getSuperclass();
        }
        return null;
    }

    /**
     * Position local to the parent, as setPos takes it.
     */
    static CeFtbqUiBounds readBounds(Object widget) {
        return readBounds(widget, "getPosX", "getPosY");
    }

    /**
     * Position on the screen (getX and getY add the parents' offsets), for the diagnostics.
     */
    static CeFtbqUiBounds readAbsoluteBounds(Object widget) {
        return readBounds(widget, "getX", "getY");
    }

    /**
     * Each coordinate tries its getter first and then the field, so a widget can mix the two
     * sources. If any one of the four values is missing, the whole result is
     * CeFtbqUiBounds.invalid().
     */
    private static CeFtbqUiBounds readBounds(Object widget, String xGetter, String yGetter) {
        if (widget == null) {
            return CeFtbqUiBounds.invalid();
        }
        // Non-integer numbers are truncated by intValue: a getter returning 12.7 gives x = 12.
        Integer x = intMethod(widget, xGetter).orElseGet(() -> intField(widget, "posX").orElse(null));
        Integer y = intMethod(widget, yGetter).orElseGet(() -> intField(widget, "posY").orElse(null));
        Integer width = intMethod(widget, "getWidth").orElseGet(() -> intField(widget, "width").orElse(null));
        Integer height = intMethod(widget, "getHeight").orElseGet(() -> intField(widget, "height").orElse(null));
        if (x == null || y == null || width == null || height == null) {
            return CeFtbqUiBounds.invalid();
        }
        return new CeFtbqUiBounds(x, y, width, height);
    }

    /**
     * Null children are dropped. When getWidgets is missing or returns no Iterable, the result is
     * an immutable empty list; otherwise it is a new ArrayList.
     */
    static List<Object> widgets(Object group) {
        Object value = invokeNoArg(group, "getWidgets").orElse(null);
        if (!(value instanceof Iterable<?> iterable)) {
            return List.of();
        }
        List<Object> widgets = new ArrayList<>();
        for (Object widget : iterable) {
            if (widget != null) {
                widgets.add(widget);
            }
        }
        return widgets;
    }

    static Optional<Object> parent(Object widget) {
        return invokeNoArg(widget, "getParent");
    }

    /**
     * Null-safe wrapper that matches full class names exactly; classNameContains matches
     * substrings instead.
     */
    static boolean classHierarchyContains(Object value, String exactName) {
        return value != null && classHierarchyContains(value.getClass(), exactName);
    }

    static boolean classNameContains(Object value, String substring) {
        if (value == null) {
            return false;
        }
        Class<?> type = value.getClass();
        // Unlike the field walks, this loop also checks java.lang.Object.
        while (type != null) {
            if (type.getName().contains(substring)) {
                return true;
            }
            type = type.getSuperclass();
        }
        return false;
    }

    static void setPos(Object widget, int x, int y) {
        // The method must declare exactly (int, int) parameters; an Integer-typed overload does
        // not match, and an absent method makes this call a silent no-op.
        invoke(widget, "setPos", new Class<?>[] { int.class, int.class }, x, y);
    }

    static void setSize(Object widget, int width, int height) {
        invoke(widget, "setSize", new Class<?>[] { int.class, int.class }, width, height);
    }

    static void setWidth(Object widget, int width) {
        invoke(widget, "setWidth", new Class<?>[] { int.class }, width);
    }

    static void setHeight(Object widget, int height) {
        invoke(widget, "setHeight", new Class<?>[] { int.class }, height);
    }

    static void setTextMaxWidth(Object widget, int width) {
        invoke(widget, "setMaxWidth", new Class<?>[] { int.class }, width);
    }

    static void setTextMinWidth(Object widget, int width) {
        invoke(widget, "setMinWidth", new Class<?>[] { int.class }, width);
    }

    static void reflowText(Object widget) {
        // The return value is discarded; widgets without a reflow method are left unchanged.
        invokeNoArg(widget, "reflow");
    }

    /**
     * Lists the most derived class first; for a class it ends with java.lang.Object, and a null
     * type gives an empty list.
     */
    static List<String> hierarchy(Class<?> type) {
        List<String> lines = new ArrayList<>();
        Class<?> current = type;
        while (current != null) {
            lines.add(current.getName());
            current = current.getSuperclass();
        }
        return lines;
    }

    /**
     * Lists fields from the runtime class upward, one line each, as type and field name, declared
     * type, summarized value and, when readable, the value's screen bounds.
     */
    static List<String> describeInterestingFields(Object owner, int cap) {
        if (owner == null) {
            return List.of("<no target>");
        }
        List<String> lines = new ArrayList<>();
        Class<?> type = owner.getClass();
        while (type != null && type != Object.class) {
            for (Field field : type.getDeclaredFields()) {
                // Static fields are excluded even when their names match.
                if (Modifier.isStatic(field.getModifiers()) || !interestingField(field)) {
                    continue;
                }
                Object value = readField(field, owner).orElse(null);
                StringBuilder line = new StringBuilder();
                line.append(type.getSimpleName()).append('.').append(field.getName());
                line.append(" : ").append(field.getType().getName());
                line.append(" = ").append(summarize(value));
                // A null value or an object without position and size members yields invalid
                // bounds, so no bounds suffix is added.
                CeFtbqUiBounds bounds = readAbsoluteBounds(value);
                if (bounds.valid()) {
                    line.append(" bounds=").append(bounds);
                }
                lines.add(line.toString());
                // The marker is added after the line that reaches the cap, so the list can hold
                // cap + 1 entries: with cap 3, three field lines and then the marker.
                if (lines.size() >= cap) {
                    lines.add("... field log capped at " + cap);
                    return lines;
                }
            }
            type = type.getSuperclass();
        }
        return lines.isEmpty() ? List.of("<no relevant fields found>") : lines;
    }

    static List<String> describeWidgets(Object owner, int cap) {
        if (owner == null) {
            return List.of("<no root>");
        }
        List<String> lines = new ArrayList<>();
        // Identity-based set shared by the modal pass and the root pass, so a panel reached from
        // both is listed only once, under whichever path is reached first.
        Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        // Modal panels are described first, so they stay in the log when the cap cuts the root
        // tree short.
        describeModalPanels(owner, cap, lines, visited);
        describeWidgetRecursive(owner, "root", 0, cap, lines, visited);
        return lines.isEmpty() ? List.of("<no widgets/panels detected>") : lines;
    }

    private static void describeModalPanels(Object screen, int cap, List<String> lines, Set<Object> visited) {
        Object modalPanels = findFieldValueByExactName(screen, "modalPanels");
        if (!(modalPanels instanceof Iterable<?> iterable)) {
            return;
        }
        int index = 0;
        for (Object panel : iterable) {
            // Modal paths read modal/0, modal/1 and so on; their children extend them, for example
            // modal/0/2.
            describeWidgetRecursive(panel, "modal/" + index, 0, cap, lines, visited);
            index++;
            if (lines.size() >= cap) {
                lines.add("... modal widget log capped at " + cap);
                return;
            }
        }
    }

    private static void describeWidgetRecursive(Object target, String path, int depth, int cap, List<String> lines, Set<Object> visited) {
        // Stops on null, a full log, an object already visited, or depth above 8, so nine levels
        // (0 to 8) are described.
        if (target == null || lines.size() >= cap || !visited.add(target) || depth > 8) {
            return;
        }
        // Objects that do not look like widgets produce no line, but their getWidgets children are
        // still walked.
        if (isLikelyWidget(target)) {
            CeFtbqUiBounds bounds = readAbsoluteBounds(target);
            lines.add(path + " " + target.getClass().getName() + " bounds=" + bounds);
        }
        Object children = invokeNoArg(target, "getWidgets").orElse(null);
        if (!(children instanceof Iterable<?> iterable)) {
            return;
        }
        int index = 0;
        for (Object child : iterable) {
            describeWidgetRecursive(child, path + "/" + index, depth + 1, cap, lines, visited);
            index++;
            if (lines.size() >= cap) {
                lines.add("... widget log capped at " + cap);
                return;
            }
        }
    }

    private static boolean isQuestScreen(Object value) {
        return value != null && classHierarchyContains(value.getClass(), QUEST_SCREEN);
    }

    private static Object findFieldValueByClassName(Object owner, String className) {
        if (owner == null) {
            return null;
        }
        Class<?> type = owner.getClass();
        while (type != null && type != Object.class) {
            for (Field field : type.getDeclaredFields()) {
                // Matches when the declared field type is the named class or one of its
                // subclasses.
                if (field.getType().getName().equals(className) || classHierarchyContains(field.getType(), className)) {
                    Object value = readField(field, owner).orElse(null);
                    if (value != null) {
                        return value;
                    }
                }
            }
            type = type.getSuperclass();
        }
        return null;
    }

    /**
     * A null type returns false.
     */
    static boolean classHierarchyContains(Class<?> type, String exactName) {
        Class<?> current = type;
        while (current != null) {
            if (current.getName().equals(exactName)) {
                return true;
            }
            current = current.getSuperclass();
        }
        return false;
    }

    private static Optional<Integer> intMethod(Object target, String name) {
        // Empty unless the getter exists, returns non-null and returns a Number.
        return invokeNoArg(target, name).filter(Number.class::isInstance).map(Number.class::cast).map(Number::intValue);
    }

    private static Optional<Integer> intField(Object target, String name) {
        if (target == null) {
            return Optional.empty();
        }
        Class<?> type = target.getClass();
        while (type != null && type != Object.class) {
            try {
                Field field = type.getDeclaredField(name);
                return readField(field, target).filter(Number.class::isInstance).map(Number.class::cast).map(Number::intValue);
            } catch (NoSuchFieldException ignored) {
                type = type.getSuperclass();
            }
        }
        return Optional.empty();
    }

    /**
     * getDeclaredMethod does not search the superclasses, so the loop climbs one class at a time.
     * It stops before Object, so Object's own methods are never invoked. A throwing method ends
     * the search instead of trying the superclass.
     */
    private static Optional<Object> invokeNoArg(Object target, String name) {
        if (target == null) {
            return Optional.empty();
        }
        Class<?> type = target.getClass();
        while (type != null && type != Object.class) {
            try {
                Method method = type.getDeclaredMethod(name);
                if (method.getParameterCount() == 0) {
                    method.trySetAccessible();
                    return Optional.ofNullable(method.invoke(target));
                }
            } catch (NoSuchMethodException ignored) {
                // not declared here, try the superclass
            } catch (Exception exception) {
                CeFtbqUiLog.errorOnce("invoke-" + target.getClass().getName() + "-" + name, "Reflection method failed for " + target.getClass().getName() + "#" + name, exception);
                return Optional.empty();
            }
            type = type.getSuperclass();
        }
        return Optional.empty();
    }

    /**
     * Parameter types must match exactly. As in invokeNoArg, a failure other than
     * NoSuchMethodException is reported and ends the search.
     */
    private static Optional<Object> invoke(Object target, String name, Class<?>[] types, Object... args) {
        if (target == null) {
            return Optional.empty();
        }
        Class<?> type = target.getClass();
        while (type != null && type != Object.class) {
            try {
                Method method = type.getDeclaredMethod(name, types);
                method.trySetAccessible();
                return Optional.ofNullable(method.invoke(target, args));
            } catch (NoSuchMethodException ignored) {
                type = type.getSuperclass();
            } catch (Exception exception) {
                CeFtbqUiLog.errorOnce("invoke-" + target.getClass().getName() + "-" + name, "Reflection method failed for " + target.getClass().getName() + "#" + name, exception);
                return Optional.empty();
            }
        }
        return Optional.empty();
    }

    private static Optional<Object> readField(Field field, Object owner) {
        try {
            // trySetAccessible lets private fields be read; when access or the read fails, the
            // catch reports it and returns empty.
            field.trySetAccessible();
            return Optional.ofNullable(field.get(owner));
        } catch (Exception exception) {
            CeFtbqUiLog.errorOnce("field-" + field.getDeclaringClass().getName() + "-" + field.getName(), "Reflection field failed for " + field.getDeclaringClass().getName() + "#" + field.getName(), exception);
            return Optional.empty();
        }
    }

    /**
     * Field names are matched as lowercase substrings, so selectedChapter and modalPanels both
     * qualify. A declared type whose name contains one of the library package fragments also
     * qualifies, as does any Collection-typed field.
     */
    private static boolean interestingField(Field field) {
        String name = field.getName().toLowerCase();
        String typeName = field.getType().getName().toLowerCase();
        return name.contains("quest")
                || name.contains("chapter")
                || name.contains("panel")
                || name.contains("widget")
                || name.contains("button")
                || name.contains("screen")
                || name.contains("modal")
                || name.contains("selected")
                || typeName.contains("ftbquests")
                || typeName.contains("ftblibrary")
                || Collection.class.isAssignableFrom(field.getType());
    }

    /**
     * True when the hierarchy contains the exact Widget or Panel class; otherwise only the runtime
     * class name is tested for the quest GUI package fragment.
     */
    private static boolean isLikelyWidget(Object value) {
        if (value == null) {
            return false;
        }
        Class<?> type = value.getClass();
        while (type != null) {
            String name = type.getName();
            if (name.equals("dev.ftb.mods.ftblibrary.ui.Widget") || name.equals("dev.ftb.mods.ftblibrary.ui.Panel")) {
                return true;
            }
            type = type.getSuperclass();
        }
        return value.getClass().getName().contains("ftbquests.client.gui.quests");
    }

    /**
     * Unknown objects are shown as class name plus identity hash in hex, so their own toString is
     * never called. Collections show only their size, not their contents.
     */
    private static String summarize(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Collection<?> collection) {
            return value.getClass().getName() + "[size=" + collection.size() + "]";
        }
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean || value.getClass().isEnum()) {
            return String.valueOf(value);
        }
        return value.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(value));
    }
}
