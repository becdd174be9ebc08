/*
 * Abstract base extending BaseModel and implementing Bindable, adding no members of its own.
 */
package app.threading;

import r6.MathUtils;

import eventloop.Bindable;
import eventloop.BaseModel;

public abstract class AbstractBase  extends BaseModel implements Bindable {
    public AbstractBase()
    {

    }
    public AbstractBase(MathUtils unused)
    {
        this();
    }
}
