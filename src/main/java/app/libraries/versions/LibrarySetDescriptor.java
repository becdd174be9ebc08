/*
 * Builds a text description of library versions, each written as name/version and separated by
 * spaces. The names given at construction are joined once and kept. Each call to describe then
 * appends whatever the shared registry holds at that moment, reading the registry's set under a
 * lock on that set.
 */
package app.libraries.versions;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class LibrarySetDescriptor implements VersionProvider {

    public final String libraryNames;

    public final LibraryRegistry registry;

    public LibrarySetDescriptor(Set<LibraryVersion> libraryVersions, LibraryRegistry registry) {
        this.libraryNames = joinLibraries(libraryVersions);
        this.registry = registry;
    }

    @Override
    public String describe() {
        Set<LibraryVersion> registered;
        // Locks on the registry's set, so any thread that changes the set should hold the same
        // lock.
        synchronized (registry.libraries) {
            registered = Collections.unmodifiableSet(registry.libraries);
        }
        // With an empty registry the result is just the fixed names, with no trailing space.
        if (registered.isEmpty()) {
            return libraryNames;
        }
        Set<LibraryVersion> current;
        // Copies the set under the lock so joining runs on a snapshot, in the order the registry's
        // set type iterates.
        synchronized (registry.libraries) {
            current = new LinkedHashSet<>(registry.libraries);
        }
        return libraryNames + ' ' + joinLibraries(current);
    }

    /**
     * Writes name/version for each entry, with a space between entries only, so {a/1, b/2} gives
     * "a/1 b/2" and an empty set gives "".
     */
    public static String joinLibraries(Set<LibraryVersion> libraryVersions) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = libraryVersions.iterator();
        while (it.hasNext()) {
            LibraryVersion libraryVersion = it.next();
            sb.append(libraryVersion.getLibraryName());
            sb.append('/');
            sb.append(libraryVersion.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
