/*
 * Filters texture listing so block and item textures from "file/" packs are dropped when their
 * namespace belongs to no loaded mod or pack. begin stores the manager in a thread-local, and the
 * next wrap on that thread takes it and returns a consumer that skips such entries and records
 * their ids. The live-namespace set is built once per manager under a lock: namespaces of non-file
 * packs, mods and registries, plus absent namespaces rescued because live files reference them.
 * report summarizes and clears the recorded ids.
 */
package com.obtarel.createechoescore.perf;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.fml.ModList;

/** REM: drops block/item textures of absent mods; file packs only; vanilla/mod keep baseline. */
public final class PackTextureFilter {

	/**
	 * Single-use handoff from begin to wrap on the same thread.
	 */
	private static final ThreadLocal<ResourceManager> MANAGER = new ThreadLocal<>();

	/**
	 * Compared by identity; a different manager triggers a rebuild.
	 */
	private static ResourceManager cachedFor;
	private static Set<String> cachedLive;

	/**
	 * Ids dropped since the last rebuild or report, drained by report.
	 */
	private static final java.util.Set<ResourceLocation> SKIPPED = java.util.concurrent.ConcurrentHashMap.newKeySet();

	private PackTextureFilter() {
	}

	/** REM: stash the manager for the wrap() that follows on this same thread. */
	public static void begin(ResourceManager manager) {
		MANAGER.set(manager);
	}

	/** REM: wraps the block/item texture consumer; other folders pass through unchanged. */
	public static BiConsumer<ResourceLocation, Resource> wrap(BiConsumer<ResourceLocation, Resource> base,
		String folder) {
		ResourceManager manager = MANAGER.get();
		// Removed before any return so a stale manager never reaches a later wrap.
		MANAGER.remove();
		// Without a preceding begin the consumer passes through unfiltered.
		if (manager == null || base == null)
			return base;
		if (!"block".equals(folder) && !"item".equals(folder))
			return base;
		Set<String> live;
		// A failure while building the set turns filtering off for this consumer only.
		try {
			live = live(manager);
		} catch (Throwable t) {
			EchoesPerf.LOG.warn("[Echoes Perf] resource pack textures: filter off ({})", t.toString());
			return base;
		}
		return (id, resource) -> {
			// Only entries with a non-live namespace from a "file/" pack are dropped; e.g.
			// foo:block/stone from file/MyPack with foo absent is recorded and never reaches base.
			if (resource != null && !live.contains(id.getNamespace())) {
				String pack = resource.sourcePackId();
				if (pack != null && pack.startsWith("file/")) {
					SKIPPED.add(id);
					return;
				}
			}
			base.accept(id, resource);
		};
	}

	/** REM: lazily built, cached per manager; absent ns = file-pack ns not known to be live. */
	private static synchronized Set<String> live(ResourceManager manager) {
		if (cachedFor == manager && cachedLive != null)
			return cachedLive;
		long t0 = System.nanoTime();
		Set<String> live = new HashSet<>();
		// These two namespaces are live even when no pack lists them.
		live.add("minecraft");
		live.add("realms");
		List<PackResources> filePacks = new ArrayList<>();
		manager.listPacks().forEach(pack -> {
			String id = pack.packId();
			if (id != null && id.startsWith("file/"))
				filePacks.add(pack);
			else
				live.addAll(pack.getNamespaces(PackType.CLIENT_RESOURCES)); // REM: mod/built-in/server.
		});
		// REM: every installed NeoForge mod is a live namespace — default namespace is the mod id.
		ModList.get().getMods().forEach(mod -> live.add(mod.getModId()));
		// REM: any namespace actually in a registry has its mod present.
		for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet())
			live.add(id.getNamespace());
		for (ResourceLocation id : BuiltInRegistries.ITEM.keySet())
			live.add(id.getNamespace());
		for (ResourceLocation id : BuiltInRegistries.FLUID.keySet())
			live.add(id.getNamespace());
		for (ResourceLocation id : BuiltInRegistries.ENTITY_TYPE.keySet())
			live.add(id.getNamespace());
		// Keyed by pack instance; each pack's namespaces are fetched once and reused by
		// keepReferenced.
		Map<PackResources, Set<String>> packNamespaces = new IdentityHashMap<>();
		Set<String> absent = new HashSet<>();
		for (PackResources pack : filePacks) {
			Set<String> namespaces = pack.getNamespaces(PackType.CLIENT_RESOURCES);
			packNamespaces.put(pack, namespaces);
			for (String namespace : namespaces)
				if (!live.contains(namespace))
					absent.add(namespace);
		}
		keepReferenced(filePacks, packNamespaces, live, absent);
		cachedFor = manager;
		cachedLive = live;
		// Drops ids recorded under the previous manager.
		SKIPPED.clear();
		// Covers the whole build, including the reference scan.
		scanMillis = (System.nanoTime() - t0) / 1_000_000L;
		return live;
	}

	private static volatile long scanMillis;
	private static volatile int scannedFiles;

	private static final String[] REFERENCE_FOLDERS =
		{"models", "blockstates", "polytone", "optifine", "atlases", "items", "particles"};
	/**
	 * Only the first 512 KiB of each file is read, so references past that point are not seen.
	 */
	private static final int MAX_SCAN_BYTES = 512 * 1024;

	// REM: absent namespaces referenced from files of live namespaces become live; iterate to fixpoint.
	private static void keepReferenced(List<PackResources> filePacks,
		Map<PackResources, Set<String>> packNamespaces, Set<String> live, Set<String> absent) {
		if (absent.isEmpty())
			return;
		Deque<String> queue = new ArrayDeque<>();
		Set<String> seen = new HashSet<>();
		// Seeds the queue with live namespaces that file packs contain; seen keeps each namespace
		// queued at most once.
		for (PackResources pack : filePacks)
			for (String namespace : packNamespaces.get(pack))
				if (live.contains(namespace) && seen.add(namespace))
					queue.add(namespace);
		int[] scanned = {0};
		// A rescued namespace is queued so its own files are scanned as well, until nothing is
		// absent or nothing is left to scan.
		while (!queue.isEmpty() && !absent.isEmpty()) {
			String namespace = queue.poll();
			for (PackResources pack : filePacks)
				if (packNamespaces.get(pack).contains(namespace))
					for (String folder : REFERENCE_FOLDERS) {
						try {
							pack.listResources(PackType.CLIENT_RESOURCES, namespace, folder, (id, supplier) -> {
								String path = id.getPath();
								// Only .json and .properties files are read, and reading stops
								// once nothing is absent.
								if (!(path.endsWith(".json") || path.endsWith(".properties")) || absent.isEmpty())
									return;
								String text;
								try (java.io.InputStream in = supplier.get()) {
									// ISO-8859-1 maps each byte to one char, so decoding cannot
									// fail and ASCII ids read unchanged.
									text = new String(in.readNBytes(MAX_SCAN_BYTES),
										java.nio.charset.StandardCharsets.ISO_8859_1);
								} catch (Exception unreadable) {
									// An unreadable file is skipped and not counted.
									return;
								}
								scanned[0]++;
								for (String ns : namespacesIn(text))
									if (absent.remove(ns)) {
										live.add(ns);
										if (seen.add(ns))
											queue.add(ns);
									}
							});
						} catch (Throwable t) {
							// REM: can't scan a pack → keep all its namespaces live; fail safe.
							live.addAll(packNamespaces.get(pack));
							absent.removeAll(packNamespaces.get(pack));
						}
					}
		}
		// Left unchanged when the early return above is taken.
		scannedFiles = scanned[0];
	}

	/** REM: ns of every id like minecraft:x. Conservative sweep, false rescue is cheap. */
	private static Set<String> namespacesIn(String text) {
		Set<String> out = new HashSet<>();
		int i = 0;
		while (true) {
			// For `"parent": "create:block/x"` the first colon follows a quote and adds nothing,
			// while the second backs up over create and adds it.
			int colon = text.indexOf(':', i);
			if (colon < 0)
				break;
			int start = colon;
			while (start > 0 && isNamespaceChar(text.charAt(start - 1)))
				start--;
			if (start < colon)
				out.add(text.substring(start, colon));
			i = colon + 1;
		}
		return out;
	}

	private static boolean isNamespaceChar(char c) {
		// Lowercase letters, digits, underscore, dash and dot; an uppercase letter or slash ends
		// the backward scan.
		return (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.';
	}

	public static void report(ResourceLocation consumer) {
		// Nothing is logged when no ids were dropped.
		if (SKIPPED.isEmpty())
			return;
		Map<String, Integer> byNamespace = new HashMap<>();
		int total = 0;
		for (ResourceLocation id : SKIPPED) {
			// Counts dropped ids per namespace for the summary line.
			byNamespace.merge(id.getNamespace(), 1, Integer::sum);
			total++;
		}
		// REM: always clear regardless of log level, so nothing carries over to the next report.
		SKIPPED.clear();
		EchoesPerf.LOG.info(
			"[Echoes Perf] resource pack textures: {} textures for {} mods that are not installed left out of {} ({} pack files checked, {} ms)",
			total, byNamespace.size(), consumer, scannedFiles, scanMillis);
		if (EchoesPerf.LOG.isDebugEnabled()) {
			StringBuilder sb = new StringBuilder();
			// Sorted by count descending, then name ascending: {a=2, b=5, c=2} prints "b 5, a 2, c
			// 2".
			byNamespace.entrySet().stream()
				.sorted((a, b) -> b.getValue().intValue() != a.getValue().intValue()
					? b.getValue() - a.getValue() : a.getKey().compareTo(b.getKey()))
				.forEach(e -> sb.append(sb.length() == 0 ? "" : ", ").append(e.getKey()).append(' ').append(e.getValue()));
			EchoesPerf.LOG.debug("[Echoes Perf] resource pack textures left out, by namespace: {}", sb);
		}
	}
}
