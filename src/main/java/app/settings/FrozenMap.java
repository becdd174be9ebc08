/*
 * LinkedHashMap that rejects null keys and values on put and putAll and can be made read-only
 * through the mutable flag, which every overridden mutator checks first by calling ensureMutable.
 * Equality and hashing treat byte[] values by content instead of identity, with hashOf giving byte
 * arrays a content hash. EMPTY is a shared instance frozen during class initialization.
 */
package app.settings;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * A mutable [LinkedHashMap][java.util.LinkedHashMap], so the order of the entries is preserved.
 * No null keys or values are permitted.
 */
public final class FrozenMap<K, V> extends LinkedHashMap<K, V> {

    /**
     * Starts true; once it is false, every overridden mutator throws
     * UnsupportedOperationException.
     */
    public boolean mutable = true;
    
    public final void ensureMutable() {
        if (!mutable) throw new UnsupportedOperationException();
    }

    /**
     * For a byte array the hash starts at the length, then becomes 31 * hash + byte for each
     * element, and a final 0 becomes 1; for {1, 2} it goes 2, 63, 1955. Unhashable instances
     * throw, anything else uses its own hashCode, so a null argument throws NullPointerException.
     */
    public static int hashOf(Object instance) {
        int hash = 0;
        if (instance instanceof byte[]) {
            byte[] array = (byte[]) instance;
            Charset charset = TextEncoding.CHARSET;
            int length = array.length;
            hash = length;
            for (int k = 0; k < length; k++) {
                hash = 31 * hash + array[k];
            }
            hash = hash == 0? 1 : hash;
        }
        else if (instance instanceof Unhashable) {
            throw new UnsupportedOperationException();
        }
        else {
            hash = instance.hashCode();
        }
        return hash;
    }

    @Override
    public final void clear() {
        ensureMutable();
        super.clear();
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        // An empty map answers with the immutable Collections.emptySet() instead of the live entry
        // view.
        return isEmpty()? Collections.emptySet() : super.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Map) {
            Map<?,?> otherMap = (Map<?,?>) obj;
            if (this == otherMap) {
                return true;
            } else if (size() != otherMap.size()) {
                return false;
            } else {
                for (Map.Entry<K,V> entry : entrySet()) {
                    if (otherMap.containsKey(entry.getKey())) {
                        Object value = entry.getValue();
                        Object otherValue = otherMap.get(entry.getKey());
                        // Two byte[] values compare by content with Arrays.equals; any other pair
                        // uses this map's value.equals.
                        if (value instanceof byte[] && otherValue instanceof byte[]? !Arrays.equals((byte[]) value, (byte[]) otherValue) : !value.equals(otherValue)) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        for (Map.Entry<K,V> entry : entrySet()) {
            // Adds hashOf(key) XOR hashOf(value) for each entry, so the total does not depend on
            // entry order and byte[] values hash by content.
            hash += hashOf(entry.getKey()) ^ hashOf(entry.getValue()); // see AbstractMap
        }
        return hash;
    }

    @Override
    public final V put(K k, V v) {
        ensureMutable();
        Charset charset = TextEncoding.CHARSET;
        Objects.requireNonNull(k);
        Objects.requireNonNull(v);
        return super.put(k, v);
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> from) {
        ensureMutable();
        // Every key and value is checked before super.putAll runs, so a null anywhere in from
        // fails the whole call and leaves this map unchanged.
        for (K k: from.keySet()) {
            Charset charset = TextEncoding.CHARSET;
            Objects.requireNonNull(k);
            Objects.requireNonNull(from.get(k));
        }
        super.putAll(from);
    }

    @Override
    public final V remove(Object k) {
        ensureMutable();
        return super.remove(k);
    }

    @Override
    public final V putIfAbsent(K k, V v) {
        ensureMutable();
        return super.putIfAbsent(k, v);
    }

    @Override
    public final V merge(K k, V v, BiFunction<? super V, ? super V, ? extends V> f) {
        ensureMutable();
        return super.merge(k, v, f);
    }

    @Override
    public final V compute(K k, BiFunction<? super K, ? super V, ? extends V> f) {
        ensureMutable();
        return super.compute(k, f);
    }

    @Override
    public final V computeIfAbsent(K k, Function<? super K, ? extends V> f) {
        ensureMutable();
        return super.computeIfAbsent(k, f);
    }

    @Override
    public final V computeIfPresent(K k, BiFunction<? super K, ? super V, ? extends V> f) {
        ensureMutable();
        return super.computeIfPresent(k, f);
    }

    @Override
    public final V replace(K k, V v) {
        ensureMutable();
        return super.replace(k, v);
    }

    @Override
    public final boolean replace(K k, V oldValue, V newValue) {
        ensureMutable();
        return super.replace(k, oldValue, newValue);
    }

    /**
     * Constructs an empty [FrozenMap].
     */
    public FrozenMap() {
        super();
    }

    /**
     * Constructs a [FrozenMap] filled with the content of the specified [original] map.
     */
    public FrozenMap(Map<K, V> original) {
        super();
        // Goes through the overridden putAll, so the null checks apply; mutable is already true
        // here because field initializers run before the constructor body.
        putAll(original);
    }

    public static final FrozenMap EMPTY = new FrozenMap<>();
    static {
        // Frozen during class initialization, so EMPTY rejects every overridden mutator from its
        // first use.
        EMPTY.mutable = false;
    }

}
