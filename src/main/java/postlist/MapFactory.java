package postlist;

import android.content.Context;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class MapFactory {
    public static <K, V> LinkedHashMap<K, V> newLinkedMap(Context context, String name) {
        Intrinsics.checkNotNullParameter(context, name);
        return new LinkedHashMap<>();
    }
}
