/*
 * Describes one template as a mutable record: ids tying it to a theme, an optional name and URL, a
 * PostFile thumbnail, lock and download flags, lastUpdate and downloadDate strings, version,
 * order, JSON content and a status code. A single constructor takes every field plus a bit mask
 * that swaps selected arguments for defaults before validating and storing them. Equality and
 * hashing cover all fifteen fields, so two instances match only when every field does.
 */
package app.postmodel;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class TemplateModel2 {
    public int id;
    public String themeId;
    public String templateId;
    @org.jetbrains.annotations.Nullable // templates from the server carry no name (Kotlin callers compare it null-safely)
    public String name;
    public String templateUrl;
    public PostFile thumbnail;
    public String type;
    public boolean locked;
    public boolean downloaded;
    public String lastUpdate;
    public String downloadDate;
    public int version;
    public int order;
    public JSONObject content;
    public int status;

    /**
     * Each set bit of mask discards the matching argument and uses a default: 1 id -1, 8 name
     * null, 16 templateUrl null, 64 type null, 128 locked false, 256 downloaded false, 512
     * lastUpdate "", 1024 downloadDate "", 2048 version -1, 4096 order -1, 16384 status 1. Other
     * bits change nothing. For example mask 2056 (8 + 2048) keeps every other argument but sets
     * name to null and version to -1.
     */
    public TemplateModel2(int id, String themeId, String templateId, String name, String templateUrl, PostFile thumbnail, String type, boolean locked, boolean downloaded, String lastUpdate, String downloadDate, int version, int order, JSONObject content, int status, int mask) {
        name = (mask & 8) != 0 ? null : name;
        templateUrl = (mask & 16) != 0 ? null : templateUrl;
        type = (mask & 64) != 0 ? null : type;
        locked = (mask & 128) != 0 ? false : locked;
        downloaded = (mask & 256) != 0 ? false : downloaded;
        lastUpdate = (mask & 512) != 0 ? "" : lastUpdate;
        // the passed content is kept as given
        downloadDate = (mask & 1024) != 0 ? "" : downloadDate;
        version = (mask & 2048) != 0 ? -1 : version;
        order = (mask & 4096) != 0 ? -1 : order;
        status = (mask & 16384) != 0 ? 1 : status;
        id = (mask & 1) != 0 ? -1 : id;
        // The null checks run after the defaults, so a null lastUpdate or downloadDate is accepted
        // when its mask bit is set, since it has already become the empty string; themeId and
        // templateId must always be non-null.
        Intrinsics.checkNotNullParameter(themeId, "themeId");
        Intrinsics.checkNotNullParameter(templateId, "templateId");
        Intrinsics.checkNotNullParameter(lastUpdate, "lastUpdate");
        Intrinsics.checkNotNullParameter(downloadDate, "downloadDate");
        this.id = id;
        this.themeId = themeId;
        this.templateId = templateId;
        this.name = name;
        this.templateUrl = templateUrl;
        this.thumbnail = thumbnail;
        this.type = type;
        this.locked = locked;
        this.downloaded = downloaded;
        this.lastUpdate = lastUpdate;
        this.downloadDate = downloadDate;
        this.version = version;
        this.order = order;
        this.content = content;
        this.status = status;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TemplateModel2)) {
            return false;
        }
        TemplateModel2 templateModel = (TemplateModel2) other;
        if (this.id != templateModel.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.themeId, templateModel.themeId) || !Intrinsics.areEqual(this.templateId, templateModel.templateId) || !Intrinsics.areEqual(this.name, templateModel.name) || !Intrinsics.areEqual(this.templateUrl, templateModel.templateUrl) || !Intrinsics.areEqual(this.thumbnail, templateModel.thumbnail) || !Intrinsics.areEqual(this.type, templateModel.type) || this.locked != templateModel.locked || this.downloaded != templateModel.downloaded || !Intrinsics.areEqual(this.lastUpdate, templateModel.lastUpdate) || !Intrinsics.areEqual(this.downloadDate, templateModel.downloadDate) || this.version != templateModel.version || this.order != templateModel.order || !Intrinsics.areEqual(this.content, templateModel.content) || this.status != templateModel.status) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // themeId, templateId, lastUpdate and downloadDate are hashed without null guards, relying
        // on the constructor's checks; since the fields are public and mutable, assigning null to
        // one later makes this throw. Hash and equals read mutable fields, so changing an instance
        // stored in a hash-based collection leaves it under its old hash.
        int iHashCode = ((((Integer.valueOf(this.id).hashCode() * 31) + this.themeId.hashCode()) * 31) + this.templateId.hashCode()) * 31;
        String str = this.name;
        int iHashCode2 = (iHashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.templateUrl;
        int iHashCode3 = (((iHashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31) + (this.thumbnail == null ? 0 : this.thumbnail.hashCode())) * 31;
        String str3 = this.type;
        int iHashCode4 = (((iHashCode3 + (str3 == null ? 0 : str3.hashCode())) * 31) + (this.locked ? 1 : 0)) * 31;
        int iHashCode5 = ((((((((((((iHashCode4 + (this.downloaded ? 1 : 0)) * 31) + this.lastUpdate.hashCode()) * 31) + this.downloadDate.hashCode()) * 31) + Integer.valueOf(this.version).hashCode()) * 31) + Integer.valueOf(this.order).hashCode()) * 31) + (this.content == null ? 0 : this.content.hashCode())) * 31) + Integer.valueOf(this.status).hashCode();
        return iHashCode5;
    }

    @Override
    public String toString() {
        return "TemplateModel(id=" + this.id + ", themeId=" + this.themeId + ", templateId=" + this.templateId + ", name=" + this.name + ", templateUrl=" + this.templateUrl + ", thumbnail=" + this.thumbnail + ", type=" + this.type + ", locked=" + this.locked + ", downloaded=" + this.downloaded + ", lastUpdate=" + this.lastUpdate + ", downloadDate=" + this.downloadDate + ", version=" + this.version + ", order=" + this.order + ", content=" + this.content + ", status=" + this.status + ")";
    }
}
