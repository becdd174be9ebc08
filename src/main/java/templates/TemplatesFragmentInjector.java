package templates;

/** The fragment component's injector for TemplatesFragment. */
public interface TemplatesFragmentInjector {
    void injectTemplatesFragment(TemplatesFragment templatesFragment);
}
