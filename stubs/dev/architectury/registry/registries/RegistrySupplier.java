// Stand-in for Architectury's RegistrySupplier: only what elsatec_core calls.
package dev.architectury.registry.registries;

public interface RegistrySupplier<T> {
}
