package di;

/** Marks the classes that provide the app's shared objects (DatabaseModule). */
public interface InjectionModule {
}
