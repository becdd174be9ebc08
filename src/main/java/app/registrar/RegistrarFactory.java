/*
 * Implements ComponentFactory as one class that switches on kind. Kinds 0 and 1 delegate to
 * TransportRegistrar.a and FunctionsRegistrar.b; any other kind builds a LibrarySetDescriptor from
 * the container's LibraryVersion set and one shared LibraryRegistry. The three constants cover
 * kinds 0, 1 and 2.
 */
package app.registrar;

import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.functions.FunctionsRegistrar;

import java.util.Set;

import app.libraries.versions.LibraryRegistry;
import app.libraries.versions.LibrarySetDescriptor;
import app.libraries.versions.LibraryVersion;

import u5.ComponentContainer;
import u5.ComponentFactory;
import u5.ComponentSetContainer;

public final class RegistrarFactory implements ComponentFactory {

  public static final RegistrarFactory TRANSPORT_REGISTRAR = new RegistrarFactory(0);

  public static final RegistrarFactory FUNCTIONS_REGISTRAR = new RegistrarFactory(1);

  public static final RegistrarFactory SET_PROVIDER = new RegistrarFactory(2);

  public final int kind;

  public RegistrarFactory(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object create(ComponentContainer componentContainer) {
    switch (kind) {
      case 0:
        return TransportRegistrar.a(componentContainer);
      case 1:
        return FunctionsRegistrar.b(componentContainer);
    }
    // Any kind other than 0 or 1 reaches this path, not only 2, and the cast requires the
    // container to be a ComponentSetContainer.
    Set<LibraryVersion> libraries = ((ComponentSetContainer) componentContainer).setOf(LibraryVersion.class);
    LibraryRegistry instance = LibraryRegistry.instance;

    // Lazily create the shared registry with double-checked locking.
    if (instance == null) {
      synchronized (LibraryRegistry.class) {
        // Reads the field again under the lock, because another thread may have set it after the
        // first check.
        instance = LibraryRegistry.instance;
        if (instance == null) {
          instance = new LibraryRegistry(0);
          LibraryRegistry.instance = instance;
        }
      }
    }

    return new LibrarySetDescriptor(libraries, instance);
  }
}
