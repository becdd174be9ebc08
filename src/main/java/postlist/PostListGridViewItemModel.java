package postlist;

import kotlin.jvm.internal.Intrinsics;

public final class PostListGridViewItemModel {

    public String id;
    public String name;
    public String thumbSmall;
    public String preview;
    public String type;
    public boolean locked;
    public boolean showSelector;
    public String themeId;

    // defaultMask에서 비트가 켜진 인자는 기본값으로 대체된다.
    public PostListGridViewItemModel(String id, String name, String thumbSmall, String preview, String type, boolean locked, boolean showSelector, String themeId, int defaultMask) {
        super();
        this.id = (defaultMask & 1) != 0 ? null : id;
        this.name = (defaultMask & 2) != 0 ? null : name;
        this.thumbSmall = (defaultMask & 4) != 0 ? null : thumbSmall;
        this.preview = (defaultMask & 8) != 0 ? null : preview;
        this.type = (defaultMask & 0x10) != 0 ? null : type;
        this.locked = (defaultMask & 0x20) != 0 ? false : locked;
        this.showSelector = (defaultMask & 0x40) != 0 ? false : showSelector;
        this.themeId = null;
    }

    // default values를 가진 생성자를 따로 호출까지 할 수 있다.
    public PostListGridViewItemModel() {
        this((String)null, (String)null, (String)null, (String)null, (String)null, false, false, (String)null, 255);
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;
        if(!(obj instanceof PostListGridViewItemModel)) return false;

        PostListGridViewItemModel other = (PostListGridViewItemModel)obj;
        if(!Intrinsics.areEqual(this.id, other.id)) return false;
        if(!Intrinsics.areEqual(this.name, other.name)) return false;
        if(!Intrinsics.areEqual(this.thumbSmall, other.thumbSmall)) return false;
        if(!Intrinsics.areEqual(this.preview, other.preview)) return false;
        if(!Intrinsics.areEqual(this.type, other.type)) return false;
        if(this.locked != other.locked) return false;
        if(this.showSelector != other.showSelector) return false;
        if(!Intrinsics.areEqual(this.themeId, other.themeId)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.id == null ? 0 : this.id.hashCode();
        result = result * 31 + (this.name == null ? 0 : this.name.hashCode());
        result = result * 31 + (this.thumbSmall == null ? 0 : this.thumbSmall.hashCode());
        result = result * 31 + (this.preview == null ? 0 : this.preview.hashCode());
        result = result * 31 + (this.type == null ? 0 : this.type.hashCode());
        result = result * 31 + (this.locked ? 1 : 0);
        result = result * 31 + (this.showSelector ? 1 : 0);
        result = result * 31 + (this.themeId == null ? 0 : this.themeId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PostListGridViewItemModel(id=" + this.id + ", name=" + this.name + ", thumbSmall=" + this.thumbSmall + ", preview=" + this.preview + ", type=" + this.type + ", locked=" + this.locked + ", showSelector=" + this.showSelector + ", themeId=" + this.themeId + ")";
    }
}
