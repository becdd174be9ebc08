package app.storage.dao;

/** The theme storage (TemplateListHolder), also named storage.ThemeStorageDao and storage.ActivityRef. */
public interface ActivityRef {
}
