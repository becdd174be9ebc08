/*
 * Supplies message info only for subclasses of l1_2: isSupported tests assignability, and
 * messageInfoFor repeats that test before fetching the info through l1_2.p(...).r(3, null, null).
 */
package app.settings;

import com.google.android.gms.internal.measurement.l1_2;

public final class MessageInfoFactory implements InfoFactory {

    public static final MessageInfoFactory INSTANCE = new MessageInfoFactory();

    @Override
    public final boolean isSupported(Class<?> cls) {
        return l1_2.class.isAssignableFrom(cls);
    }

    @Override
    public final MessageInfo messageInfoFor(Class<?> cls) {
        if (!l1_2.class.isAssignableFrom(cls)) {
            String name;
            // The class name is appended to the error text; an empty name leaves just the prefix.
            throw new IllegalArgumentException(
                    (name = cls.getName()).length() != 0? "Unsupported message type: ".concat(name) : new String("Unsupported message type: ")
            );
        }

        try {
            Class<? extends l1_2> asSubclass = cls.asSubclass(l1_2.class);
            return (MessageInfo) l1_2.p(asSubclass)
                    .r(3, null, null);
        } catch (Exception e) {
            String name;
            throw new RuntimeException(
                    (name = cls.getName()).length() != 0?"Unable to get message info for ".concat(name) : new String("Unable to get message info for "),
                    e
            );
        }
    }
}
