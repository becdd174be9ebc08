/*
 * Value record for one layer's editor state: its id, whether it is selected, its spec and a stamp
 * string. equals, hashCode and toString each cover all four fields in the same order.
 */
package app.posteditor.async;

import kotlin.jvm.internal.Intrinsics;

public final class LayerState {

    public LayerState(String layerId, boolean selected, LayerSpec layerSpec, String stateStamp) {
        super();
        this.layerId = layerId;
        this.selected = selected;
        this.layerSpec = layerSpec;
        this.stateStamp = stateStamp;
    }

    /**
     * Calls hashCode on layerId, layerSpec and stateStamp directly, so all three must be non-null
     * here, while equals accepts nulls. The spec classes in this document don't override equals or
     * hashCode, so for them two states match only when they hold the same spec instance.
     */
    @Override
    public int hashCode() {
        int result = this.layerId.hashCode() * 31;
        result = (result + (this.selected ? 1 : 0)) * 31;
        result = (this.layerSpec.hashCode() + result) * 31;
        return this.stateStamp.hashCode() + result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof LayerState)) {
            return false;
        } else {
            LayerState state = (LayerState)other;
            if (!Intrinsics.areEqual(this.layerId, state.layerId)) {
                return false;
            } else if (this.selected != state.selected) {
                return false;
            } else if (!Intrinsics.areEqual(this.layerSpec, state.layerSpec)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.stateStamp, state.stateStamp);
            }
        }
    }

    @Override
    public String toString() {
        return "LayerState(layerId=" + this.layerId + ", selected=" + this.selected + ", layerSpec=" + this.layerSpec + ", stateStamp=" + this.stateStamp + ')';
    }

    public String layerId;
    public boolean selected;
    public LayerSpec layerSpec;
    public String stateStamp;
}
