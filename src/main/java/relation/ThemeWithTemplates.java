package relation;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

import app.storage.Template;
import app.storage.ThemeEntity;

/** A theme with the templates of that theme (ThemeDao.getThemesWithTemplates). */
public final class ThemeWithTemplates {
    @Embedded
    public final ThemeEntity theme;

    @Relation(parentColumn = "themeId", entityColumn = "themeId")
    public final List<Template> templates;

    public ThemeWithTemplates(ThemeEntity theme, List<Template> templates) {
        this.theme = theme;
        this.templates = templates;
    }
}
