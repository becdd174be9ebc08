package app.typetoken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Represents a generic type {@code T}. Clients create an empty anonymous subclass so that the type
 * argument can be read at runtime.
 *
 * <p>For example, to create a type literal for {@code List<String>}:
 *
 * <p>
 * TypeToken&lt;List&lt;String&gt;&gt; list = new TypeToken&lt;List&lt;String&gt;&gt;() {};
 */
public class TypeToken<T> {
  public final Class<? super T> rawType;
  public final Type runtimeType;
  public final int cachedHash;

  /**
   * Constructs a new type literal. Derives represented class from type parameter.
   *
   * <p>Clients create an empty anonymous subclass. Doing so embeds the type parameter in the
   * anonymous class's type hierarchy so it can be read at runtime.
   */
  @SuppressWarnings("unchecked")
  public TypeToken() {
    Type superclass = getClass().getGenericSuperclass();
    if (superclass instanceof Class) {
      throw new RuntimeException("Missing type parameter.");
    }
    this.runtimeType = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(runtimeType);
    this.cachedHash = runtimeType.hashCode();
  }

  /** Constructs a type literal for the given type. */
  @SuppressWarnings("unchecked")
  public TypeToken(Type type) {
    this.runtimeType = $Gson$Types.canonicalize(Objects.requireNonNull(type));
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(runtimeType);
    this.cachedHash = runtimeType.hashCode();
  }

  @Override
  public final boolean equals(Object o) {
    return o instanceof TypeToken && $Gson$Types.equals(runtimeType, ((TypeToken<?>) o).runtimeType);
  }

  @Override
  public final int hashCode() {
    return this.cachedHash;
  }

  @Override
  public final String toString() {
    return $Gson$Types.typeToString(runtimeType);
  }
}
