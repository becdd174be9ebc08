package app.settings;

// Written for the build: values of this type have no hash in FrozenMap (hashOf throws for them).
public interface Unhashable {
}
