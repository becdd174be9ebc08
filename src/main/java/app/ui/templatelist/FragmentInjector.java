/*
 * Hilt entry point that HiltFragment casts its generated component to, so it can inject a
 * TemplateListFragment.
 */
package app.ui.templatelist;

public interface FragmentInjector {
  void inject(TemplateListFragment fragment);
}
