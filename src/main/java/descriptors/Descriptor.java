/*
 * An abstract base that pairs a title string with a model Item. Subclasses supply both.
 */
package descriptors;

import model.Item;

public abstract class Descriptor {
    public abstract String getTitle();
    public abstract Item getItem();
}
