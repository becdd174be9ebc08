package app.storage;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "Post")
public final class PostEntity {

    /**
     * With autoGenerate, Room assigns a fresh id on insert when postId is 0, which is the value
     * that both the mask default and the no-argument constructor give.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "postId")
    public int postId;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "themeId")
    public String themeId;

    @ColumnInfo(name = "templateId")
    public String templateId;

    @ColumnInfo(name = "templateVersion")
    public int templateVersion;

    @ColumnInfo(name = "postUrl")
    public String postUrl;

    @ColumnInfo(name = "thumbnail")
    public String thumbnail;

    @ColumnInfo(name = "isLocked")
    public boolean locked;

    @ColumnInfo(name = "isDownloaded")
    public boolean downloaded;

    @ColumnInfo(name = "order")
    public int order;

    @ColumnInfo(name = "createdDate")
    @NotNull
    public String createdDate;

    @ColumnInfo(name = "lastUpdate")
    @NotNull
    public String lastUpdate;

    public PostEntity(int postId,
                      String name,
                      String themeId,
                      String templateId,
                      int templateVersion,
                      String postUrl,
                      String thumbnail,
                      boolean locked,
                      boolean downloaded,
                      int order,
                      @NotNull String createdDate,
                      @NotNull String lastUpdate) {
        this.postId = postId;
        this.name = name;
        this.themeId = themeId;
        this.templateId = templateId;
        this.templateVersion = templateVersion;
        this.postUrl = postUrl;
        this.thumbnail = thumbnail;
        this.locked = locked;
        this.downloaded = downloaded;
        this.order = order;
        this.createdDate = createdDate;
        this.lastUpdate = lastUpdate;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public PostEntity(int postId, String name, String themeId, String templateId, int templateVersion, String postUrl, String thumbnail, boolean locked, boolean downloaded, int order, String createdDate, String lastUpdate, int mask) {
        // Bit values run 1, 2, 4 up to 2048 in argument order. The defaults are 0 for postId, null
        // for the other strings, false for both flags, -1 for templateVersion and order, and an
        // empty string for the two dates. For example, mask 897 sets bits 1, 128, 256 and 512, so
        // postId becomes 0, both flags false and order -1, while every other argument passes
        // through.
        this((mask & 1) != 0 ? 0 : postId, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? null : themeId, (mask & 8) != 0 ? null : templateId, (mask & 16) != 0 ? -1 : templateVersion, (mask & 32) != 0 ? null : postUrl, (mask & 64) != 0 ? null : thumbnail, (mask & 128) != 0 ? false : locked, (mask & 256) != 0 ? false : downloaded, (mask & 512) != 0 ? -1 : order, (mask & 1024) != 0 ? "" : createdDate, (mask & 2048) != 0 ? "" : lastUpdate);
    }

    public PostEntity() {
        // 4095 has all twelve bits set, so the arguments passed here are ignored. The post starts
        // with id 0, null strings, false flags, templateVersion and order of -1, and empty date
        // strings.
        this(0, null, null, null, 0, null, null, false, false, 0, null, null, 4095);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PostEntity)) {
            return false;
        } else {
            PostEntity entity = (PostEntity) other;
            // Fields are compared in declaration order and the first mismatch returns false.
            // Strings go through Intrinsics.areEqual, so two nulls match.
            if (postId != entity.postId) {
                return false;
            } else if (!Intrinsics.areEqual(name, entity.name)) {
                return false;
            } else if (!Intrinsics.areEqual(themeId, entity.themeId)) {
                return false;
            } else if (!Intrinsics.areEqual(templateId, entity.templateId)) {
                return false;
            } else if (templateVersion != entity.templateVersion) {
                return false;
            } else if (!Intrinsics.areEqual(postUrl, entity.postUrl)) {
                return false;
            } else if (!Intrinsics.areEqual(thumbnail, entity.thumbnail)) {
                return false;
            } else if (locked != entity.locked) {
                return false;
            } else if (downloaded != entity.downloaded) {
                return false;
            } else if (order != entity.order) {
                return false;
            } else if (!Intrinsics.areEqual(createdDate, entity.createdDate)) {
                return false;
            } else {
                return Intrinsics.areEqual(lastUpdate, entity.lastUpdate);
            }
        }
    }

    @Override
    public int hashCode() {
        int result = postId;
        result = result * 31 + (name == null ? 0 : name.hashCode());
        result = result * 31 + (themeId == null ? 0 : themeId.hashCode());
        result = result * 31 + (templateId == null ? 0 : templateId.hashCode());
        result = result * 31 + templateVersion;
        result = result * 31 + (postUrl == null ? 0 : postUrl.hashCode());
        result = result * 31 + (thumbnail == null ? 0 : thumbnail.hashCode());
        result = result * 31 + (locked ? 1 : 0);
        result = result * 31 + (downloaded ? 1 : 0);
        result = result * 31 + order;
        // Unlike the other strings, the two dates are hashed without a null check, so they must be
        // non-null whenever the entity is hashed, for example as a HashMap or HashSet key.
        result = result * 31 + createdDate.hashCode();
        result = result * 31 + lastUpdate.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "PostEntity(postId=" + postId + ", name=" + name + ", themeId=" + themeId + ", templateId=" + templateId + ", templateVersion=" + templateVersion + ", postUrl=" + postUrl + ", thumbnail=" + thumbnail + ", locked=" + locked + ", downloaded=" + downloaded + ", order=" + order + ", createdDate=" + createdDate + ", lastUpdate=" + lastUpdate + ")";
    }
}
