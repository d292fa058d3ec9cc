/*
 * Reads the engine's line log from the file named by SPIRITHD_ENGINE_LOG. A test takes a mark,
 * which is the current line count, then asks for the lines added after it, or for only those
 * naming one native. Every call reads the whole file again, so nothing is cached between calls.
 */
package com.jalmelia.billing;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reads the lines the stand-in engine appends to SPIRITHD_ENGINE_LOG. */
final class Engine {
	/**
	 * If the variable is unset, getenv returns null and Paths.get throws during class
	 * initialisation, so every test that touches Engine fails.
	 */
	private static final Path LOG = Paths.get(System.getenv("SPIRITHD_ENGINE_LOG"));

	static int mark() throws IOException {
		return lines().size();
	}

	static List<String> since(int mark) throws IOException {
		List<String> all = lines();
		// Math.min turns a mark beyond the end into an empty result instead of an exception; the
		// copy lets callers modify the list, as LifecycleTest does with remove.
		return new ArrayList<String>(all.subList(Math.min(mark, all.size()), all.size()));
	}

	/** The lines since mark whose first word is the given native's name. */
	static List<String> calls(int mark, String name) throws IOException {
		List<String> found = new ArrayList<String>();
		for (String line : since(mark)) {
			// Matching the whole line or the name followed by a space keeps out a longer name that
			// merely starts with the same text.
			if (line.equals(name) || line.startsWith(name + " ")) found.add(line);
		}
		return found;
	}

	private static List<String> lines() throws IOException {
		// A missing file counts as empty, so the first mark is 0.
		if (!Files.exists(LOG)) return Arrays.asList();
		return Files.readAllLines(LOG, StandardCharsets.UTF_8);
	}
}
