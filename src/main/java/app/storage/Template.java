/*
 * Holds one template row in the Room table Template, identified by the pair of themeId and
 * templateId, so the same templateId can appear once under each theme. Besides display data such
 * as name, URL, thumbnail and type, it carries two flags, an order, two date strings, a version
 * and a status. All of these are public mutable fields set by a single constructor. Equality and
 * hashing cover every one of the thirteen fields.
 */
package app.storage;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "Template", primaryKeys = {"themeId", "templateId"})
public final class Template {

    @NotNull
    @ColumnInfo(name = "themeId")
    public String themeId;

    @NotNull
    @ColumnInfo(name = "templateId")
    public String templateId;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "templateUrl")
    public String templateUrl;

    @ColumnInfo(name = "thumbnail")
    public String thumbnail;

    @ColumnInfo(name = "type")
    public String type;

    // locked and downloaded are stored in the columns isLocked and isDownloaded, so queries must
    // use those column names rather than the field names.
    @ColumnInfo(name = "isLocked")
    public boolean locked;

    @ColumnInfo(name = "isDownloaded")
    public boolean downloaded;

    @ColumnInfo(name = "order")
    public int order;

    @NotNull
    @ColumnInfo(name = "lastUpdate")
    public String lastUpdate;

    @NotNull
    @ColumnInfo(name = "downloadDate")
    public String downloadDate;

    @ColumnInfo(name = "version")
    public int version;

    @ColumnInfo(name = "status")
    public int status;

    // There is no default-filling variant, so callers must supply all thirteen values, including
    // non-null themeId, templateId, lastUpdate and downloadDate.
    public Template(@NotNull String themeId, @NotNull String templateId, String name, String templateUrl, String thumbnail, String type, boolean locked, boolean downloaded, int order, @NotNull String lastUpdate, @NotNull String downloadDate, int version, int status) {
        this.themeId = themeId;
        this.templateId = templateId;
        this.name = name;
        this.templateUrl = templateUrl;
        this.thumbnail = thumbnail;
        this.type = type;
        this.locked = locked;
        this.downloaded = downloaded;
        this.order = order;
        this.lastUpdate = lastUpdate;
        this.downloadDate = downloadDate;
        this.version = version;
        this.status = status;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Template)) {
            return false;
        } else {
            Template entity = (Template) other;
            // The check runs field by field in declaration order and stops at the first
            // difference. Intrinsics.areEqual treats two null strings as equal, while the int and
            // boolean fields compare with !=.
            if (!Intrinsics.areEqual(themeId, entity.themeId)) {
                return false;
            } else if (!Intrinsics.areEqual(templateId, entity.templateId)) {
                return false;
            } else if (!Intrinsics.areEqual(name, entity.name)) {
                return false;
            } else if (!Intrinsics.areEqual(templateUrl, entity.templateUrl)) {
                return false;
            } else if (!Intrinsics.areEqual(thumbnail, entity.thumbnail)) {
                return false;
            } else if (!Intrinsics.areEqual(type, entity.type)) {
                return false;
            } else if (locked != entity.locked) {
                return false;
            } else if (downloaded != entity.downloaded) {
                return false;
            } else if (order != entity.order) {
                return false;
            } else if (!Intrinsics.areEqual(lastUpdate, entity.lastUpdate)) {
                return false;
            } else if (!Intrinsics.areEqual(downloadDate, entity.downloadDate)) {
                return false;
            } else if (version != entity.version) {
                return false;
            } else {
                return status == entity.status;
            }
        }
    }

    @Override
    public int hashCode() {
        // themeId, templateId, lastUpdate and downloadDate are hashed without null checks, so any
        // of them set to null makes hashCode throw. The nullable strings add 0 instead, and the
        // booleans add 1 or 0.
        int result = themeId.hashCode();
        result = result * 31 + templateId.hashCode();
        result = result * 31 + (name == null ? 0 : name.hashCode());
        result = result * 31 + (templateUrl == null ? 0 : templateUrl.hashCode());
        result = result * 31 + (thumbnail == null ? 0 : thumbnail.hashCode());
        result = result * 31 + (type == null ? 0 : type.hashCode());
        result = result * 31 + (locked ? 1 : 0);
        result = result * 31 + (downloaded ? 1 : 0);
        result = result * 31 + order;
        result = result * 31 + lastUpdate.hashCode();
        result = result * 31 + downloadDate.hashCode();
        result = result * 31 + version;
        result = result * 31 + status;
        return result;
    }

    @Override
    public String toString() {
        // The text begins with TemplateEntity rather than the class name, which matters when
        // searching logs for these objects.
        return "TemplateEntity(themeId=" + themeId + ", templateId=" + templateId + ", name=" + name + ", templateUrl=" + templateUrl + ", thumbnail=" + thumbnail + ", type=" + type + ", locked=" + locked + ", downloaded=" + downloaded + ", order=" + order + ", lastUpdate=" + lastUpdate + ", downloadDate=" + downloadDate + ", version=" + version + ", status=" + status + ")";
    }
}
