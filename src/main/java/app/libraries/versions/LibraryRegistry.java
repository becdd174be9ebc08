package app.libraries.versions;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class LibraryRegistry {

   public final Set<LibraryVersion> libraries;

   public static volatile LibraryRegistry instance;

   // A set type of 1 keeps the libraries in insertion order.
   public LibraryRegistry(int setType) {
      if (setType != 1) {
         libraries = new HashSet<>();
         return;
      }
      libraries = new LinkedHashSet<>();
   }
}
