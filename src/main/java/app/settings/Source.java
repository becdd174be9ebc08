package app.settings;

// Written for the build: the generic source type IntegerSource extends; no caller uses a member.
public interface Source<T> {
}
